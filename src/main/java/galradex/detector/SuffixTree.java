/*
 * Builds a generalized suffix tree over several Key arrays and answers two kinds of query with it:
 * longest common extensions between positions of any two texts, and the longest exact-match motifs
 * shared by pairs of texts. The constructor joins the texts with distinct separators, inserts
 * every prefix with Ukkonen's online method, then preprocesses. Preprocessing numbers the nodes in
 * preorder, trims the leaves and records which suffix each leaf ends, then computes the I_v and
 * A_v values that the constant-time least-common-ancestor query reads. findMotifs must run before
 * the motif lookups and displays, because it fills the motif node list, the sorted array and the
 * per-pair collections they read.
 */
package galradex.detector;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeMap;

public final class SuffixTree {

    /**
     * The input texts; a text's index here is its string number everywhere else, including in
     * snippets and separator values.
     */
    private Key[][] texts; 
    private ArrayList<Key> terminators;
    /**
     * All texts end to end, each followed by its separator; edge begin and end indexes point into
     * this array.
     */
    private Key[] generalizedText; 
    private Node root; 

    /**
     * During construction this counts the numbers handed out by getNewNodeNumber; enumeration
     * resets it and recounts the nodes in preorder.
     */
    private int nodesCount;
    /**
     * Bit width of the build-time node count; the binary-tree arithmetic of the ancestor queries
     * works within this width.
     */
    private int significantBitCount = 0;
    /**
     * Nodes in preorder, so a node numbered n sits at index n - 1.
     */
    private ArrayList<Node> allNodes;
    private static final boolean LEFT_MOST = true, RIGHT_MOST = false;

    /**
     * For each text and start position, the number of the leaf whose path spells that suffix; each
     * row has one slot more than its text.
     */
    private int[][] suffixLookup; 
    
    /**
     * Motif nodes sorted by decreasing string depth; built from motifNodesList by findMotifs.
     */
    private Node[] motifNodesArray;        
    private ArrayList<Node> motifNodesList;     
    /**
     * Lazily filled triangular cache indexed [larger string number][smaller], holding the deepest
     * node shared by that pair or the dummy node when there is none.
     */
    private Node[][] maxMotifLookup;                   
    /**
     * Triangular table, indexed like maxMotifLookup, of the snippet pairs each pair of strings
     * shares.
     */
    private DistinctMotifCollection[][] stringMotifs;

    public SuffixTree(Key[][] texts) {
        this.texts = texts;
        prepareGeneralizedText();
        nodesCount = 0;
        root = new Node(this, null);
        // The active point starts at the root with an empty span, since its end index lies one
        // before its begin.
        Suffix active = new Suffix(root, 0, -1);
    
        for (int i = 0; i < generalizedText.length; i++) {
            addPrefix(active, i);
        }
        // Computed from the build-time count before enumerateNodes resets and recounts it.
        setSignificantBitsCount();
        createSuffixLookup();
        System.out.println("Built Suffix Tree with " + nodesCount + " nodes");
        preprocess();
    }

    private void createSuffixLookup() {
        System.out.println("creating suffixLookup..");
        // Rows get length + 1 slots so the separator position of a text also has an index,
        // although separator-only leaves are never recorded.
        suffixLookup = new int[texts.length][];
        for(int i=0; i < texts.length; i++) {
            suffixLookup[i] = new int[texts[i].length+1];
        }
    }

    private void createMaxMotifLookup() {
        // Row i has i slots, so only [bigger][smaller] with smaller < bigger exists; row 0 is
        // empty.
        maxMotifLookup = new Node[texts.length][];
        for(int i=0; i < texts.length; i++) {
            maxMotifLookup[i] = new Node[i];
        }
    }

    
    private void prepareGeneralizedText() {
        int count = 0;
        ArrayList<Key> list = new ArrayList<Key>();
        terminators = new ArrayList<Key>();
        
        // each text is terminated by its own separator key with value 0, -1, -2, ...
        for (int i = 0; i < texts.length; i++) {
            // Text i's separator has value -i, which findStringNumber reverses with abs. For texts
            // of lengths 3 and 2 the result holds 7 keys, with separators at indexes 3 and 6.
            list.addAll(Arrays.asList(texts[i]));
            final Key separator = new Key(count);    
            list.add( separator);
            terminators.add(separator);
            count--;
        }
        generalizedText = list.toArray(new Key[0]);
        list = null;
    }

