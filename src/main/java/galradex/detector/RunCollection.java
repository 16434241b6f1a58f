package galradex.detector;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeMap;

/***
 * This class represents Res(S_i) and R(S_i).
 *
 */
public final class RunCollection
{
    /** Class instance*/
    private static RunCollection t_RunCollection = null;
    
    /** All runs for r in current string*/
    private TreeMap<Node, Run> t_allRuns;
    
    /***
     * Private constructor.
     *
     */
    private RunCollection()
    {
        t_allRuns = new TreeMap<Node, Run>();
    }
    
    /***
     * Returns an instance of this class. Since there can
     * be only one instance so use singleton pattern
     * @return an instance of this class
     */
    public static RunCollection getRunCollection()
    {
        // Created on the first call; the runs then persist across calls until cleanUp.
        if(t_RunCollection == null)
            t_RunCollection = new RunCollection();
        return t_RunCollection;
    }
    
    /***
     * Adds a new run to the collection. This method should
     * be called when all nodes of earlier run has been
     * scanned or the collection has not been created yet
     * @param run, run to add
     */
    private void addNewRun(Run run)
    {
        // put replaces any run already stored under the same I_v node.
        t_allRuns.put(run.getI_vNode(), run);
    }
    
    /***
     * Adds a node in the collection. This assumes that
     * this method has been called in increasing post 
     * order traversal
     * @param node, node to add
     * @return true if node has successfully added to the
     *          run otherwise false 
     */
    public boolean addNode(Node node)
    {    
        // Returns true when the node joined an existing run, and false when it started a new one.
        Run run = t_allRuns.get(node.getI_v());
        if(run != null)
        {
            run.addMember(node);
            return true;
        }
        else
        {
            // A new run is keyed by the node's I_v node, and the node becomes its first member.
            run = new Run(node.getI_v());
            run.addMember(node);
            addNewRun(run);
            return false;
        }
    }
    
    /***
     * Displays all runs in the collection
     *
     */
    public void displayRuns()
    {
        Run run;
        SortedSet<Node> s;
        // TreeMap values come in ascending key order, so runs print sorted by their I_v node.
        Iterator<Run> itr = t_allRuns.values().iterator();
        
        while(itr.hasNext())
        {
            run = itr.next();
            System.out.print("\n Run with I_v node: "+ run.getI_vNode().getNodeNumber());
            System.out.print(" memebers: ");
            s = run.getNodes();
            for(Node node:s)
            {
                System.out.print(node.getNodeNumber());
            }
            System.out.println();
        }
    }
    
    /***
     * For the specified node, get head of the run
     * @param node, node to look up
     * @return head of the run to which the node belongs
     */
    public Node getLeadOfNodeRun(Node node)
    {
        Run run = t_allRuns.get(node.getI_v());
        if(run != null)
        {
            return run.getHead();
        }
        else return null;
    }
    
    /***
     * Does cleanup by deleting all runs
     */
    public void cleanUp()
    {
        // Only the runs are removed; the single instance stays in place for reuse.
        t_allRuns.clear();
    }
}
