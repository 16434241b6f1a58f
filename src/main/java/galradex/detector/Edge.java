package galradex.detector;

/**
 * An edge of the suffix tree, labelled with the symbols from beginIndex to endIndex, both
 * counted, of the tree's generalized text.
 */
public final class Edge {

	private int beginIndex;

	private int endIndex;

	private Node startNode;

	private Node endNode;

	/** Creates an edge from startNode to a new node. */
	public Edge(int beginIndex, int endIndex, Node startNode) {
		this(beginIndex, endIndex, startNode, new Node(startNode, null));
	}

	public Edge(int beginIndex, int endIndex, Node startNode, Node endNode) {
		this.beginIndex = beginIndex;
		this.endIndex = endIndex;
		this.startNode = startNode;
		this.endNode = endNode;
	}

	/**
	 * Splits this edge where the given implicit suffix ends, under a new node, and returns that
	 * node. This edge keeps the rest of its label below the new node.
	 */
	public Node splitEdge(Suffix suffix) {
		remove();
		Edge newEdge = new Edge(beginIndex, beginIndex + suffix.getSpan(), suffix.getOriginNode());
		newEdge.insert();
		newEdge.getEndNode().setSuffixNode(suffix.getOriginNode());
		beginIndex += suffix.getSpan() + 1;
		startNode = newEdge.getEndNode();
		insert();
		return newEdge.getEndNode();
	}

	public void insert() {
		startNode.addEdge(beginIndex, this);
	}

	public void remove() {
		startNode.removeEdge(beginIndex);
	}

	/** The label's length less one. */
	public int getSpan() {
		return endIndex - beginIndex;
	}

	public int getBeginIndex() {
		return beginIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public Node getEndNode() {
		return endNode;
	}
}