    /**
     * One Ukkonen phase: adds the symbol at endIndex to every suffix still implicit, walking from
     * the active point and following suffix links. It stops at the first suffix that already
     * continues with that symbol. Each pass through the loop that does not stop adds one leaf and
     * possibly one internal node.
     */
    private void addPrefix(Suffix active, int endIndex) {
        Node lastParentNode = null;
        Node parentNode;

        while (true) {
            parentNode = active.getOriginNode();

            // At an explicit node the symbol is already present if an edge starts with it, which
            // ends the phase.
            if (active.isExplicit()) {
                final Edge edge = active.getOriginNode().findEdge( generalizedText[endIndex]);
                if (edge != null) {
                    updateSuffixNode(lastParentNode, parentNode);
                    active.incEndIndex();
                    active.canonize();
                    return;
                }
            } else {
                // With an implicit active point, the edge is found by the first symbol of the
                // active span.
                final Edge edge = active.getOriginNode().findEdge(
                    generalizedText[active.getBeginIndex()]);
            
                final int span = active.getSpan();

                // If the symbol following the active suffix on the edge matches the current symbol, no split is needed.
                if (generalizedText[edge.getBeginIndex() + span + 1].compareTo( generalizedText[endIndex]) == 0 ) {
                    updateSuffixNode(lastParentNode, parentNode);
                    active.incEndIndex();
                    active.canonize();
                    return;
                }
                // The edge is split at the active point, and the new internal node becomes the
                // parent of the leaf added below.
                parentNode = edge.splitEdge(active);
            }
           
            // Leaves are opened to the end of the whole generalized text, so they also run past
            // their own separator into later texts; enumeration later cuts each leaf edge back at
            // its first separator.
            Edge newEdge = new Edge(endIndex, generalizedText.length - 1, parentNode);
            newEdge.insert();
            // The internal node made in the previous pass of this phase gets its suffix link to
            // the current parent before the current one is remembered.
            updateSuffixNode(lastParentNode, parentNode);
            lastParentNode = parentNode;

            // From the root the next shorter suffix is reached by dropping the first symbol;
            // elsewhere the suffix link of the origin node is followed.
            if (active.getOriginNode() == root) {
                active.incBeginIndex();
            } else {
                active.changeOriginNode(); 
            }
            active.canonize();
        }
    }

    /**
     * A null node means no node from this phase is waiting for a link; the root never receives
     * one.
     */
    private void updateSuffixNode(Node node, Node suffixNode) {
        if (node != null && node != root) {
            node.setSuffixNode( suffixNode);
        }
    }

    /**
     * Returns the count before incrementing it, so the first number handed out is 0.
     */
    public int getNewNodeNumber() {
        return nodesCount++;
    }
    
    public Key[] getText() {
        return generalizedText;
    }
    
    public Node getRootNode() {
        return root;
    }
    
    public Key[] getText(int n) {
        return texts[n];
    }

    private void setSignificantBitsCount() {
        
        // The bits of the build-time node count, enough for every node number: e.g. 1000 nodes give
        // 10 and 1100 nodes give 11.
        significantBitCount = Integer.SIZE - Integer.numberOfLeadingZeros(nodesCount);
    }
    
    public int getSignificantBitsCount() {
            return significantBitCount;
    }
    
    public int getNodeCount() {
        return nodesCount;
    }
 
    public ArrayList<Node> getAllNodes() {
        return allNodes;
    }
 
    
//---------------------------Pre-processing methods related to Suffix Tree---------------------------//
    
     public void preprocess() {
         // The order matters: I_v compares node numbers set by enumeration, and A_v is computed
         // after I_v exists.
         System.out.print("\n preprocessing suffix tree..please wait...");
         // the runs of an earlier tree must not answer for this one
         RunCollection.getRunCollection().cleanUp();
         enumerateNodes();
         System.out.print("\n computing i_v...please wait...");
         computeI_v();
         System.out.print("\n computing A_v...please wait...");
         computeA_v();
     }
    
    public void enumerateNodes() {
        System.out.println("\n enumerating nodes, please wait...");
        allNodes = new ArrayList<Node>();
        nodesCount = 0;
        preorderDFSVisit();
    }
    
