/*
 * Runs the precision verification with every known detector on generated mutants and expects each
 * to kill both mNC copies. A second test builds one base from an exact copy of a method and one
 * from a copy with renamed identifiers, and expects Simian to count only the first in both the
 * recall and the precision verifier.
 */
package controllers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import teldaTia.CloneDetectors;

public class PrecisionVerifierTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void everyDetectorKillsTheInjectedCopies() throws Exception {
		// Three files and two automatic mNC mutants; the bases are written beside the mutants XML,
		// so its parent folder is their location.
		File mutants = MutantBases.generate(MutantBases.codeBase(folder.getRoot(), 3), 2, null);
		PrecisionVerifier verifier = PrecisionVerifier.getInstance();
		verifier.setMutantXMLfilePath(mutants.getPath());
		verifier.setMutantBaseLocation(mutants.getParent());
		verifier.setToolNames(CloneDetectors.getInstance().getToolNames());
		// Called directly rather than through a worker, so the results are complete when it
		// returns.
		verifier.startVerification();

		TreeMap<String, TreeMap<String, Integer>> results = verifier.getKillResults();
		// One result map per detector, five in all.
		assertEquals(5, results.size());
		for (String tool : CloneDetectors.getInstance().getToolNames())
			assertEquals(tool, 2, results.get(tool).get("mNC").intValue());
	}

	@Test
	public void aBaseWhereSimianFindsNoCloneCountsNoKillInBothVerifiers() throws Exception {
		File code = MutantBases.codeBase(folder.getRoot(), 2);
		File snippets = folder.newFolder("snippets");
		Files.write(new File(snippets, "manualSnippets.xml").toPath(), ("<snippets>\n"
				+ "<snippet source=\"p/F1.java\" startline=\"4\" endline=\"8\" operator=\"mNC\" pcid=\"1\"/>\n"
				+ "<snippet source=\"p/F2.java\" startline=\"4\" endline=\"8\" operator=\"mSRI\" pcid=\"2\"/>\n"
				+ "</snippets>\n").getBytes());
		Files.write(new File(snippets, "1.txt").toPath(), Files.readAllLines(new File(code, "p/F1.java").toPath()).subList(3, 8));
		// F2's method with value, result and method2 renamed to v, r and other; the statements are
		// otherwise the same.
		Files.write(new File(snippets, "2.txt").toPath(),
				"\tpublic int other(int v) {\n\t\tint r = v * 2;\n\t\tr = r + 2;\n\t\treturn r;\n\t}\n".getBytes());
		// One mutant per snippet, so two bases.
		File mutants = MutantBases.generate(code, 1, snippets);

		RecallVerifier recall = RecallVerifier.getInstance();
		recall.setMutantXMLfilePath(mutants.getPath());
		recall.setMutantBaseLocation(mutants.getParent());
		recall.setToolNames(new String[] { "Simian" });
		recall.startVerification();
		// For Simian, recall counts the exact copy and not the renamed one.
		assertEquals("{mNC=1, mSRI=0}", recall.getKillResults().get("Simian").toString());

		PrecisionVerifier precision = PrecisionVerifier.getInstance();
		precision.setMutantXMLfilePath(mutants.getPath());
		precision.setMutantBaseLocation(mutants.getParent());
		precision.setToolNames(new String[] { "Simian" });
		precision.startVerification();
		// Precision gives the same counts for the same bases.
		assertEquals("{mNC=1, mSRI=0}", precision.getKillResults().get("Simian").toString());
	}
}
