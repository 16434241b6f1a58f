// Stand-in for RabinHashFunction32 of the com.planetj.math.rabinhash library, which is in no
// registry: the 32-bit Rabin fingerprint of a text, the remainder of the text's bits, read as a
// polynomial over GF(2), modulo an irreducible polynomial of degree 32.
package com.planetj.math.rabinhash;

public final class RabinHashFunction32 {

	/** x^32 + x^22 + x^2 + x + 1, irreducible; the x^32 term is implicit. */
	public static final RabinHashFunction32 DEFAULT_HASH_FUNCTION = new RabinHashFunction32(0x00400007);

	private final int polynomial;

	private RabinHashFunction32(int polynomial) {
		this.polynomial = polynomial;
	}

	/** Shifts in the 16 bits of each character, highest first, reducing as it goes. */
	public int hash(char[] text) {
		int fingerprint = 0;
		for (char c : text) {
			for (int bit = 15; bit >= 0; bit--) {
				boolean overflow = fingerprint < 0;
				fingerprint = (fingerprint << 1) | ((c >> bit) & 1);
				if (overflow)
					fingerprint ^= polynomial;
			}
		}
		return fingerprint;
	}
}
