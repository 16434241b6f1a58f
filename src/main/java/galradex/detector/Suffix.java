package galradex.detector;

/**
 * The active point of the suffix tree's construction: the suffix that spells the symbols from
 * beginIndex to endIndex, both counted, below its origin node. It is explicit when it ends at
 * a node, that is when it is empty.
 */
public final class Suffix {

	private Node originNode;

	private int beginIndex;

	private int endIndex;

	public Suffix(Node originNode, int beginIndex, int endIndex) {
		this.originNode = originNode;
		this.beginIndex = beginIndex;
		this.endIndex = endIndex;
	}

	public boolean isExplicit() {
		return beginIndex > endIndex;
	}

	/**
	 * Moves the origin down the tree past every edge the suffix covers whole, so that the
	 * suffix ends inside the first edge below its origin, or at its origin.
	 */
	public void canonize() {
		if (!isExplicit()) {
			Edge edge = originNode.findEdge(originNode.charAt(beginIndex));
			int edgeSpan = edge.getSpan();
			while (edgeSpan <= getSpan()) {
				beginIndex += edgeSpan + 1;
				originNode = edge.getEndNode();
				if (beginIndex <= endIndex) {
					edge = edge.getEndNode().findEdge(originNode.charAt(beginIndex));
					edgeSpan = edge.getSpan();
				}
			}
		}
	}

	/** The suffix's length less one. */
	public int getSpan() {
		return endIndex - beginIndex;
	}

	public Node getOriginNode() {
		return originNode;
	}

	public int getBeginIndex() {
		return beginIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void incBeginIndex() {
		beginIndex++;
	}

	public void incEndIndex() {
		endIndex++;
	}

	/** Follows the origin's suffix link. */
	public void changeOriginNode() {
		originNode = originNode.getSuffixNode();
	}
}
