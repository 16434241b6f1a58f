/*
 * Parentable node whose constructor sets a null parent, an empty CloneGroupTreeNode list and the
 * name "Clone-Groups", while every interface method ignores its argument or returns null or false,
 * so a viewer treats it as an unnamed leaf.
 */
package galradex.views;

import java.util.ArrayList;

public class GroupRoot implements Parentable {
	
	TreeNodable parent;
	ArrayList<CloneGroupTreeNode> children;
	String name;
	
	public GroupRoot() {
		parent = null;
		children = new ArrayList<CloneGroupTreeNode>();
		name = "Clone-Groups";
	}

	@Override
	public void setParent(TreeNodable parent) {
	}

	@Override
	public TreeNodable getParent() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public boolean hasChildren() {
		return false;
	}

	@Override
	public Object[] getChildren() {
		return null;
	}

	@Override
	public void addChild(TreeNodable child) {
	}

	@Override
	public void removeChild(TreeNodable child) {
	}

}
