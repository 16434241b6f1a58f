package galradex.detector;

/**
 * A symbol of the texts that the suffix tree is built over: the fingerprint of a line, or the
 * separator that ends a text. Keys are ordered by value and, for equal values, by their text.
 */
public final class Key implements Comparable<Key> {

	private int value;

	private String text = null;

	public Key(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public int compareTo(Key that) {
		if (this.value != that.value)
			return this.value < that.value ? -1 : 1;
		// a separator has no text, and sorts before any text of the same value
		if (this.text == null || that.text == null)
			return (this.text == null ? 0 : 1) - (that.text == null ? 0 : 1);
		return this.text.compareTo(that.text);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof Key) && compareTo((Key) obj) == 0;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
