package cysanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class textSimilarityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final textSimilarity similarity = new textSimilarity();

	private String file(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	@Test
	public void twoFilesAreComparedWithoutTheirFirstAndLastLines() throws Exception {
		// kept: a b c d and a x b y z c w v; common a b c
		String one = file("void f() {\na\nb\nc\nd\n}\n");
		String two = file("void g() {\na\nx\nb\ny\nz\nc\nw\nv\n}\n");
		assertEquals((3 / 4.0 + 3 / 8.0) / 2, similarity.textSim(one, two), 1e-9);
		// a file of one line keeps no line, and has none in common
		assertEquals(0, similarity.textSim(file("a\n"), two), 0);
	}

	@Test
	public void twoLineArraysScoreTheirLongestCommonSubsequence() throws Exception {
		String[] one = { "a", "b", "c", "d", "e" };
		String[] two = { "b", "a", "c", "e", "f", "g", "h" };
		assertEquals((3 / 5.0 + 3 / 7.0) / 2, similarity.textSim(one, two), 1e-9);
		assertArrayEquals(new double[] { 2, 4 }, similarity.textSimPattern(one, two), 0);
	}
}
