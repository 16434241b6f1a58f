package galradex.detector;

import galradex.Activator;
import galradex.globals.UsageOptions;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Container of information common to all types of fragments.
 * (In the case of method fragment the term "method" is used rather than the more 
 * general "fragment".)
 */
public class FragmentInfo implements Comparable<FragmentInfo> {

	/**
	 * The absolute file path.
	 */
	private IPath filePath;

	/**
	 * The start position of the fragment within the file corresponding to path.
	 */
	private int start = -1;

	/**
	 * Length of the fragment in characters.
	 */
	private int nChar = -1;

	/**
	 * Length of method expressed in number of tokens.
	 */
	private int nToken = -1;

	/**
	 * Length of method expressed in number of lines.
	 */
	private int nLine = -1;

	/**
	 * An identifier used to uniquely identify the method declaration 
	 * in a list of many other methods.
	 */
	private int pcid = -1;

	/**
	 * An integer assigned to a set of methods that form a complete clone-class.
	 */
	private int groupNo = -1;

	/** Stores the fingerprinted sequences. */
	private ArrayList<Key> fingerprintedSource;

	/**
	 * Constructs a fragment representation with the 
	 * fragment-id, location, and fragment information.
	 * @param theID
	 * @param theLocation
	 * @param startPosition
	 * @param nChar
	 */
	public FragmentInfo(int theID, IPath theLocation, 
			                                int startPosition, int nChar) {
		this.pcid = theID;
		this.filePath = theLocation;
		this.start = startPosition;
		this.nChar = nChar;

		// The fingerprint list starts empty; getFingerprintedSource returns an empty array until
		// addFingerprint is called.
		fingerprintedSource = new ArrayList<Key>();
	}

	/**
	 * pcid stays -1 until setFragmentId or setPcid is called.
	 */
	public FragmentInfo(IPath theLocation, int startPosition, int nChar) {
		this.filePath = theLocation;
		this.start = startPosition;
		this.nChar = nChar;

		fingerprintedSource = new ArrayList<Key>();
	}

	public void setFragmentId(int theID) {
		this.pcid = theID;
	}

	public void addFingerprint(Key val) {
		fingerprintedSource.add(val);
	}

	public Key[] getFingerprintedSource() {
		// Returns a new array each call, so changing it does not affect the stored list.
		return fingerprintedSource.toArray(new Key[0]);
	}

	/**
	 * Returns the identifier assigned to this particular method. 
	 * It is an int value.
	 */
	public int getPcid() {
		return pcid;
	}

	public void setPcid(int pcid) {
		this.pcid = pcid;
	}

	/**
	 * Returns the absolute path of this particular method.
	 */
	public IPath getFilePath() {
		return filePath;
	}

	/**
	 * Gets the start position of the method body within the file.
	 * @return the start position of the method body within the file.
	 */
	public int getStartPosition() {
		return start;
	}

	/**
	 * Gets the end position of the method body within the file.
	 * @return the end position of the method body within the file.
	 */
	public int getEndPosition() {
		// Inclusive end. Start 100 with 20 characters gives 119.
		return start + nChar - 1;
	}

	/**
	 * Gets the length in the given unit of measure.
	 * @param selectedMeasure 2 for lines, 1 for tokens, anything else for characters.
	 * @return the length in the selected measure.
	 */
	public int getMethodLength(int selectedMeasure) {
		// nLine and nToken stay -1 unless their setters were called.
		if (selectedMeasure == UsageOptions.UNIT_LINE)
			return nLine;
		else if (selectedMeasure == UsageOptions.UNIT_TOKEN)
			return nToken;
		else 
			return nChar;
	}

	/**
	 * Gets the length of the method body in the unit selected in the preferences.
	 * @return the length of the method body.
	 */
	public int getMethodLength() {
		// Reads the matchUnit preference on every call, so the unit can change between calls.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		int selectedMeasure = store.getInt("matchUnit");

		return getMethodLength(selectedMeasure);
	}

	public void setFileName(IPath filePath) {
		this.filePath = filePath;
	}

	/**
	 * Sets the start position of the method body within the file.
	 * @param pos the start position of the method body within the file.
	 */
	public void setStartPosition(int pos) {
		start = pos;
	}

	/**
	 * Sets the character length only; the line and token counts are separate.
	 */
	public void setMethodLength(int length) {
		nChar = length;
	}

	public void setLineCount(int nLine) {
		this.nLine = nLine;
	}

	public void setTokenCount(int nToken) {
		this.nToken = nToken;
	}

	@Override
	public int compareTo(FragmentInfo o) {
		// Orders by character length, while equals compares pcid. Two fragments of equal length
		// compare as 0 even when not equal, which matters in sorted collections.
		return nChar - o.nChar;
	}

	/**
	 * Prints the fingerprint values of this fragment to the standard output. 
	 */
	public void printFingerprintedSource() {
		for (Key key : fingerprintedSource) {
			System.out.println(key.getValue());
		}
	}

	public void setGroupNo(int groupNo) {
		this.groupNo = groupNo;
	}
	
	public int getGroupNo() {
		return groupNo;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != this.getClass())
			return false;
		
		FragmentInfo that = (FragmentInfo)obj;
		// Identity rests on pcid alone, so every fragment still holding -1 is equal to every
		// other.
		if (this.pcid == that.pcid)
			return true;
		else
			return false;
	}
	
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(pcid);
		// filePath must be non-null here.
		buffer.append(".pc: " + filePath.toString());
		buffer.append("\nLocation: " + start + " (start), " + nChar + " (length)\n");
		Iterator<Key> iter = fingerprintedSource.iterator();
		while (iter.hasNext()) {
			Key key = iter.next();
			buffer.append("\t" + key.getValue() + ": " + key.getText() + "\n");
		}

		return buffer.toString();
	}
}
