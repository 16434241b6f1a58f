package galradex.detector;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class represents an equivalence class of post order nodes.
 * Two post order traversal nodes v and w are equivalent(belongs to
 * the same run) if I_v = I_w where I_v is the located node I_v in 
 * previous suffix tree. I_v can be null indicating that there is no
 * node found.
 *
 */
public final class Run implements Comparable<Run>
{
    /**I_v node*/
    private Node i_vNode;
    
    /** All equivelent nodes belong to this collection*/
    private TreeSet<Node> members;
    
    /***
     * Creates a run object with I_v node specified
     * @param node, I_v node
     */
    public Run(Node node)
    {
        // compareTo, equals and isEligibleMember all read this node's number, so they need it to
        // be non-null.
        i_vNode = node;
        // Members are kept in Node's natural order; a node comparing equal to an existing member
        // is not added again.
        members = new TreeSet<Node>();
    }
    
    /***
     * Gets the I_v node for this run
     * @return I_v node.
     */
    public Node getI_vNode()
    {
        return i_vNode;
    }
    
    /***
     * Sets the I_v node.
     * @param node, I_v node for this run
     */
    public void setI_vNode(Node node)
    {
        i_vNode = node;
    }
    
    /***
     * Gets run's member count.
     * @return collection size
     */
    public int getMemberCount()
    {
        return members.size();
    }
    
    /***
     * Checks whether this run is eligible for the 
     * provided node to join. Two post traversal 
     * nodes are equivalent only if they carry
     * the same I_v node.
     * @param node, node to join
     * @return true if join is possible
     */
    public boolean isEligibleMember(Node node)
    {
        /** If two I_v is same.*/
        if(i_vNode.getNodeNumber() == node.getI_v().getNodeNumber())
            return true;
        else return false;
    }
    
    /***
     * Adds a eligible member to this run.
     * @param node, the eligible node to join
     */
    public void addMember(Node node)
    {
        members.add(node);
    }
    
    /***
     * Retrives the lead of this run.
     * @return lead of this run
     */
    public Node getHead()
    {
        // The head is the lowest member in Node's order; first() throws NoSuchElementException
        // when no member has been added yet.
        return members.first();
    }
    
    /***
     * Gets all members(nodes) of this run
     * @return a sorted collection of members
     */
    public SortedSet<Node> getNodes()
    {
        // Returns the set itself, so changes made through it change this run.
        return members;
    }
    
    /***
     * Compares two run on the basis of I_v nodes
     * these runs.
     * @param run, run to compare
     * @return 0 if two runs are equal, < 0 if this run is less than run
     *          and > 0 if this run is greater than run.
     */
    public int compareTo(Run run)
    {
        // Compares node numbers directly instead of subtracting, so no int overflow; this order
        // agrees with equals, which also uses only the node number.
        if(i_vNode.getNodeNumber()< run.i_vNode.getNodeNumber()) 
            return -1;
        else if(i_vNode.getNodeNumber()> run.i_vNode.getNodeNumber()) 
            return 1;
        else 
            return 0;
    }
    
    /***
     * Checks whether two runs are equal or not. Two runs are
     * equal iff I_v of these runs are equal.
     * @param obj, run to check
     * @return true if two runs are equal
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if((obj == null) || (obj.getClass() != this.getClass()))
            return false;
        // object must be Run at this point
        Run run = (Run)obj;
        if(i_vNode.getNodeNumber() == run.i_vNode.getNodeNumber()) 
            return true;
        else 
            return false;
    }
}
