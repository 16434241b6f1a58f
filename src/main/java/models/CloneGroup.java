/*
 * Collects Clone records under one integer id, appended one at a time through addClone; the line
 * and fragment counts stay -1 unless the three-argument constructor supplies them.
 */
package models;

import java.util.ArrayList;

public class CloneGroup {
	private int id = -1;
	private int nLines = -1, nFragments = -1;
	private ArrayList<Clone> clones = null;

	public CloneGroup(int id){
		this.id = id;
		this.clones = new ArrayList<Clone>();
	}
	
	public CloneGroup(int id, int nLines, int nFragments){
		this.id = id;
		this.nLines = nLines;
		this.nFragments = nFragments;
		this.clones = new ArrayList<Clone>();
	}

	public void addClone(Clone clone){
		this.clones.add(clone);
	}

	public ArrayList<Clone> getClones(){
		// Hands back the group's own list, so changes made by the caller change the group.
		return this.clones;
	}

	public int getId(){
		return id;
	}

	public int getNumFragments(){
		return nFragments;
	}

	public int getNumLines(){
		return nLines;
	}
}