    /**
     * Recursive form of the preorder numbering. It numbers children in the order getEdges returns
     * them and trims and records each leaf after its children have been visited. preprocess uses
     * preorderDFSVisit instead.
     */
    private void preorderVisit(final Edge edgeToNode) {
        
        nodesCount++;
        System.out.println("Node-"+nodesCount);       
          //assign number to current node and store node in array
        final Node node = edgeToNode.getEndNode();
        node.setNodeNumber(nodesCount);  
        node.computeAndSetStringDepth(edgeToNode.getSpan());    
        allNodes.add(node);        
        
        for (final Edge edge : node.getEdges()) {
            edge.getEndNode().setParentNode(node);
            preorderVisit(edge);
        }
        
        //what to do at a leaf node
        if (node.isLeafNode()) {
            // A leaf edge still reaches past its separator; cutting it at the first separator
            // makes the leaf's depth count only its own text's suffix plus that separator.
            if(edgeToNode.getSpan() > 0) {
                int end = findLeftMostSeparatorPosition(edgeToNode.getBeginIndex(), edgeToNode.getEndIndex());
                edgeToNode.setEndIndex(end);
                node.computeAndSetStringDepth(edgeToNode.getSpan()); 
           }
            final int dep = node.getStringDepth();
            
            // A depth of 1 means the leaf spells only a separator, so no position of any text maps
            // to it.
            if (dep == 1) {
                return;
            }

            final int end = edgeToNode.getEndIndex();
            final Key separator = getText()[end];
            final int strNum = findStringNumber(separator);
            // The depth includes the separator. For a text of length 5 and a leaf depth of 3, the
            // suffix starts at 5 + 1 - 3 = 3, covering text[3], text[4] and the separator.
            final int suffixStartPos = texts[strNum].length +1 -dep;
            
            suffixLookup[strNum][suffixStartPos] = node.getNodeNumber();
            final Snippet snippet = new Snippet(strNum, suffixStartPos, texts[strNum].length );
            node.addSnippet(snippet);
        }
    }

    /**
     * Iterative preorder numbering from 1. Children are pushed in edge order and popped in
     * reverse, but every subtree still receives a contiguous range of numbers above its root,
     * which is what the ancestor arithmetic needs. The root, reached through a dummy edge, is
     * numbered 1.
     */
    private void preorderDFSVisit() {
        nodesCount = 0;
        // A dummy edge into the root whose begin index lies past its end, so it spans no symbols.
        Edge edgeToNode = new Edge(1, 0, root, root);
        ArrayDeque<Edge> stack = new ArrayDeque<Edge>();
        stack.push(edgeToNode);
        
        while( ! stack.isEmpty()) {
            edgeToNode = stack.pop();
            final Node currentNode = edgeToNode.getEndNode();
           
            nodesCount++;
           currentNode.setNodeNumber(nodesCount);  
           currentNode.computeAndSetStringDepth(edgeToNode.getSpan());    
           allNodes.add(currentNode); 
            
            final Collection<Edge> edges = currentNode.getEdges();
            for (final Edge edgeToChild : edges) {
                // Parent links are set before a child is popped, so they are already in place when
                // that child is numbered and its depth computed.
                edgeToChild.getEndNode().setParentNode(currentNode);
                stack.push(edgeToChild);
            }
            
            // A node without edges is a leaf; it is trimmed and then recorded in suffixLookup with
            // a snippet.
            if(edges == null || edges.size()==0) {
                if(edgeToNode.getSpan() > 0) {
                    fixStringDepth(edgeToNode);
                }
                determineAssociatedStringToLeafNode(edgeToNode);
            }
        }        
    }
    
    /**
     * Cuts the leaf edge at its first separator and recomputes the depth from the shortened span.
     */
    private void fixStringDepth(final Edge edgeToNode) {
        final Node node = edgeToNode.getEndNode();
        final int end = findLeftMostSeparatorPosition(edgeToNode.getBeginIndex(), edgeToNode.getEndIndex());
        edgeToNode.setEndIndex(end);
        node.computeAndSetStringDepth(edgeToNode.getSpan());
    }
    
    /**
     * After trimming, the edge's end index is the separator position, and that separator's value
     * identifies the leaf's text.
     */
    private void determineAssociatedStringToLeafNode(final Edge edgeToNode) {
        final Node node = edgeToNode.getEndNode();
        final int dep = node.getStringDepth();
        // Leaves spelling only a separator are skipped.
        if (dep == 1) {
            return;
        }
        final int end = edgeToNode.getEndIndex();
        final Key separator = getText()[end];
        
        final int strNum = findStringNumber(separator); 
        
       final int suffixStartPos = texts[strNum].length +1 -dep;
       suffixLookup[strNum][suffixStartPos] = node.getNodeNumber();
       final Snippet snippet = new Snippet(strNum, suffixStartPos, texts[strNum].length);        
       node.addSnippet(snippet);    
    }
    
