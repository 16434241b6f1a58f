package galradex.views;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Labels the nodes of the SimpleTreeView by their names, groups with a folder and matches with a
 * file image.
 */
class ViewLabelProvider extends LabelProvider {

	public String getText(Object obj) {
		if (obj instanceof TreeNodable)
			return ((TreeNodable) obj).getName();
		return obj.toString();
	}

	public Image getImage(Object obj) {
		String imageKey = ISharedImages.IMG_OBJ_ELEMENT;
		if (obj instanceof Parentable)
			imageKey = ISharedImages.IMG_OBJ_FOLDER;
		return PlatformUI.getWorkbench().getSharedImages().getImage(imageKey);
	}
}
