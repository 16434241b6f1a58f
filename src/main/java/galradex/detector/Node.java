package galradex.detector;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A node of a suffix tree. A node has a suffix link, which is a pointer to 
 * some other node in the suffix tree.
 * 
 * A leaf node is a node with no children.
 */
public final class Node implements Comparable<Node> {

	/**
	 * Represents a node with min childred being at least 1.
	 */
	public static final boolean NON_LEAF = false;

	/**
	 * Represents a node with no children.
	 */
	public static final boolean LEAF = true;

	/**
	 * The dummy node that was  
	 * used only for representing that species of node 
	 * that marks the termination of search.  
	 */
	public static Node dummyNode = null;

	/** The suffix tree that this node is a part of. */
	private SuffixTree suffixTree;

	/**
	 * The suffix node that this node links to (suffixLink).
	 */
	private Node suffixNode = null;

	/**
	 * A map of edges (with keys as their corresponding edge starting points).
	 * Edges emenating out of this vertex (or node).
	 */
	private Map<Key, Edge> edges = null;

	/**
	 * The <tt>key</tt> value of the node.
	 * Represents a suffix number of a corresponding sting.
	 */
	private int name;

	/** The node number of this node. */
	private int nodeNumber = -1;

	/** The parent node of this node. */
	private Node parentNode = null;

	/** For construction of wave puzzle. */
	private Node I_v;

	/** For searching a wave puzzle. */
	private int A_v = 0;

	/** The stringDepth of this node in its subtree. */
	private int stringDepth = -1;

	private TreeMap<Integer, Snippet> associatedSnippets;

	/** Creates a node in the same suffix tree as the given node. */
	public Node(Node parentNode, Node suffixLink) {
		// parentNode only supplies the tree here; it is not stored as this node's parent.
		this(parentNode.suffixTree, suffixLink);
	}

	/** Creates a node in the given suffix tree with the given suffix link. */
	public Node(SuffixTree theSuffixTree, Node theSuffixLink) {
		suffixTree = theSuffixTree;
		// name comes from the tree's counter and drives equals and hashCode. nodeNumber is
		// separate and drives compareTo.
		name = suffixTree.getNewNodeNumber();
		suffixNode = theSuffixLink;

		edges = new HashMap<Key, Edge>();
	}

	/**
	 * The dummy node has no tree and no edge map, so edge and text methods cannot be used on it.
	 */
	private Node(int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}

	public static Node getDummyNode() {
		if (dummyNode == null)
			dummyNode = new Node(-1);
		return dummyNode;
	}

	public Key charAt(int index) {
		// Edges are keyed by the Key at the given text position, so a node holds at most one edge
		// per starting symbol.
		return suffixTree.getText()[index];
	}

	public void addEdge(int index, Edge edge) {
		edges.put(charAt(index), edge);
	}

	public void removeEdge(int index) {
		edges.remove(charAt(index));
	}

	public Edge findEdge(Key key) {
		return edges.get(key);
	}

	public Node getSuffixNode() {
		return suffixNode;
	}

	public void setSuffixNode(Node theSuffixLink) {
		this.suffixNode = theSuffixLink;
	}

	@Override
	public String toString() {
		return Integer.toString(name);
	}

	@Override
	public int hashCode() {
		return name;
	}

	/**
	 * A suffix-tree node's equality is tested using their "names",
	 * which are integer values.
	 * @return true only if the argument is a Node with the same name.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != this.getClass())
			return false;

		Node that = (Node) obj;
		return (this.name == that.name);
	}

	public Collection<Edge> getEdges() {
		return edges.values();
	}

	public void addSnippet(Snippet snippet) {
		if (associatedSnippets == null)
			associatedSnippets = new TreeMap<Integer, Snippet>();

		// One snippet per string number; a later snippet from the same string replaces the earlier
		// one.
		associatedSnippets.put(snippet.getStringNum(), snippet);
	}

	public TreeMap<Integer, Snippet> getAssociatedSnippets() {
		return this.associatedSnippets;
	}

	public Collection<Edge> getEdges(boolean edgeFilter) {
		Vector<Edge> edgesVector = new Vector<Edge>();
		Collection<Edge> edgeList = edges.values();

		for (Edge e : edgeList) {
			Node nextVertex = e.getEndNode().getSuffixNode();

			// With edgeFilter true, keeps edges whose end node has no suffix link; with false,
			// keeps those that have one.
			if ((nextVertex == null) == edgeFilter) {
				edgesVector.add(e);
			}
		}

		return edgesVector;
	}

	public void setNodeNumber(int i) {
		this.nodeNumber = i;
	}

	public int getNodeNumber() {
		return this.nodeNumber;
	}

	public void setParentNode(Node theParent) {
		this.parentNode = theParent;
	}

	public Node getParentNode() {
		return this.parentNode;
	}

	public boolean isLeafNode() {
		if (this.getEdges().size() == 0)
			return true;
		else
			return false;
	}

	public void setI_v(Node i_v) {
		I_v = i_v;
	}

	public Node getI_v() {
		return I_v;
	}

	@Override
	public int compareTo(Node that) {
		// Orders by nodeNumber, while equality uses name, so the two can disagree.
		if (this.nodeNumber < that.getNodeNumber())
			return -1;
		else if (this.nodeNumber == that.getNodeNumber())
			return 0;
		else
			return 1;
	}

	public void computeAndSetA_v() {
		// Keeps only the lowest set bit of I_v's node number: 12 (binary 1100) gives exponent 2
		// and mask 4. For 0 the exponent is 32, and Java's 1 << 32 yields 1.
		int exponent = Integer.numberOfTrailingZeros(this.I_v.getNodeNumber());
		int I_v_mask = 1 << exponent;

		// I_v must be set, and the parent's A_v computed first, because it is OR-ed in.
		if (parentNode == null)
			this.A_v = I_v_mask;
		else
			this.A_v = I_v_mask | parentNode.getA_v();
	}

	public int getA_v() {
		return this.A_v;
	}

	public int getStringDepth() {
		return stringDepth;
	}

	/**
	 * The edge span is known, but the parent node's string depth should be known too.
	 * @param edgeSpan
	 */
	public void computeAndSetStringDepth(int edgeSpan) {
		// Adds one to edgeSpan, so edgeSpan is one less than the edge length. Parent depth 3 with
		// span 1 gives 5.
		if (parentNode == null) // this is the case when we are about the compute the depth of root node
			stringDepth = edgeSpan + 1;
		else
			stringDepth = parentNode.getStringDepth() + edgeSpan + 1;
	}
}
