package galradex.detector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * Builds a collection of disjoint motifs 
 * connecting two strings.
 */
public class DistinctMotifCollection {

	/**
	 * The motifs that together makeup a set of distinct motifs 
	 * between two strings.
	 */
	private PriorityQueue<SnippetPair> motifs;
	
	/**
	 * Represents the id of one of the two strings that 
	 * we have collection of motifs for.
	 */
	private int strNum1  = -1;
	
	/**
	 * Represents the id of one of the two strings that 
	 * we have collection of motifs for.
	 */
	private int strNum2 = -1;

	/**
	 * Represents the cumulative span of the 
	 * motifs in the collection.
	 */
	private int cumulativeLength = 0;
	
	/**
	 * The string ids stay -1, and toString prints them as such.
	 */
	public DistinctMotifCollection() {
	}
	
	public DistinctMotifCollection(int num1, int num2) {
		strNum1 = num1;
		strNum2 = num2;
	}
	
	/**
	 * Adds the given motif, utilizing overlap check, to the collection.
	 * The motif replaces the motifs it overlaps only if none of them has a span
	 * at least as large as its own.
	 * @param aMotif the motif to add
	 */
	public void addMotif(SnippetPair aMotif) {
		//first check if it is the first addition
		if (motifs == null) {
			// motifs is null until the first addition; toString tolerates that.
			motifs = new PriorityQueue<SnippetPair>();
			motifs.add(aMotif);
			cumulativeLength += aMotif.getSpan();
			return;
		}
		
		// if not the first addition, 
		// find out if the given motif overlaps with any of the motifs in the collection
		// and if so, get the maximum of all such overlapping ones.
		ArrayList<SnippetPair> overlaps = new ArrayList<SnippetPair>();
		Iterator<SnippetPair> iter = motifs.iterator();
		// Because the test is >=, an existing overlap of equal span beats the new motif, which is
		// then dropped.
		SnippetPair maxSP = aMotif;
		while (iter.hasNext()) {
			SnippetPair sp = iter.next();
			if (aMotif.doesOverlap(sp)) {
				overlaps.add(sp);
				if (sp.getSpan() >= maxSP.getSpan()) 
					maxSP = sp;
			}
		}
		
		//put the maximum among motif and the overlaps
		if (maxSP == aMotif) {
			// remove all overlaps
			iter = overlaps.iterator();
			while (iter.hasNext()) {
				cumulativeLength -= (iter.next()).getSpan();
			}
			// removeAll matches elements by SnippetPair.equals. cumulativeLength was reduced by
			// the same spans beforehand.
			motifs.removeAll(overlaps);

			motifs.add(aMotif);
			cumulativeLength += aMotif.getSpan();
		}
	}
	
	/**
	 * Returns the cumulative length of the motifs in the collection.
	 * @return the sum of the spans of the motifs
	 */
	public int getCumulativeLength() {
		return this.cumulativeLength;
	}

	@Override
	public String toString() {
	
		StringBuffer sb = new StringBuffer();
		sb.append("\nDistinct motifs between string-" + strNum1 
		                   + " and string-" + strNum2 + ":\n");
	
		if (motifs != null) {
			// A PriorityQueue iterator does not follow priority order, so the printed order is
			// unspecified.
			Iterator<SnippetPair> iter = motifs.iterator();
			while (iter.hasNext()) {
				SnippetPair sp = iter.next();
				sb.append(sp.toString());
			}
		}
		
		return sb.toString();
	}
}
