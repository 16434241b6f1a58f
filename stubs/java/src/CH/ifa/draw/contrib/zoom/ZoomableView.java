// Stand-in for the drawing framework's ZoomableView, which is in no registry: a drawing view that zooms.
package src.CH.ifa.draw.contrib.zoom;

import java.awt.Point;
import java.awt.geom.AffineTransform;

public interface ZoomableView {
	public AffineTransform getInverseSubjectTransform();

	public void toggleSelection(Point point);
}
