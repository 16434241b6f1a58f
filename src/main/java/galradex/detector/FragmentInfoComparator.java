package galradex.detector;

import java.util.Comparator;

/**
 * A class that implements the Comparator interface. 
 * It orders fragments by their length, longest first.
 */
public class FragmentInfoComparator implements Comparator<FragmentInfo> {

	/**
	 * Compares its two FragmentInfo arguments by length in descending order.
	 * 
	 * @param m1 The first FragmentInfo to be compared.
	 * @param m2 The second FragmentInfo to be compared.
	 * @return a negative integer, zero, or a positive integer as the first argument 
	 * is longer than, as long as, or shorter than the second.
	 */
	@Override
	public int compare(FragmentInfo m1, FragmentInfo m2) {

		// Longest first, in the unit selected in preferences. For lengths 30 and 50 the result is
		// 20, so the 50-long fragment comes first.
		return m2.getMethodLength() - m1.getMethodLength();
	}
}
