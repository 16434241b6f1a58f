// Stand-in for the drawing framework's CH.ifa.draw.contrib.TriangleFigure, which is in no registry: a triangle
// figure in its display box, pointing up.
package CH.ifa.draw.contrib;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public class TriangleFigure {
	private Rectangle displayBox;

	public TriangleFigure() {
		this(new Point(0, 0), new Point(0, 0));
	}

	public TriangleFigure(Point origin, Point corner) {
		displayBox = new Rectangle(origin);
		displayBox.add(corner);
	}

	/** The apex is the middle of the box's top side, the base its bottom side. */
	public Polygon getPolygon() {
		Polygon polygon = new Polygon();
		polygon.addPoint(displayBox.x + displayBox.width / 2, displayBox.y);
		polygon.addPoint(displayBox.x + displayBox.width, displayBox.y + displayBox.height);
		polygon.addPoint(displayBox.x, displayBox.y + displayBox.height);
		return polygon;
	}
}
