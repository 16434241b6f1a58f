package galradex.detector;

/**
 * A PathHead is the head of a path in the edit distance diagram.
 * It contains the end point of the path, i.e., the cell that is 
 * pointed by the arrow-head of a path.
 */
public final class PathHead implements Cloneable {

	/**
	 * Transition codes; a head whose transition was never set reads as DIAGONAL (0).
	 */
	public static final int VERTICAL = +1;
	public static final int HORIZONTAL = -1;
	public static final int DIAGONAL = 0;

	private PathHead parent = null;

	private int column = -1; // defines location along the x-axis
	private int transitionFromParent;
	
	private int diagonal;

	public PathHead(int thePP) {
		column = thePP;
	}

	public void setParent(PathHead parent) {
		this.parent = parent;
	}

	public PathHead getParent() {
		return parent;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * The row is the column minus the diagonal. Column 7 on diagonal 2 gives row 5.
	 */
	public int getRow(int diag) {
		return column - diag;
	}

	/**
	 * Uses the stored diagonal, which is 0 until setDiagonal is called.
	 */
	public int getRow() {
		return column - diagonal;
	}

	public void setDiagonal(int d){
		this.diagonal = d;
	}

	public int getDiagonal(){
		return this.diagonal;
	}

	public void setTransition(int transition) {
		transitionFromParent = transition;	
	}

	public int getTransition() {
		return this.transitionFromParent;
	}

	/**
	 * Creates and returns a copy of this head with the same column, 
	 * diagonal, parent and transition.
	 * @return  a copy of this head instance.  
	 * @see java.lang.Cloneable
	 */
	@Override
	public PathHead clone() {

		PathHead clonedHead = new PathHead(this.column);
		clonedHead.setDiagonal(this.diagonal);
		// The parent is shared, not copied, so a clone links into the same path chain.
		clonedHead.setParent(this.parent);
		clonedHead.setTransition(this.transitionFromParent);

		return clonedHead;
	}
}
