/*
 * Tests build Keys from lines with Fingerprinter and feed them to SuffixTree and DifferenceMatrix.
 * The suffix-tree test compares findLCELength with a brute-force count over random texts, and
 * checks each node's run lead in RunCollection. The motif test captures System.out. The matrix
 * tests set UsageOptions' goal to CLONES_OF_PATTERN and read the match occurrences with string 0
 * as text and string 1 as pattern.
 */
package galradex.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import galradex.globals.UsageOptions;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;

/**
 * The detector's rules that need no workbench: fingerprints, the suffix tree's longest common
 * extensions, and the difference matrix's matches with k differences.
 */
public class DetectorTest {

	/**
	 * One Rabin fingerprint Key per line, in order.
	 */
	private static Key[] keys(String... lines) {
		Key[] keys = new Key[lines.length];
		for (int i = 0; i < lines.length; i++)
			keys[i] = Fingerprinter.getRabinFingerprint(lines[i]);
		return keys;
	}

	@Test
	public void aFingerprintIsTheTextsRabinRemainderAndKeepsTheText() {
		// a text shorter than the polynomial is its own remainder
		assertEquals('a', Fingerprinter.getRabinFingerprint("a").getValue());
		// The first char is shifted 16 bits up: 'a' is 97 and 'b' is 98, giving 97 × 65536 + 98 =
		// 6357090.
		assertEquals(('a' << 16) | 'b', Fingerprinter.getRabinFingerprint("ab").getValue());
		Key line = Fingerprinter.getRabinFingerprint("int sum = 0;");
		assertEquals("int sum = 0;", line.getText());
		// Keys built from the same text compare equal.
		assertEquals(line, Fingerprinter.getRabinFingerprint("int sum = 0;"));
		assertNotEquals(line.getValue(), Fingerprinter.getRabinFingerprint("int sum = 1;").getValue());
	}

	@Test
	public void theSuffixTreeGivesTheLongestCommonExtensionOfAnyTwoSuffixes() {
		// A fixed seed makes the 20 rounds the same on every run.
		Random random = new Random(7);
		for (int round = 0; round < 20; round++) {
			// 2 to 4 texts of 1 to 12 lines, drawn from only three distinct lines, so repeats and
			// long common extensions are frequent.
			String[][] texts = new String[2 + random.nextInt(3)][];
			Key[][] keys = new Key[texts.length][];
			for (int t = 0; t < texts.length; t++) {
				texts[t] = new String[1 + random.nextInt(12)];
				for (int i = 0; i < texts[t].length; i++)
					texts[t][i] = "line " + random.nextInt(3);
				keys[t] = keys(texts[t]);
			}
			SuffixTree tree = new SuffixTree(keys);
			for (int x = 0; x < texts.length; x++)
				for (int y = 0; y < texts.length; y++)
					for (int i = 0; i < texts[x].length; i++)
						for (int j = 0; j < texts[y].length; j++) {
							// A suffix is not compared with itself.
							if (x == y && i == j)
								continue;
							// Brute force counts equal lines from i and j until a text ends or two
							// lines differ; for example, x = L0 L1 L1 from 1 against y = L1 L1 L2
							// from 0 gives 2.
							int lce = 0;
							while (i + lce < texts[x].length && j + lce < texts[y].length
									&& texts[x][i + lce].equals(texts[y][j + lce]))
								lce++;
							assertEquals("round " + round, lce, tree.findLCELength(x, i, y, j));
						}
			// a position past its text has no extension
			assertEquals(0, tree.findLCELength(0, texts[0].length, 1, 0));
			// each node's run lead is its highest ancestor with the same I_v
			for (Node node : tree.getAllNodes()) {
				Node lead = node;
				// Stops at the first parent whose I_v differs, so only an unbroken chain of equal
				// I_v counts.
				while (lead.getParentNode() != null && lead.getParentNode().getI_v() == node.getI_v())
					lead = lead.getParentNode();
				// The run collection is read through a static accessor right after this round's
				// tree is built.
				assertSame(lead, RunCollection.getRunCollection().getLeadOfNodeRun(node));
			}
		}
	}

	@Test
	public void theMotifsOfEachPairOfTextsAreShown() {
		// Text 0 is a b c x and text 1 is y a b c, sharing a b c at 0–2 and 1–3.
		SuffixTree tree = new SuffixTree(new Key[][] { keys("a", "b", "c", "x"), keys("y", "a", "b", "c") });
		tree.findMotifs(3);
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// Output goes to a buffer and is restored in finally, so a failure still leaves System.out
		// in place.
		System.setOut(new PrintStream(shown));
		try {
			tree.displayStringWiseMotifs();
		} finally {
			System.setOut(out);
		}
		// Indexes are 0-based with both ends inclusive.
		assertTrue(shown.toString(), shown.toString().contains("String-0: [0, 2]") && shown.toString().contains("String-1: [1, 3]"));
	}

	private static ArrayList<MatchOccurance> matches(String[] text, String[] pattern, int k) {
		UsageOptions.setGoal(UsageOptions.Goal.CLONES_OF_PATTERN);
		// k is the number of differing lines the match may have.
		return new DifferenceMatrix(0, 1, new SuffixTree(new Key[][] { keys(text), keys(pattern) }), k)
				.getMatchOccurances();
	}

	@Test
	public void thePatternMatchesWhereItDiffersInAtMostKLines() {
		String[] text = { "a", "b", "c", "d", "e", "f" };
		// With k = 0, the single differing line leaves no match, and the result is null, not an
		// empty list.
		assertNull(matches(text, new String[] { "b", "x", "d" }, 0));
		ArrayList<MatchOccurance> exact = matches(text, new String[] { "b", "c", "d" }, 0);
		assertEquals(1, exact.size());
		assertEquals(1, exact.get(0).getBeginIndex());
		assertEquals(3, exact.get(0).getEndIndex());

		ArrayList<MatchOccurance> oneOff = matches(text, new String[] { "b", "x", "d" }, 1);
		// x against c is one substitution, so the difference is 1 and the span stays 1–3.
		assertEquals(1, oneOff.get(0).getMatchDiff());
		assertEquals(1, oneOff.get(0).getBeginIndex());
		assertEquals(3, oneOff.get(0).getEndIndex());

		// a text that lacks a line of the pattern: the match encloses exactly the aligned lines
		ArrayList<MatchOccurance> lacking = matches(new String[] { "p", "q", "a", "b", "d", "e", "r", "s" },
				new String[] { "a", "b", "c", "d", "e" }, 1);
		assertEquals(1, lacking.size());
		// Against a b c d e, the text a b d e at 2–5 lacks c, one difference; the match runs from
		// a at index 2 to e at index 5 and leaves out p q and r s.
		assertEquals(2, lacking.get(0).getBeginIndex());
		assertEquals(5, lacking.get(0).getEndIndex());
	}
}
