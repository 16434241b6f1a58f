/*
 * Tests mutant generation end to end: MutantBases builds a code base and runs the Mutator, then
 * MutantSearch reads back the mutants XML it wrote. Automatic mode is checked by counting the
 * lines each generated base gains. Manual mode is checked by reading the lines found at the target
 * that the XML records for each base.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MutatorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Lines start to end of the file, 1-based and inclusive; for example, 9 to 13 gives list
	 * indexes 8 to 12.
	 */
	private static List<String> lines(File file, int start, int end) throws Exception {
		return Files.readAllLines(file.toPath()).subList(start - 1, end);
	}

	@Test
	public void automaticGenerationCopiesABaseAndInjectsACopyOfOneOfItsMethods() throws Exception {
		// paths with a space stay whole
		File code = MutantBases.codeBase(folder.newFolder("a b"), 3);
		// Two mutants from three files, with no snippets folder, so Automatic mode.
		File xml = MutantBases.generate(code, 2, null);

		MutantSearch.setMutantFileName(xml.getPath());
		MutantSearch search = MutantSearch.getInstance();
		assertEquals(2, search.getMutantBaseCount());
		assertEquals(2, search.getAllMutationOperators().get("mNC").intValue());
		String[] names = search.getMutantBaseNames();
		for (int i = 0; i < 2; i++) {
			// Bases are named after the code base folder, followed by _m and a 1-based number.
			assertEquals("code_m" + (i + 1), names[i]);
			File base = new File(xml.getParentFile(), names[i]);
			// the base holds every file of the code base, one of them with 5 more lines
			int added = 0;
			for (int f = 1; f <= 3; f++)
				added += Files.readAllLines(new File(base, "p/F" + f + ".java").toPath()).size() - 9;
			assertEquals(5, added);
		}
		String mutants = new String(Files.readAllBytes(xml.toPath()));
		assertTrue(mutants, mutants.matches("(?s).*origin-file=\"p/F\\d.java\" startline=\"4\" endline=\"8\".*"
				+ "target-file=\"p/F\\d.java\" startline=\"9\" endline=\"13\".*mutation-operator name=\"mNC\".*"));
	}

	@Test
	public void manualGenerationInjectsEachSnippetTheGivenNumberOfTimes() throws Exception {
		File code = MutantBases.codeBase(folder.getRoot(), 2);
		File snippets = folder.newFolder("snippets");
		// Each snippet's pcid, 7 and 8, matches the name of a text file written below, 7.txt and
		// 8.txt.
		Files.write(new File(snippets, "manualSnippets.xml").toPath(), ("<snippets>\n"
				+ "<snippet source=\"p/F1.java\" startline=\"4\" endline=\"8\" operator=\"mCW\" pcid=\"7\"/>\n"
				+ "<snippet source=\"p/F2.java\" startline=\"4\" endline=\"8\" operator=\"mSRI\" pcid=\"8\"/>\n"
				+ "</snippets>\n").getBytes());
		Files.write(new File(snippets, "7.txt").toPath(), "\tint seven() {\n\t\treturn 7;\n\t}\n".getBytes());
		Files.write(new File(snippets, "8.txt").toPath(), "\tint eight() {\n\t\treturn 8;\n\t}\n".getBytes());

		File xml = MutantBases.generate(code, 2, snippets);

		MutantSearch.setMutantFileName(xml.getPath());
		MutantSearch search = MutantSearch.getInstance();
		// Two mutants per snippet times two snippets gives 4 bases.
		assertEquals(4, search.getMutantBaseCount());
		assertEquals(2, search.getAllMutationOperators().get("mCW").intValue());
		assertEquals(2, search.getAllMutationOperators().get("mSRI").intValue());
		String mutants = new String(Files.readAllBytes(xml.toPath()));
		for (int i = 1; i <= 4; i++) {
			// Splitting on the base's element, then on target-file=", then on quotes leaves the
			// target file at index 0, its startline at 2 and its endline at 4.
			String[] target = mutants.split("<mutant-base directory=\"code_m" + i + "\">")[1]
					.split("target-file=\"")[1].split("\"");
			List<String> injected = lines(new File(xml.getParentFile(), "code_m" + i + "/" + target[0]),
					Integer.parseInt(target[2]), Integer.parseInt(target[4]));
			// The second injected line is the snippet's body, so the test expects bases 1–2 from
			// the mCW snippet and 3–4 from the mSRI one.
			assertEquals(i <= 2 ? "\t\treturn 7;" : "\t\treturn 8;", injected.get(1));
		}
	}
}
