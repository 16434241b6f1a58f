// Stand-in for Scorpio, which is in no registry (see CloneFinder): java -jar scorpio.jar ... -d
// <folder> -o <report> writes the groups of duplicate methods, each a CLONESET, as XML.
package detectors;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Scorpio {
	public static void main(String[] args) throws Exception {
		List<String> options = Arrays.asList(args);
		List<File> files = CloneFinder.files(new File(options.get(options.indexOf("-d") + 1)), "*.java");
		List<String> paths = new ArrayList<String>();
		StringBuilder fileInfo = new StringBuilder("<FILEINFO>\n");
		for (File file : files) {
			paths.add(file.getPath());
			fileInfo.append("<FILE><FILEID>" + paths.size() + "</FILEID><FILEPATH>"
					+ CloneFinder.xml(file.getAbsolutePath()) + "</FILEPATH></FILE>\n");
		}
		StringBuilder cloneInfo = new StringBuilder("<CLONEINFO>\n");
		for (List<CloneFinder.Fragment> group : CloneFinder.cloneGroups(files)) {
			cloneInfo.append("<CLONESET>\n");
			for (CloneFinder.Fragment f : group)
				cloneInfo.append("<CLONE><ELEMENT><OWNERFILEID>" + (paths.indexOf(f.file) + 1) + "</OWNERFILEID><FROMLINE>"
						+ f.startLine + "</FROMLINE><TOLINE>" + f.endLine + "</TOLINE></ELEMENT></CLONE>\n");
			cloneInfo.append("</CLONESET>\n");
		}
		CloneFinder.write(new File(options.get(options.indexOf("-o") + 1)),
				"<SCORPIO>\n" + fileInfo + "</FILEINFO>\n" + cloneInfo + "</CLONEINFO>\n</SCORPIO>\n");
	}
}
