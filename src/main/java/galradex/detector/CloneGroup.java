/*
 * Holds the index pairs of one clone group in an Indices collection, starting with the pair the
 * constructor receives.
 */
package galradex.detector;

import java.util.Collection;

public class CloneGroup {

	private   Indices     clones;

	public CloneGroup(IndexPair indexPair){
		super();
		clones = new Indices();
		clones.add(indexPair);

	}

	public int getNumberOfMembers(){
		return clones.numberOfIndices();
	}

	public Collection<IndexPair> getOccuranceLocations(){
		return clones.getIndices();
	}
}
