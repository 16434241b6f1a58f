/*
 * Tests that a FormatFileFilter built from a storage format reports the format's description,
 * accepts any folder whatever its name, and accepts a file only when it ends with the format's
 * extension in the same case.
 */
package CH.ifa.draw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FormatFileFilterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void acceptsFoldersAndFilesWithTheFormatsExtension() throws Exception {
		FormatFileFilter filter = new FormatFileFilter(new StandardStorageFormat("draw", "Drawing (draw)"));
		assertEquals("Drawing (draw)", filter.getDescription());
		assertTrue(filter.accept(folder.newFolder("sub.txt")));
		assertTrue(filter.accept(folder.newFile("a.draw")));
		assertFalse(filter.accept(folder.newFile("a.DRAW")));
		// The file is never created here, and a name ending in the extension's letters without a
		// dot is refused.
		assertFalse(filter.accept(new File(folder.getRoot(), "adraw")));
	}
}
