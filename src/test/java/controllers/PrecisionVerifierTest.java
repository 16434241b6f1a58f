package controllers;

import static org.junit.Assert.assertEquals;

import java.io.File;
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
		File mutants = MutantBases.generate(MutantBases.codeBase(folder.getRoot(), 3), 2, null);
		PrecisionVerifier verifier = PrecisionVerifier.getInstance();
		verifier.setMutantXMLfilePath(mutants.getPath());
		verifier.setMutantBaseLocation(mutants.getParent());
		verifier.setToolNames(CloneDetectors.getInstance().getToolNames());
		verifier.startVerification();

		TreeMap<String, TreeMap<String, Integer>> results = verifier.getKillResults();
		assertEquals(5, results.size());
		for (String tool : CloneDetectors.getInstance().getToolNames())
			assertEquals(tool, 2, results.get(tool).get("mNC").intValue());
	}
}
