/*
 * Holds a directory name and the Mutation entries added to it; printContent prints a blank line
 * and the directory, then has each Mutation print its mutants in insertion order.
 */
package models;

import java.util.ArrayList;

public class MutantBase {
	private String directory = null;
	private ArrayList<Mutation> mutations = null;
	
	public MutantBase(String dir){
		this.directory = dir;
		this.mutations = new ArrayList<Mutation>();
	}
	
	public void addMutation(Mutation mutation){
		this.mutations.add(mutation);
	}
	
	public ArrayList<Mutation> getAllMutations(){
		// Returns the internal list itself rather than a copy.
		return this.mutations;
	}
	
	/*
	 * get the name of the mutant-database directory
	 */
	public String getDirectoryName(){
		return this.directory;
	}
	
	public void printContent(){
		System.out.println();
		System.out.println("mutant-base directory = " + this.directory);
		for(Mutation m : this.mutations)
			m.printContent();
	}
}
