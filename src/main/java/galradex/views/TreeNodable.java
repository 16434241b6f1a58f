/*
 * Node contract of a parent link and a name, used by the content provider's getParent.
 */
package galradex.views;

public interface TreeNodable {
	public void setParent(TreeNodable parent);
	public TreeNodable getParent();
	public String getName();
	public void setName(String name);
}
