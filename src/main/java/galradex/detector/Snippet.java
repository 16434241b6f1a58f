package galradex.detector;

/***
 * This class represents a snippet from a string.
 *
 */
public final class Snippet
{
    /** String number*/
    private int t_stringNum;
    
    /** Begin position*/
    private int t_begin;
    
    /** End position*/
    private int t_end;
    
    /***
     * Creates a snippet object from the specified string number
     * and starting & ending character position
     * @param str, string position
     * @param begin, begin character position
     * @param end, end character position
     */
    public Snippet(int str, int begin, int end)
    {
        t_stringNum = -1;
        t_begin = -1;
        t_end = -1;        
        t_stringNum = str;
        t_begin = begin;
        t_end = end;
    }
    
    /***
     * Creates a snippet object from the specified string number
     * and index pair.
     * @param str, string position
     * @param pair, begin/end character position
     */
    public Snippet(int str, IndexPair pair)
    {
        t_stringNum = -1;
        t_begin = -1;
        t_end = -1;        
        t_stringNum = str;
        t_begin = pair.getBeginIndex();
        t_end = pair.getEndIndex();
    }
    
    /***
     * Sets the string number.
     * @param num, string number
     */
    public void setStringNum(int num)
    {
        t_stringNum = num;
    }
    
    /***
     * Retrieves the string number.
     * @return string number
     */
    public int getStringNum()
    {
        return t_stringNum;
    }
    
    /***
     * Gets begin character index
     * @return begin index
     */
    public int getBeginIndex()
    {
        return t_begin;
    }
    
    /***
     * Sets begin character index
     * @param index, begin index to set
     */
    public void setBeginIndex(int index)
    {
        t_begin = index;
    }
    
    /***
     * Gets end character index
     * @return end index
     */
    public int getEndIndex()
    {
        return t_end;
    }
    
    /***
     * Sets end character index
     * @param index, end index to set
     */
    public void setEndIndex(int index)
    {
        t_end = index;
    }
    
    /***
     * Decreases end index to specified amount
     * @param val, amount to decrease
     */
    public void reduceEndIndex(int val)
    {
        // No check keeps end at or above begin; reducing [3, 7] by 2 gives [3, 5].
        t_end -= val;
    }
    
    /***
     * Gets copy of this snippet
     * @return snippet copy
     */
    public Snippet getCopy()
    {
        // The copy holds only ints, so setters on it leave this snippet unchanged.
        return new Snippet(t_stringNum, t_begin, t_end);
    }
    
    /***
     * Finds span of this snippet
     * @return span
     */
    public int getSpan()
    {
        // Both ends count, so [3, 7] spans 5 and a one-character snippet [4, 4] spans 1.
        return(t_end - t_begin +1);
    }
    
    /***
     * Checks whether the provided snippet is similar to
     * this one or not.
     * @param sp, snippet to check
     * @return true if snippet is equal else false
     */
    public boolean equals(Snippet sp)
    {
        // This overloads rather than overrides equals(Object), so collections and equals(Object)
        // calls still compare by identity.
        if((t_stringNum == sp.t_stringNum)
            && (t_begin == sp.t_begin) && (t_end == sp.t_end))
            return true;
        else return false;
    }
    
    /***
     * Checks whether the provided snippet overlaps with this one.
     * @param sp, snippet to check
     * @return true if two snippets are overlapping.
     */
    public boolean doesOverlap(Snippet sp)
    {
        // Snippets from different strings never overlap.
        if(t_stringNum != sp.t_stringNum)
            return false;
        // Both ends are inclusive: [3, 5] and [5, 8] overlap at index 5, while [3, 5] and [6, 8]
        // do not.
        if(((t_begin >= sp.t_begin) && (t_begin <= sp.t_end)) 
           || ((sp.t_begin >= t_begin) && (sp.t_begin <= t_end)))
        {
            return true;
        }
        else 
            return false;
    }
    
    /***
     * String representation of this snippet.
     */
    public String toString()
    {
        // Produces text such as "String-2: [3, 7]".
        String str="String-";
        str += t_stringNum;
        str += ": [";
        str+= t_begin;
        str+= ", ";
        str+= t_end;
        str+= "]";
        return str;
    }
}
