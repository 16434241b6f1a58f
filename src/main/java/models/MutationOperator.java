/*
 * Holds one mutation operator: a name fixed at construction, plus a description, target clone type
 * and population set afterwards.
 */
package models;

public class MutationOperator {
	private String name = null;
	private String description = null;
	/**
	 * Stays -1 until setTargetCloneType is called.
	 */
	private int targetCloneType = -1;
	private int population = 0;

	public MutationOperator(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public void setTargetCloneType(int type){
		this.targetCloneType = type;
	}

	public void setPopulation(int population){
		this.population = population;
	}
}
