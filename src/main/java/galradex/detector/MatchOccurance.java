package galradex.detector;

import galradex.views.TreeNodable;

/**
 * Represents an occurance of a pattern in some text in the detection scenario.
 */
public class MatchOccurance implements TreeNodable {

	/**
	 * The first element of <i>z</i> in a <i>(z, v)</i> pair.
	 */
	private int beginIndex = -1;

	/**
	 * The last element of <i>v</i> in a <i>(z, v)</i> pair.
	 */
	private int endIndex = -1;

	/**
	 * The maximum number of differences allowed by by the 
	 * <i>difference-matrix</i> build for this match.
	 */
	private int k = 0;

	/**
	 * Index into the array from ContentMapping.getAllFragmentInfos; -1 until set.
	 */
	private int hostStringIndex = -1;

	private int matchLength = -1;

	TreeNodable parent = null;

	/**
	 * Sets and gets the host string index, that is, 
	 * the string in which the match was found.  
	 * (Needed to construct the Tree view.)
	 */
	public void setHostStringIndex(int ind) {
		this.hostStringIndex = ind;
	}

	public int getHostStringIndex() {
		return this.hostStringIndex;
	}

	/**
	 * Sets and gets the strength of the match, 
	 * that is, the max number of diffs allowed.
	 */
	public void setMatchDiff(int k) {
		this.k = k;
	}

	public int getMatchDiff() {
		return this.k;
	}

	public void setMatchLength(int len) {
		matchLength = len;
		// endIndex is inclusive, as setEndIndex takes it: begin 4 and length 3 give 6.
		endIndex = beginIndex + len - 1;

	}

	public int getMatchLength() {
		return this.matchLength;
	}

	/**
	 * Returns the first element of <i>z</i> in a <i>(z, v)</i> pair. 
	 * @return the beginIndex
	 */
	public int getBeginIndex() {
		return beginIndex;
	}

	/**
	 * Setter for the first element of <i>zv</i>.
	 * @param index the beginIndex to set
	 */
	public void setBeginIndex(int index) {
		this.beginIndex = index;
	}

	/**
	 * Returns the last element of <i>v</i> in a <i>(z, v)</i> pair. 
	 * @return the endIndex
	 */
	public int getEndIndex() {
		return endIndex;
	}

	/**
	 * Setter for the last element of <i>zv</i>.
	 * <p>It also sets the length of the matching 
	 * pattern from the supplied index and the beginIndex.
	 * @param index the endIndex to set
	 */
	public void setEndIndex(int index) {
		this.endIndex = index;
		// beginIndex must already be set. Begin 6 and end 10 give length 5.
		this.matchLength = this.endIndex - this.beginIndex + 1;
	}

	/**
	 * Returns the length of the <i>v</i> in a <i>(z, v)</i> pair. 
	 * @return the length of the match.
	 */
	public int getLength() {
		return matchLength;
	}

	/**
	 * Retrieves information common to all types of fragments,
	 * such as that of methods, files, etc.
	 * @return the fragment of the host string of this match
	 */
	public FragmentInfo getFragmentInfo() {

		// get the fragmentInfo associated with this match, 
		FragmentInfo[] infoArray = 
			ContentMapping.getContentMapping().getAllFragmentInfos();

		// hostStringIndex must be set; at -1 the array access throws
		// ArrayIndexOutOfBoundsException.
		FragmentInfo fragment = infoArray[hostStringIndex];

		return fragment;
	}

	/**
	 * Returns the name of this match.
	 */
	@Override
	public String toString() {
		return getName();
	}

	@Override
	public String getName() {
		StringBuilder buffer = new StringBuilder();

		// get the fragmentInfo associated with this match, 
		FragmentInfo fragment = getFragmentInfo();
		buffer.append(fragment.getFilePath().toString());
		// Output has the form "path (k) : [begin, end]", using this match's own difference count.
		buffer.append(" (" + this.k+ ") " + ": [" + this.beginIndex 
				+ ", " + this.endIndex + "]");
		return buffer.toString();
	}

	/**
	 * The name is derived from the fragment and indices, so a supplied name is ignored.
	 */
	@Override
	public void setName(String name) {
	}

	@Override
	public void setParent(TreeNodable parent) {
		this.parent = parent;
	}

	@Override
	public TreeNodable getParent() {
		return this.parent;
	}
}
