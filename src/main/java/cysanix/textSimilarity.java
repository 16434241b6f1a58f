/*
 * Scores how alike two sequences of lines are, using the length of their longest common
 * subsequence of lines compared by exact string equality. The file-based methods read every line
 * after the first into growing buffers, trim the ends, and pass the kept lines to findLCS. The
 * score is the mean of the common count divided by each side's length, so it runs from 0 to 1.
 * textSimPattern returns instead how many lines on each side fall outside that common subsequence.
 */
package cysanix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public class textSimilarity {

	/**
	 * Example: if the kept lines are a,b,c and a,c, the longest common subsequence is 2, and 2/3
	 * and 2/2 average to about 0.83.
	 */
	double textSim(String id1, String id2) throws IOException {
		double ts = 0;
		// The buffers grow when a file holds more lines.
		String[] file1 = new String[10000];
		String[] file2 = new String[10000];
		BufferedReader in = new BufferedReader(new FileReader(id1));
		String str = "";
		int lc1 = 0;
		// the first line is skipped
		str = in.readLine();
		while (true) {

			str = in.readLine();
			if (str == null)
				break;

			if (lc1 == file1.length)
				file1 = Arrays.copyOf(file1, lc1 * 2);
			file1[lc1++] = str;

		}
		// the last line is left out; a file of one line or none keeps no line
		lc1 = Math.max(lc1 - 1, 0);

		in.close();
		in = new BufferedReader(new FileReader(id2));

		int lc2 = 0;
		// The second file is read and trimmed exactly like the first.
		str = in.readLine();
		while (true) {

			str = in.readLine();
			if (str == null)
				break;

			if (lc2 == file2.length)
				file2 = Arrays.copyOf(file2, lc2 * 2);
			file2[lc2++] = str;

		}
		lc2 = Math.max(lc2 - 1, 0);
		in.close();
		// A side with no kept lines has no line in common and scores 0.
		String[] frag1 = new String[lc1];
		String[] frag2 = new String[lc2];
		System.arraycopy(file1, 0, frag1, 0, lc1);
		System.arraycopy(file2, 0, frag2, 0, lc2);
		int common = 0;
		common = findLCS(frag1, frag2);
		// Math.max only stops a division by zero; an empty side has common 0, so its share stays
		// 0.
		double commonA = Double.valueOf(common) / Math.max(lc1, 1);
		double commonB = Double.valueOf(common) / Math.max(lc2, 1);
		ts = (commonA + commonB) / 2;
		return ts;
	}

	/**
	 * lcs[i][j] holds the common-subsequence length of the first i lines of frag1 and the first j
	 * lines of frag2; time and memory grow with the product of both lengths, and every frag1 entry
	 * must be non-null because equals is called on it.
	 */
	int findLCS(String[] frag1, String[] frag2) {
		int[][] lcs = new int[frag1.length + 1][frag2.length + 1];
		for (int i = 0; i <= frag1.length; i++) {
			lcs[i][0] = 0;
		}
		for (int j = 0; j <= frag2.length; j++) {
			lcs[0][j] = 0;
		}
		for (int i = 1; i <= frag1.length; i++) {
			for (int j = 1; j <= frag2.length; j++) {
				if (frag1[i - 1].equals(frag2[j - 1]))
					lcs[i][j] = lcs[i - 1][j - 1] + 1;
				else
					lcs[i][j] = Math.max(lcs[i - 1][j], lcs[i][j - 1]);
			}
		}
		int common = lcs[frag1.length][frag2.length];
		return common;
	}

	double textSim(String[] frag1, String[] frag2) throws IOException {
		double ts = 0;
		int common = findLCS(frag1, frag2);
		double commonA = Double.valueOf(common) / frag1.length;
		double commonB = Double.valueOf(common) / frag2.length;
		ts = (commonA + commonB) / 2;
		return ts;
	}

	/**
	 * Example: lengths 5 and 3 with 2 lines in common give {3, 1}.
	 */
	double[] textSimPattern(String[] frag1, String[] frag2) throws IOException {
		double[] ts = new double[2];
		int common = findLCS(frag1, frag2);
		ts[0] = frag1.length - common;
		ts[1] = frag2.length - common;
		return ts;
	}

	double normtextSim(String id1, String id2) throws IOException {
		double ts = 0;
		String[] file1 = new String[10000];
		String[] file2 = new String[10000];
		BufferedReader in = new BufferedReader(new FileReader(id1));
		String str = "";
		int lc1 = 0;
		str = in.readLine();
		while (true) {

			str = in.readLine();
			if (str == null)
				break;

			if (lc1 == file1.length)
				file1 = Arrays.copyOf(file1, lc1 * 2);
			file1[lc1++] = str;

		}
		// the first and the last stored line are left out
		lc1 = Math.max(lc1 - 2, 0);

		in.close();

		in = new BufferedReader(new FileReader(id2));

		int lc2 = 0;
		str = in.readLine();
		while (true) {

			str = in.readLine();
			if (str == null)
				break;

			if (lc2 == file2.length)
				file2 = Arrays.copyOf(file2, lc2 * 2);
			file2[lc2++] = str;

		}
		lc2 = Math.max(lc2 - 2, 0);
		in.close();
		String[] frag1 = new String[lc1];
		String[] frag2 = new String[lc2];
		// Starting at index 1 drops the first stored line, and lc1 then drops the last; a
		// five-line file keeps only its third and fourth lines.
		System.arraycopy(file1, 1, frag1, 0, lc1);
		System.arraycopy(file2, 1, frag2, 0, lc2);
		int common = 0;
		common = findLCS(frag1, frag2);
		double commonA = Double.valueOf(common) / Math.max(lc1, 1);
		double commonB = Double.valueOf(common) / Math.max(lc2, 1);
		ts = (commonA + commonB) / 2;
		return ts;
	}

	/**
	 * frag1 is used whole, while the file side is read and trimmed as in textSim.
	 */
	double textSimStrFile(String[] frag1, String id2) throws IOException {
		double ts = 0;
		String str = "";
		String[] file2 = new String[10000];
		BufferedReader in = new BufferedReader(new FileReader(id2));

		int lc2 = 0;
		str = in.readLine();
		while (true) {

			str = in.readLine();
			if (str == null)
				break;

			if (lc2 == file2.length)
				file2 = Arrays.copyOf(file2, lc2 * 2);
			file2[lc2++] = str;

		}
		lc2 = Math.max(lc2 - 1, 0);
		in.close();
		String[] frag2 = new String[lc2];
		System.arraycopy(file2, 0, frag2, 0, lc2);
		int common = 0;
		common = findLCS(frag1, frag2);
		double commonA = Double.valueOf(common) / frag1.length;
		double commonB = Double.valueOf(common) / Math.max(lc2, 1);
		ts = (commonA + commonB) / 2;
		return ts;
	}
}
