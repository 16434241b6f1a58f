package galradex.detector;

import com.planetj.math.rabinhash.RabinHashFunction32;

/**
 * Computes Rabin fingerprints of text.
 */
public final class Fingerprinter {

	/**
	 * Fingerprints a given string using Rabin's fingerprinting algorithm.
	 * @param text The text that needs be fingerprinted.
	 * @return The fingerprinted object, or null if hashing failed.
	 */
	public static Key getRabinFingerprint(String text) {
		Key val = null;

		int h = 0;
		try {
			h = RabinHashFunction32.DEFAULT_HASH_FUNCTION.hash(text.toCharArray());
			// The Key holds the absolute hash. The text is kept so that keys with equal hashes can
			// be compared by content.
			val = new Key(Math.abs(h));
			val.setText(text); // remember the text so that we can do k-word matching

		} catch (Exception e) {
			// Any exception, including one from a null text, is printed and null is returned.
			System.out.println("Exception" + ":" + e.getClass());
		}

		return val;
	}
}