    /**
     * The separator of text i has value -i, so abs gives i.
     */
    private int findStringNumber(Key separator) {
        return Math.abs(separator.getValue());
    }
    
    /**
     * Returns the index of the first key in [begin, end] whose value is below 1, which catches the
     * separators 0, -1, -2 and so on; it returns end + 1 if there is none.
     */
    private int findLeftMostSeparatorPosition(final int begin, final int end) {
        int index = begin;
        while(index <= end && generalizedText[index].getValue() >= 1) {
            index++;
        }
        return index;
    }
    
    /**
     * Each earlier text occupies its length plus one separator slot. With lengths 4 and 6,
     * generalized index 7 in string 1 becomes 7 - 5 = 2.
     */
    public int convertToIndexOfIndividualString(int charIndexInGeneralizedString, final int strIndex) {
        for(int i=0; i < strIndex; i++) {
            charIndexInGeneralizedString = charIndexInGeneralizedString - texts[i].length - 1;
        }
        return charIndexInGeneralizedString;
    }
    
    /**
     * Adds length + 1 for every earlier text, the inverse of convertToIndexOfIndividualString.
     */
    public int convertToIndexOfGeneralizedString(int charIndexInIndividualString, final int strIndex) {
        for(int i=0; i < strIndex; i++) {
            charIndexInIndividualString += texts[i].length + 1;
        }
        return charIndexInIndividualString;
    }
    
    /**
     * Recursive form of computeI_v. It returns, from the node's subtree, the node whose number has
     * the most trailing zeros. On a tie the node already held is kept, with the current node
     * considered first.
     */
    public Node computeI_v(final Node node) {
        Node maxI_v = node;

        for (final Edge edge : node.getEdges()) {
            final Node aNode = edge.getEndNode();
            final Node max = computeI_v(aNode);
            // For example, a node numbered 6 (binary 110, one trailing zero) loses to a child
            // subtree's 8 (1000, three).
            if (Integer.numberOfTrailingZeros(maxI_v.getNodeNumber()) < Integer.numberOfTrailingZeros(max.getNodeNumber()) ) {
                maxI_v = max;
            }
        }
        node.setI_v(maxI_v); 
        RunCollection.getRunCollection().addNode(node);
        return maxI_v;
    }
    
    private void computeI_v() {
        //for all nodes in post order traversal
        for(int i=allNodes.size()-1; i >= 0; i--) {        
            final Node node = allNodes.get(i);        

            Node maxI_v = node;

            for(final Edge edge : node.getEdges()) {
                final Node max = edge.getEndNode().getI_v();
                if (Integer.numberOfTrailingZeros(maxI_v.getNodeNumber()) < Integer.numberOfTrailingZeros(max.getNodeNumber()) ) {
                    maxI_v = max;
                }
            }
            node.setI_v(maxI_v); 
            RunCollection.getRunCollection().addNode(node);
        }
    }

    /**
     * Each node is popped before its children are pushed, so every node's A_v is computed after
     * its parent's.
     */
    private void computeA_v() {
        final ArrayDeque<Node> stack = new ArrayDeque<Node>();
        stack.push(root);
        
        while(! stack.isEmpty()) {
            final Node node = stack.pop();
            node.computeAndSetA_v();
          
            for(Edge edge: node.getEdges()) {
                stack.push(edge.getEndNode());
            }
        }
    }
    
    /**
     * Node numbers start at 1, while allNodes indexes start at 0.
     */
    public Node findLeastCommonAncestor(final int xNodeNum, final int yNodeNum) {
        
       return findLeastCommonAncestor(allNodes.get(xNodeNum-1), allNodes.get(yNodeNum-1));
    }
    
