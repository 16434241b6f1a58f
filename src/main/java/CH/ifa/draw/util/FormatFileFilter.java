/*
 * Swing file-chooser filter that lists every directory, plus files whose names end in a dot and
 * the storage format's extension, labelled with that format's description.
 */
package CH.ifa.draw.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class FormatFileFilter extends FileFilter
{

	private final StandardStorageFormat storageFormat;

	FormatFileFilter(StandardStorageFormat format)
	{
		storageFormat = format;
	}

	@Override
	public boolean accept(File checkFile)
	{
		if (checkFile.isDirectory()) { return true; }
		return checkFile.getName().endsWith(new StringBuffer(".").append( //$NON-NLS-1$
				storageFormat.fileExtension).toString());
	}

	@Override
	public String getDescription()
	{
		return storageFormat.getFileDescription();
	}
}
