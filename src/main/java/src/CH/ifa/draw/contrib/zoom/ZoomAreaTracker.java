/*
 * When the mouse is released with Shift held, toggles the selection at the tracker's anchor in the
 * zoomable view; otherwise the release does nothing.
 */
package src.CH.ifa.draw.contrib.zoom;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Area tracker used with zoomable views.
 */
public class ZoomAreaTracker extends AreaTracker {

	public void mouseUp(MouseEvent e, int x, int y) {
		boolean multipleSelecton = (e.getModifiers() & InputEvent.SHIFT_MASK) != 0;
		if (multipleSelecton) {
			((ZoomableView)view()).toggleSelection(this.getAnchor());
		}
	}
}
