// Stand-in for the drawing framework's AreaTracker, which is in no registry: a tool that tracks an area from
// the point where the mouse went down, in the view the mouse events come from.
package src.CH.ifa.draw.contrib.zoom;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class AreaTracker {
	private Object view;
	private Point anchor;

	public void mouseDown(MouseEvent e, int x, int y) {
		view = e.getSource();
		anchor = new Point(x, y);
	}

	public Object view() {
		return view;
	}

	public Point getAnchor() {
		return anchor;
	}
}
