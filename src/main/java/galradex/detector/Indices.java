package galradex.detector;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents a set of snippet indices that corresponds to a clone.
 * Provides operations to add, remove, and access indices 
 * associated with one section of a text.
 */
public final class Indices {

	/**
	 * A set of indices, each index corresponding to 
	 * ocurance in different texts.
	 */
	private Set<IndexPair> indexPairs = new HashSet<IndexPair>();	

	/**
	 * Returns the live set; changes made through it change this object.
	 */
	public Collection<IndexPair> getIndices() {
		return indexPairs;
	}

	/**
	 * Adds the given indices to this clone.
	 * @param indices
	 */
	public void add(IndexPair indices) {
		// A pair equal to one already held is ignored, because this is a set.
		indexPairs.add(indices);
	}

	/**
	 * Removes the given indices from this clone.
	 * @param indices
	 */
	public void remove(IndexPair indices) {
		indexPairs.remove(indices);
	}
	
	/**
	 * Returns the size of the collection of indices.
	 * @return the number of index pairs
	 */
	public int numberOfIndices() {
		return indexPairs.size();
	}

	/**
	 * Returns one of the indices of this clonegroup.
	 * @return an arbitrary index pair of the set
	 */
	public IndexPair getAnElement() {
		Iterator<IndexPair> iter = indexPairs.iterator();
		// Throws NoSuchElementException when the set is empty. Which pair is returned is
		// unspecified.
		return iter.next();
	}
}