    /**
     * Constant-time lowest common ancestor. First it finds b, the common ancestor of I_x and I_y
     * in the complete binary tree implied by the node numbers. Next it finds j, the lowest height
     * at or above b recorded in both A_v values. It then lifts each node to x̄ and ȳ at that
     * height, and the one with the smaller preorder number is the answer.
     */
    public Node findLeastCommonAncestor(final Node nodeX, final Node nodeY) {
        int p = 0, j = 0;
        
        Node bAncestor = checkAncestorship(nodeX.getI_v(), nodeY.getI_v());
        if(bAncestor == null) {
            // The highest differing bit marks where the two numbers' paths split. For I_x = 9
            // (1001) and I_y = 11 (1011), the XOR is 0010, so p = 2 and the ancestor built below
            // is 10 (1010).
            int xorVal = nodeX.getI_v().getNodeNumber() ^ nodeY.getI_v().getNodeNumber();
            p = getBitPosition(xorVal, LEFT_MOST);
            if(p >= significantBitCount) {
                // A split at or above the top significant bit puts b at the binary tree's root,
                // numbered 2^(bits - 1); for 1000 nodes that is 512.
                final int rootNum = 1 << (significantBitCount-1);
                bAncestor = allNodes.get(rootNum-1);
            } else {
                // Keeps I_x's bits above position p, sets bit p and clears the lower ones.
                int ancestor = (nodeX.getI_v().getNodeNumber()) >> (p-1);
                ancestor |= 0x1;
                ancestor <<= (p-1);
                bAncestor = allNodes.get(ancestor-1);
            }
        }
        // h_b is the 1-based position of b's lowest set bit. The shifts clear every A_v bit below
        // it; with h_b = 2, only bit 1 is cleared.
        int h_b = getBitPosition(bAncestor.getNodeNumber(), RIGHT_MOST);
        int andVal = nodeX.getA_v() & nodeY.getA_v();
        andVal >>= (h_b-1);
        andVal <<= (h_b-1);

        // j is the lowest height, at or above b, held by both A_v values.
        j = getBitPosition(andVal, RIGHT_MOST);
        final Node xDash = computeDashedNode(nodeX, j);
        final Node yDash = computeDashedNode(nodeY, j);

        // Both dashed nodes lie on the root path of the answer, and the one higher in the tree has
        // the smaller preorder number.
        if (xDash.getNodeNumber() < yDash.getNodeNumber() ) {
            return xDash;
        } 
        return yDash;
    }
    
    /**
     * Returns whichever of the two binary-tree nodes is an ancestor of the other, or null when
     * neither is. Two nodes at equal depth are never treated as ancestors.
     */
    private Node checkAncestorship(final Node nodeX, final Node nodeY) {
        final int xNum = nodeX.getNodeNumber();
        final int yNum = nodeY.getNodeNumber();
        final int rootNum = 1 << (significantBitCount - 1);
        if (xNum == rootNum) {
            return nodeX;
        } else if(yNum == rootNum) {
            return nodeY;
        }
        
        // The depth below the binary root is the bit width minus the position of the lowest set
        // bit. With 4 bits, 12 (1100) has depth 1 and 10 (1010) depth 2.
        final int depth_x = significantBitCount - getBitPosition(xNum, RIGHT_MOST);
        final int depth_y = significantBitCount - getBitPosition(yNum, RIGHT_MOST);
        int lowerDepth = 0;
        Node upperNode = null;
        
        if (depth_x < depth_y) {
            lowerDepth = depth_x;
            upperNode = nodeX;
        } else if (depth_x > depth_y) {
            lowerDepth = depth_y;
            upperNode = nodeY;
        } else if (depth_x == depth_y) {
            return null;
        }
        
        // k is one more than the count of leading bits the two numbers share. For 12 and 10 the
        // XOR is 0110, so k = 4 - 3 + 1 = 2. That exceeds depth 1, so 12 is returned; for 4 and 9,
        // k = 1 and the result is null.
        final int xorVal = (xNum ^ yNum);
        int k = getBitPosition(xorVal, LEFT_MOST);
        k = significantBitCount - k + 1;
        if (k > lowerDepth) {
            return upperNode;
        }
        return null;
    }
    
    /**
     * Lifts a node to its ancestor whose height in the binary tree is j. The node itself qualifies
     * when its lowest A_v bit is already at j. Otherwise the highest A_v bit below j tells which
     * run to leave, and the parent of that run's lead is returned.
     */
    private Node computeDashedNode(final Node node, final int j) {
        final int el = getBitPosition(node.getA_v(), RIGHT_MOST);
        Node dashNode;
        if (el == j) {
            dashNode = node;
        } else {
            // These three steps keep only the A_v bits below position j. For A_v = 10110 and j =
            // 5, the result is 00110, so k = 3.
            int a = node.getA_v() >> (j - 1);
            a <<= (j - 1);
            a &= node.getA_v();
            a ^= node.getA_v();
            final int k = getBitPosition(a, LEFT_MOST); 
            // Sets bit k in I_v and clears the bits below it. With I_v = 10110 and k = 3 this
            // gives 10100, or 20.
            int i_w = (1 << (k - 1));
            i_w |= node.getI_v().getNodeNumber();
            i_w >>= (k - 1);
            i_w <<= (k - 1);
            final Node nodeW = RunCollection.getRunCollection().getLeadOfNodeRun( allNodes.get(i_w - 1) );
            dashNode = nodeW.getParentNode();
        }
        return dashNode;
    }
    
