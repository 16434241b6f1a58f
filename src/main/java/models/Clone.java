package models;

public class Clone {
	private String sourceFile = null;
	private int startLine = -1, endLine = -1; // both lines are accountable
	private int pcid = -1;

	public Clone(String source, int startLine, int endLine, int pcid){
		sourceFile = source;
		this.startLine = startLine;
		this.endLine = endLine;
		this.pcid = pcid;
	}

	public Clone(String source, int startLine, int endLine){
		sourceFile = source;
		this.startLine = startLine;
		this.endLine = endLine;
		this.pcid = -1;
	}

	public String getSourceFile(){
		return sourceFile;
	}
	
	public int getStartLine(){
		return startLine;
	}

	public int getEndLine(){
		return endLine;
	}
	
	public int getPcid(){
		return pcid;
	}
	
	/**
	 * Both clones count as the same file when either path ends with the other.
	 */
	public boolean isInSameFile(Clone another){
		return this.getSourceFile().endsWith(another.sourceFile) ||
				another.getSourceFile().endsWith(this.getSourceFile());
	}

	/**
	 * The range may reach one line past this clone at each end, so 10-20 subsumes 9-21 but not
	 * 8-20.
	 */
	public boolean subsumes(Clone another){
		int relaxLine = 1; // tolerable line difference
		if(!isInSameFile(another))
			return false;
		if(this.startLine - relaxLine <= another.getStartLine() &&
				this.getEndLine() + relaxLine >= another.getEndLine())
			return true;
		return false;
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append(this.sourceFile);
		builder.append(", startLine = " + this.startLine);
		builder.append(", endLine = " + this.endLine);
		return builder.toString();
	}
}
