package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A mutant counts as found only when one reported group holds both its origin and its target.
 */
public class MutantSearchTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MutantSearch search;

	/**
	 * One mutant-base element named base, with origin p/A.java 10–20, target p/B.java 30–40 and
	 * operator op.
	 */
	private static String mutant(String base, String op) {
		return "\n\t<mutant-base directory=\"" + base + "\">"
				+ "\n\t\t<mutation origin-file=\"p/A.java\" startline=\"10\" endline=\"20\">"
				+ "\n\t\t\t<mutant isKilled=\"false\" target-file=\"p/B.java\" startline=\"30\" endline=\"40\">"
				+ "\n\t\t\t\t<mutation-operator name=\"" + op + "\"/>\n\t\t\t</mutant>\n\t\t</mutation>\n\t</mutant-base>";
	}

	/**
	 * One member of a report group; every path carries a /m/ prefix ahead of the mutant base
	 * directory.
	 */
	private static String source(String file, int start, int end) {
		return "<source file=\"/m/" + file + "\" startline=\"" + start + "\" endline=\"" + end + "\"></source>";
	}

	/**
	 * Writes text to name in the temporary folder, replacing any earlier file of that name, and
	 * returns its path.
	 */
	private String write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	@Before
	public void readMutants() throws Exception {
		// c_m1 and c_m2 are mNC and c_m3 is mCW, so the operator totals are mCW=1, mNC=2.
		MutantSearch.setMutantFileName(write("mutants.xml",
				"<code-base>" + mutant("c_m1", "mNC") + mutant("c_m2", "mNC") + mutant("c_m3", "mCW") + "\n</code-base>"));
		search = MutantSearch.getInstance();
	}

	@Test
	public void countsEachMutantWhoseOriginAndTargetShareAReportedGroup() throws Exception {
		String[] reports = {
				// NiCad's clone XML, the copy found
				write("r1.xml", "<clones><clone>" + source("c_m1/p/A.java", 10, 20) + source("c_m1/p/B.java", 30, 40) + "</clone></clones>"),
				// CloneResultFormatter's XML, origin and target in two different groups
				write("r2.xml", "<clones><class id=\"1\">" + source("c_m2/p/A.java", 10, 20) + source("c_m2/p/X.java", 1, 11)
						+ "</class><class id=\"2\">" + source("c_m2/p/B.java", 30, 40) + source("c_m2/p/Y.java", 1, 11) + "</class></clones>"),
				// no report at all
				new File(folder.getRoot(), "missing.xml").getPath() };

		// r1's single group holds A 10–20 and B 30–40, so mNC gets 1. r2 puts them in separate
		// groups, so that mutant is not killed. With the third report missing, mCW stays at 0 but
		// is still listed, and no exception is thrown.
		TreeMap<String, Integer> killed = search.killMutants(reports);
		assertEquals("{mCW=0, mNC=1}", killed.toString());
		// counted afresh on each call
		assertEquals(killed, search.killMutants(reports));
		// Totals count every mutant of an operator, killed or not.
		assertEquals("{mCW=1, mNC=2}", search.getAllMutationOperators().toString());
	}

	@Test
	public void aCopyAboveItsOriginInTheSameFileMovesTheOriginDown() throws Exception {
		// The 8-line copy (target 20–27) is inserted above its origin (31–38) in the same file, so
		// in the mutant base the origin moves down 8 lines to 39–46. A group naming 20–27 and
		// 39–46 therefore kills the mutant.
		MutantSearch.setMutantFileName(write("above.xml", "<code-base><mutant-base directory=\"c_m1\">"
				+ "<mutation origin-file=\"p/A.java\" startline=\"31\" endline=\"38\">"
				+ "<mutant target-file=\"p/A.java\" startline=\"20\" endline=\"27\"><mutation-operator name=\"mNC\"/>"
				+ "</mutant></mutation></mutant-base></code-base>"));
		String report = write("r.xml", "<clones><clone>" + source("c_m1/p/A.java", 20, 27) + source("c_m1/p/A.java", 39, 46) + "</clone></clones>");
		assertEquals("{mNC=1}", MutantSearch.getInstance().killMutants(new String[] { report }).toString());
	}

	@Test
	public void aMutantsXMLWrittenAgainIsReadAfresh() throws Exception {
		// Each call returns a fresh array, so changing one leaves later results untouched.
		String[] names = search.getMutantBaseNames();
		names[0] = "/m/" + names[0];
		assertNotSame(names, search.getMutantBaseNames());
		assertEquals("c_m1", search.getMutantBaseNames()[0]);

		// Rewriting the same path and calling getInstance again yields the new content: one base
		// and one mCW mutant.
		write("mutants.xml", "<code-base>" + mutant("d_m1", "mCW") + "\n</code-base>");
		search = MutantSearch.getInstance();
		assertEquals(1, search.getMutantBaseCount());
		assertEquals("{mCW=1}", search.getAllMutationOperators().toString());
	}
}
