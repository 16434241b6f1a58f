package galradex.detector;

import java.util.Comparator;

/**
 * A subclass of Comparator<T> interface. 
 * It orders MatchOccurance objects by their number of differences. 
 */
public class MatchStrengthComparator implements Comparator<MatchOccurance> {

	@Override
	public int compare(MatchOccurance m1, MatchOccurance m2) {

		// Ascending, so matches with fewer differences come first.
		return m1.getMatchDiff() - m2.getMatchDiff();
	}
}
