/*
 * Writes a report in each detector's form to a temporary file, runs CloneResultFormatter on it,
 * and compares the clone-class XML it writes. Each test covers one form: Simian text, SimScan
 * lines, Scorpio XML and CloneDigger's CPD XML.
 */
package utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each detector's report, as the formatter reads it, written as clone classes of sources.
 */
public class CloneResultFormatterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String format(String tool, String report) throws Exception {
		File in = folder.newFile();
		File out = folder.newFile();
		Files.write(in.toPath(), report.getBytes());
		CloneResultFormatter.getInstance().formatResult(tool, in.getPath(), out.getPath());
		// Removing each newline and at most one tab after it lets the expected XML be written on
		// one line; deeper indentation would survive.
		return new String(Files.readAllBytes(out.toPath())).replaceAll("\n\t?", "");
	}

	private static String source(String file, int start, int end) {
		return "<source file=\"" + file + "\" startline=\"" + start + "\" endline=\"" + end + "\"></source>";
	}

	@Test
	public void simianGroupsTheLinesAfterEachFoundLine() throws Exception {
		// Each Found line opens a class, numbered from 1, that holds the Between lines below it;
		// the header and the closing tally add no class. Escaped ampersands are turned back, so
		// the path with & compares either way.
		assertEquals("<clones><class id=\"1\">" + source("/m/A.java", 12, 30) + source("/m/B & C.java", 2, 20)
				+ "</class><class id=\"2\">" + source("/m/D.java", 1, 5) + "</class></clones>",
				format("Simian", "Simian header\nFound 19 duplicate lines in the following files:\n"
						+ " Between lines 12 and 30 in /m/A.java\n Between lines 2 and 20 in /m/B & C.java\n"
						+ "Found 5 duplicate lines in the following files:\n Between lines 1 and 5 in /m/D.java\n"
						+ "Found 24 duplicate lines in 2 blocks in 3 files\n")
						.replace("&amp;", "&"));
	}

	@Test
	public void simScanTakesEachLineAsAGroupAndDropsTheFolderName() throws Exception {
		// The leading folder p/ is cut from each path, and start-end gives the two lines.
		assertEquals("<clones><class id=\"1\">" + source("src/A.java", 10, 20) + source("src/B.java", 3, 13)
				+ "</class></clones>", format("SimScan", "p/src/A.java:10-20,p/src/B.java:3-13\n"));
	}

	@Test
	public void scorpioSpansTheElementsOfEachCloneInTheFileOfItsLastElement() throws Exception {
		assertEquals("<clones><class id=\"0\">" + source("/m/A.java", 4, 12) + source("/m/B.java", 7, 9) + "</class></clones>",
				format("Scorpio", "<SCORPIO><FILEINFO><FILE><FILEID>1</FILEID><FILEPATH>/m/A.java</FILEPATH></FILE>"
						+ "<FILE><FILEID>2</FILEID><FILEPATH>/m/B.java</FILEPATH></FILE></FILEINFO><CLONEINFO><CLONESET>"
						+ "<CLONE><ELEMENT><OWNERFILEID>1</OWNERFILEID><FROMLINE>6</FROMLINE><TOLINE>12</TOLINE></ELEMENT>"
						+ "<ELEMENT><OWNERFILEID>1</OWNERFILEID><FROMLINE>4</FROMLINE><TOLINE>8</TOLINE></ELEMENT></CLONE>"
						+ "<CLONE><ELEMENT><OWNERFILEID>2</OWNERFILEID><FROMLINE>7</FROMLINE><TOLINE>9</TOLINE></ELEMENT></CLONE>"
						+ "<CLONE></CLONE></CLONESET></CLONEINFO></SCORPIO>"));
	}

	@Test
	public void cloneDiggerReachesFromEachFileLineByTheDuplicationsLines() throws Exception {
		// End lines are line + lines - 1, so 100 + 5 - 1 = 104 and 7 + 5 - 1 = 11.
		assertEquals("<clones><class id=\"0\">" + source("/m/A.java", 100, 104) + source("/m/B.java", 7, 11) + "</class></clones>",
				format("CloneDigger", "<?xml version=\"1.0\"?><pmd-cpd><duplication lines=\"5\">"
						+ "<file path=\"/m/A.java\" line=\"100\"/><file path=\"/m/B.java\" line=\"7\"/>"
						+ "<codefragment>x</codefragment></duplication></pmd-cpd>"));
	}
}