    /**
     * A position outside its text returns null. Otherwise the two suffix leaves are looked up and
     * their lowest common ancestor is returned, whose depth is the longest common prefix of the
     * two suffixes.
     */
    public Node findLongestCommonExtension(final int textStringNum, final int posInText, final int patternStringNum, final int posInPattern) {
      if (! (posInText >= 0 && posInPattern >= 0 && posInText <= texts[textStringNum].length-1 && posInPattern <= texts[patternStringNum].length-1)) {
          return null;
      }
      final int  xNodeNum = suffixLookup[textStringNum][posInText];
      final int  pNodeNum = suffixLookup[patternStringNum][posInPattern];
      final Node node = findLeastCommonAncestor(xNodeNum, pNodeNum);
      return node;
    }
    
    public int findLCELength(final int textStringNum, final int posInText, final int patternStringNum, final int posInPattern) {
         final Node node = findLongestCommonExtension(textStringNum, posInText, patternStringNum, posInPattern);
         // a position out of its text has no common extension
         return node == null ? 0 : node.getStringDepth();
    }
    
    private int getBitPosition(final int number, final boolean isLeftMost) {
        int p = -1; 

        if(isLeftMost) {
                p = Integer.highestOneBit(number);
        } else {
                p = Integer.lowestOneBit(number);
        }

        if (p == 0) { 
                return 0;
        }
        // Converts a single-bit value to its 1-based position through a base-2 logarithm, so 8
        // gives 4. A zero input yields 0.
        return (int) Math.round( (Math.log10(p) / Math.log10(2.0)) ) + 1;
    } 
    
    public void displayTreeInfo() {
        System.out.println( "\n The suffix tree has "+ getNodeCount() + " nodes");
        final Node root = getRootNode();
        displayNode(root);
    }
        
    /**
     * Prints the subtree depth-first, writing each edge's label before the child it leads to.
     */
    private void displayNode(final Node node) {
        System.out.print(", Node number = " + node.getNodeNumber());
        if (node.getParentNode() != null) {
            System.out.print(", Parent = " + node.getParentNode().getNodeNumber());
        } else {
            System.out.print(", Parent = NULL");
        }
        System.out.print(" stringDepth = " + node.getStringDepth());
        System.out.print(", I_v Node = " + node.getI_v().getNodeNumber());
        System.out.print(", A_v = " + node.getA_v());  
        
        for (final Edge edge : node.getEdges()) {
            System.out.print( "\n Edge Label = ");
            for(int l = edge.getBeginIndex(); l <= edge.getEndIndex(); l++ ) {
               System.out.print( getText()[l].getText() );
            }
            displayNode(edge.getEndNode());
        }
    }

//---------------------------Finding Motifs----------------


    private void dfsVisitToAssociateStrings(final Edge edgeToNode, final int minLength) {
        final Node currentNode = edgeToNode.getEndNode();
        final Collection<Edge> edges = currentNode.getEdges();

        // Post-order: each child is completed first, and only nodes at least minLength deep copy
        // their children's snippets, trimmed to their own depth. Leaves are never added as motif
        // nodes.
        if(edges.size() > 0) {
             final int depth = currentNode.getStringDepth();
            for(final Edge edge: edges) {
                dfsVisitToAssociateStrings(edge, minLength);
                if(depth < minLength) {
                    continue;
                } else {
                    final Node endNode = edge.getEndNode();
                    final TreeMap<Integer,Snippet> snippets = endNode.getAssociatedSnippets();
                    if(snippets!= null) {
                        final Set<Integer> keySet = snippets.keySet();
                        for(final Integer key: keySet) {
                            final Snippet originalSnippet = snippets.get(key);
                            final Snippet newSnippet = originalSnippet.getCopy();
                            // The copy keeps its start and ends where this node's depth ends. A
                            // snippet starting at 3 at depth 4 ends at 6.
                            newSnippet.setEndIndex(originalSnippet.getBeginIndex()+depth-1);
                            currentNode.addSnippet(newSnippet);
                        }
                    }  
                }
            }
            if(depth >= minLength) {
                motifNodesList.add(currentNode);
           }
        }
    }
    
