/*
 * Tree node that owns children; TreeViewContentProvider expands only nodes of this type.
 */
package galradex.views;

public interface Parentable extends TreeNodable{
	public boolean hasChildren();
	public Object[] getChildren();
	public void addChild(TreeNodable child);
	public void removeChild(TreeNodable child);
}
