package galradex.detector;

public class SnippetPair implements Comparable<SnippetPair>
{
    /** Snippet for string x*/
    private Snippet xSnippet;
    
    /** Snippet for string y*/
    private Snippet ySnippet;
    
    /***
     * Creates a snippet pair with x,y snippets, ordered by string number.
     * @param s1, first snippet
     * @param s2, second snippet
     */
    public SnippetPair(Snippet s1, Snippet s2)
    {
        // With equal string numbers, s2 becomes the x snippet.
        if(s1.getStringNum() < s2.getStringNum())
        {
            xSnippet = s1;
            ySnippet = s2;
        }
        else
        {
            xSnippet = s2;
            ySnippet = s1;
        }
    }
    
    /***
     * Retrieves snippet with specified string number.
     * @param strNum, string number
     * @return snippet with specified string number
     *          or null if not found.
     */
    public Snippet getSnippet(int strNum)
    {
        // If both snippets share a string number, the x snippet is returned.
        if(xSnippet.getStringNum() == strNum)
            return xSnippet;
        else if(ySnippet.getStringNum() == strNum)
            return ySnippet;
        else
        {
           return null;
        }    
    }
    
    public int getSpan(){
		// The span is taken from the x snippet only.
		return xSnippet.getSpan();
	}
    
    /***
     * Compares two snippet pairs on the basis of their span. This 
     * return negative value if this snippet has more span than
     * the provided snippet.  
     */
    public int compareTo(SnippetPair sp)
    {
        // Larger spans sort first: spans 10 and 4 give 4 - 10 = -6, so the 10 comes first.
        return (sp.getSpan() - this.getSpan());
    }
    
    /***
     * Checks whether the provided snippet overlaps with this one.
     * @param sp, snippet pair to check with
     * @return true, if this snippet overlaps
     */
    public boolean doesOverlap(SnippetPair sp)
    { 
        // sp must hold a snippet for each string number of this pair; getSnippet returns null
        // otherwise.
        boolean result1 = xSnippet.doesOverlap(sp.getSnippet(xSnippet.getStringNum()));
        boolean result2 = ySnippet.doesOverlap(sp.getSnippet(ySnippet.getStringNum()));
        if(result1 || result2)
            return true;
        else
            return false;
    }
    
    /***
     * String representation of this snippet pair.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(xSnippet.toString());
        sb.append('\n');
        sb.append(ySnippet.toString());
        sb.append('\n');
        return sb.toString();
    }
}
