package galradex.detector;

/**
 * The begin and end index, both counted, of a section of a text.
 */
public final class IndexPair {

	private int beginIndex;

	private int endIndex;

	public IndexPair(int beginIndex, int endIndex) {
		this.beginIndex = beginIndex;
		this.endIndex = endIndex;
	}

	public int getBeginIndex() {
		return beginIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IndexPair))
			return false;
		IndexPair that = (IndexPair) obj;
		return this.beginIndex == that.beginIndex && this.endIndex == that.endIndex;
	}

	@Override
	public int hashCode() {
		return 31 * beginIndex + endIndex;
	}
}
