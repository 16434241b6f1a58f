package galradex.detector;

import java.util.Comparator;

/**
 * A class that implements Comparator interface. 
 * It defines a comparator on Key objects. 
 */
public final class KeyComparator implements Comparator<Key> {

	@Override
	public int compare(Key k1, Key k2) {

		// Orders by the stored text, not by the fingerprint value, so both keys need their text
		// set.
		return k1.getText().compareTo(k2.getText());
	}
}