    /**
     * Iterative form of the same propagation: reverse preorder completes each child before its
     * parent. Unlike the recursive form, it does not fill motifNodesList.
     */
    public void dfsVisitToAssociateStrings(final int minLength) {
        System.out.println("associating strings, please wait...");
        
        for(int i=allNodes.size()-1; i >= 0; i--) {
            final Node parent = allNodes.get(i);
            final int depth = parent.getStringDepth();
            if(depth >= minLength) {
                for(final Edge edge: parent.getEdges()) {
                    final Node child = edge.getEndNode();
                    final TreeMap<Integer,Snippet> snippets = child.getAssociatedSnippets();
                    if(snippets!= null) {
                        final Set<Integer> keySet = snippets.keySet();
                        for(final Integer key: keySet) {
                            final Snippet originalSnippet = snippets.get(key);
                            final Snippet newSnippet = originalSnippet.getCopy();
                            newSnippet.setEndIndex(newSnippet.getBeginIndex()+depth-1);
                            parent.addSnippet(newSnippet);
                        }
                    }  
                }
            }
        }
    }

    /**
     * Makes one SnippetPair for every two strings present at the node, filed under the pair's
     * cell. A node with snippets from a single string adds nothing.
     */
    private void distributeSnippetsStringWise(final Node node) {
        final TreeMap<Integer,Snippet> snippets = node.getAssociatedSnippets();
        final Integer[] strNumbers = snippets.keySet().toArray(new Integer[0]);

        for(int i=0; i < strNumbers.length-1; i++) {
            for(int j=i+1; j < strNumbers.length; j++) {
                final Snippet aSnippet = snippets.get(strNumbers[i]);
                final Snippet bSnippet = snippets.get(strNumbers[j]);
                final int strNumLower;
                final int strNumHigher;
                int temp = strNumbers[i];
                // Orders the pair so the row is the higher string number, matching the triangular
                // table.
                if(temp > strNumbers[j]) {
                    strNumLower = strNumbers[j];
                    strNumHigher = temp;
                } else {
                    strNumLower = strNumbers[i];
                    strNumHigher = strNumbers[j];
                }
                if(stringMotifs[strNumHigher][strNumLower] == null) {
                    stringMotifs[strNumHigher][strNumLower] = new DistinctMotifCollection(strNumHigher, strNumLower);
                }
                stringMotifs[strNumHigher][strNumLower].addMotif(new SnippetPair(aSnippet, bSnippet));
            }
        }
    }

    /**
     * Same triangular shape as maxMotifLookup: row i holds only columns below i.
     */
    private void createStringMotifsArray() {
        stringMotifs = new DistinctMotifCollection[texts.length][];
        for(int i=0; i < texts.length; i++) {
            stringMotifs[i] = new DistinctMotifCollection[i];
        }
    }

    /**
     * Gathers every internal node at least minLength deep, files its string pairs, and sorts the
     * nodes by descending depth. Arrays.sort on objects is stable, so nodes of equal depth keep
     * their traversal order.
     */
    public void findMotifs(final int minLength) {
        
        System.out.println("\n finding motifs, please wait...");
        motifNodesList = new ArrayList<Node>();
        final Node root = getRootNode();
        // Each child of the root starts its own traversal, so the root itself is never a motif
        // node.
        for(final Edge edge: root.getEdges(false)) {
            dfsVisitToAssociateStrings(edge, minLength);
        }

        // the motifs of each pair of strings, for displayStringWiseMotifs
        createStringMotifsArray();
        for(final Node node: motifNodesList) {
            distributeSnippetsStringWise(node);
        }

        motifNodesArray = motifNodesList.toArray(new Node[0]);
        
        Arrays.sort(motifNodesArray, new Comparator<Node>() {
            @Override
            public int compare(Node xNode, Node yNode) {
                // Subtraction gives descending depth, so deeper nodes come first.
                return yNode.getStringDepth() - xNode.getStringDepth();
            }
        });
        
    }
  
