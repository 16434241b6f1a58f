/*
 * Pairs one origin Clone with the Mutant objects added to it; printContent prints a blank line and
 * then each mutant's output, never the origin.
 */
package models;

import java.util.ArrayList;

public class Mutation {
	private Clone origin = null;
	private ArrayList<Mutant> mutants = null;

	public Mutation(Clone origin){
		this.origin = origin;
		this.mutants = new ArrayList<Mutant>();
	}

	public void addMutant(Mutant mut){
		this.mutants.add(mut);
	}

	public ArrayList<Mutant> getAllMutants(){
		return mutants;
	}

	public Clone getOrigin(){
		return origin;
	}

	public void printContent(){
		System.out.println();
		for(Mutant m : this.mutants){
			m.printContent();
		}
	}
}
