package galradex.views;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The content provider class is responsible for
 * providing objects to the view. It can wrap
 * existing objects in adapters or simply return
 * objects as-is. These objects may be sensitive
 * to the current input of the view, or ignore
 * it and always show the same content
 * (like Task List, for example).
*/
class TreeViewContentProvider implements IStructuredContentProvider, 
			   ITreeContentProvider {
	/**
	 * Set from CloneGroupTreeNode inputs or by initialize; rows themselves come from the input
	 * passed to getElements.
	 */
	private TreeNodable invisibleRoot;

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		System.out.println();
		if (newInput instanceof CloneGroupTreeNode)
			invisibleRoot = (CloneGroupTreeNode)newInput;
	}
	public void dispose() {
	}
	/**
	 * Top-level rows are the children of the viewer input.
	 */
	public Object[] getElements(Object parent) {
		return getChildren(parent);
	}
	public Object getParent(Object child) {
		if (child instanceof TreeNodable) {
			return ((TreeNodable)child).getParent();
		}
		return null;
	}
	public Object [] getChildren(Object parent) {
		if (parent instanceof Parentable)
			return ((Parentable)parent).getChildren();
		// Nodes that are not Parentable are leaves and get an empty array.
		return (new Object[0]);
	}
	public boolean hasChildren(Object parent) {
		if (parent instanceof Parentable)
			return ((Parentable)parent).hasChildren();
		return false;
	}
	
	public void initialize() {
		invisibleRoot = new CloneGroupTreeNode("Clones");
	}
	
	/**
	 * Ensures a root exists; an existing root is left as is.
	 */
	public void updateContent(TreeNodable newContent) {
		if (invisibleRoot == null) {
			invisibleRoot = new CloneGroupTreeNode("Clones");
		}
	}
}
