/*
 * Runs once per detector name from CloneDetectors, all runs sharing one set of mutant bases
 * generated before the first. Each run drives the verification through a VerificationWorker. It
 * then checks the task count, that the results hold only the tested tool, that both mNC copies are
 * killed, and that the runner's execution time has a fraction.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import teldaTia.CloneDetectors;

/**
 * Verification with each detector alone, as FrameworkUI starts it: every injected copy that the
 * detector reports counts for its operator.
 */
@RunWith(Parameterized.class)
public class RecallVerifierTest {

	/**
	 * A class rule, so the folder and the bases in it last across every parameterised run.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File mutants;

	@Parameters(name = "{0}")
	public static Collection<Object> tools() {
		// Each tool name becomes one parameter set, and {0} names each run after its tool.
		return Arrays.asList((Object[]) CloneDetectors.getInstance().getToolNames());
	}

	private String tool;

	public RecallVerifierTest(String tool) {
		this.tool = tool;
	}

	@BeforeClass
	public static void generate() throws Exception {
		// Three files and two automatic mNC mutants, shared by every tool's run.
		mutants = MutantBases.generate(MutantBases.codeBase(folder.getRoot(), 3), 2, null);
	}

	@Test
	public void theDetectorFindsEveryInjectedCopy() throws Exception {
		RecallVerifier verifier = RecallVerifier.getInstance();
		verifier.setMutantXMLfilePath(mutants.getPath());
		verifier.setMutantBaseLocation(mutants.getParent());
		verifier.setToolNames(new String[] { tool });
		// Two tasks for the two bases and the single tool.
		assertEquals(2, verifier.getTaskCount());
		VerificationWorker worker = new VerificationWorker();
		worker.execute();
		// get waits for the worker's background run and rethrows any failure from it.
		worker.get();

		TreeMap<String, TreeMap<String, Integer>> results = verifier.getKillResults();
		assertEquals(Arrays.asList(tool), Arrays.asList(results.keySet().toArray()));
		assertEquals(2, results.get(tool).get("mNC").intValue());
		// the execution time is kept in seconds and their fractions
		double time = CloneDetectors.getInstance().getToolRunner(tool).getExecutionTime();
		// A whole number here would mean the time had been kept in whole seconds.
		assertTrue(time + " s", time > 0 && time != Math.floor(time));
	}
}