    /**
     * Returns null for the same string twice. Otherwise it returns the first node in the
     * depth-sorted array holding snippets from both strings, which is the deepest such node. When
     * there is none it returns the dummy node, and either result is cached for the unordered pair.
     */
    public Node findMaxMotifNode(final int xStrNum, final int yStrNum) {
        
        if(maxMotifLookup == null) {
            createMaxMotifLookup();
        }
        
        if(xStrNum == yStrNum) return null;

        final int bigger, smaller;

        if(xStrNum < yStrNum) {
            bigger = yStrNum;
            smaller = xStrNum;
        } else {
            bigger = xStrNum;
            smaller = yStrNum;
        }

        Node motifNode = maxMotifLookup[bigger][smaller];

        if(motifNode == null) {
            motifNode = Node.getDummyNode();
            // Needs motifNodesArray from findMotifs; the first match ends the scan because later
            // nodes are no deeper.
            for(int i=0; i< motifNodesArray.length; i++) {
                final TreeMap<Integer, Snippet> map = motifNodesArray[i].getAssociatedSnippets();
                final Snippet xSnippet = map.get(xStrNum);

                if(xSnippet!=null) {
                    final Snippet ySnippet = map.get(yStrNum);
                    if(ySnippet!=null) {
                        motifNode = motifNodesArray[i];
                        break;
                    }
                }
            }
            // A missing motif is cached as the dummy node too, so later calls for that pair skip
            // the scan.
            maxMotifLookup[bigger][smaller] =  motifNode;
            return motifNode;
        }
        return motifNode;
    }

    public int findMaxMotifLength(final int xStrNum, final int yStrNum) {
        final Node node = findMaxMotifNode(xStrNum, yStrNum);

        if(node == null) {
            // A null result means the two numbers are the same string, which matches itself over
            // its whole length.
            return texts[xStrNum].length;
        }
        // A negative node number marks no shared motif, which reads as length 0.
        if(node.getNodeNumber() < 0) {
            return 0;
        }
        return node.getStringDepth();
    }

    /**
     * For each motif node in depth order, prints every string's snippet bounds, its file name and
     * the keys it covers.
     */
    public void displayMotifs() {
        System.out.println("\n Exact-match motifs are:");
        for(int i=0; i < motifNodesArray.length; i++) {
            System.out.println();
            final TreeMap<Integer,Snippet> map = motifNodesArray[i].getAssociatedSnippets();
            for(Integer strNum : map.keySet()) {
                final Snippet sp = map.get(strNum);
                System.out.print("String-"+  strNum + "["+ContentMapping.getContentMapping().getFileName(strNum)+"]"+ " [" + sp.getBeginIndex() + ", " + sp.getEndIndex()+ "]");
                final Key[] text = texts[strNum];
                for(int j= sp.getBeginIndex(); j <= sp.getEndIndex(); j++) {
                    System.out.print(text[j].getText());
                }
                System.out.println();
            }
        }
    }
    
    /**
     * Visits each pair once, higher index first, the only order the triangular table stores.
     */
    public void displayStringWiseMotifs() {
        for(int i=0; i < texts.length-1; i++) {
            for(int j=i+1; j < texts.length; j++) {
                final DistinctMotifCollection motifs = stringMotifs[j][i];
                if(motifs!= null) {
                    System.out.println(motifs);
                }
            }
        }
    }
    
    public void displayGeneralizedText() {
        System.out.print("Generalized Text: ");
        for(int i=0; i < generalizedText.length; i++) {
            System.out.print(generalizedText[i].getText());
        }
    }

    /**
     * Visits each unordered pair of strings once, passing the higher index first.
     */
    public void showAllMaxMotifs() {
        for(int i=0; i < texts.length-1; i++) {
            for(int j=i+1; j < texts.length; j++) {
                showMaxMotif(j,i);
            }
        }
    }

    /**
     * Equal arguments leave row and col at -1, and findMaxMotifNode returns null for them, so
     * nothing is printed.
     */
    public void showMaxMotif(final int str1, final int str2) {
        int row = -1;
        int col = -1; 
        if(str1 > str2) {
            row = str1;
            col = str2;
        } else if(str1 < str2) {
            row = str2;
            col = str1;
        }
        final Node node = findMaxMotifNode(row, col);
        if(node == null) {
            return;
        }

        final TreeMap<Integer,Snippet> map = node.getAssociatedSnippets();

        // Guards against a node without snippets, such as the dummy returned when the pair shares
        // no motif.
        if(map== null) { 
            return;
        }
        final Snippet sp1 = map.get(row);
        final Snippet sp2 = map.get(col);
        
        
        if(sp1==null || sp2==null) {
            return;
        }
      
        System.out.print("String-"+row+" ("+ContentMapping.getContentMapping().getFileName(row)+"): ");
        System.out.println("["+ sp1.getBeginIndex() + ", " + sp1.getEndIndex()+ "]");
        
        System.out.print("String-"+col+" ("+ContentMapping.getContentMapping().getFileName(col)+"): ");
        System.out.println("["+ sp2.getBeginIndex() + ", " + sp2.getEndIndex()+ "]");
        System.out.println();
    }
    
}
