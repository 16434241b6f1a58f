package galradex.views;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node for a group of clones: a named node whose children are the matches of the group.
 */
public class CloneGroupTreeNode implements Parentable {

	TreeNodable parent;
	ArrayList<TreeNodable> children;
	String name;

	public CloneGroupTreeNode(String name) {
		parent = null;
		children = new ArrayList<TreeNodable>();
		this.name = name;
	}

	/**
	 * A node named "Clones" holding the given matches.
	 */
	public CloneGroupTreeNode(List<? extends TreeNodable> matches) {
		this("Clones");
		for (TreeNodable match : matches)
			addChild(match);
	}

	@Override
	public void setParent(TreeNodable parent) {
		this.parent = parent;
	}

	@Override
	public TreeNodable getParent() {
		return parent;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean hasChildren() {
		return children.size() > 0;
	}

	@Override
	public Object[] getChildren() {
		return children.toArray();
	}

	@Override
	public void addChild(TreeNodable child) {
		children.add(child);
		child.setParent(this);
	}

	@Override
	public void removeChild(TreeNodable child) {
		children.remove(child);
		child.setParent(null);
	}

	@Override
	public String toString() {
		return getName();
	}
}
