// Stand-in for the drawing framework's GeometricFigure, which is in no registry: a figure whose outline is a
// shape.
package src.CH.ifa.draw.contrib.html;

import java.awt.Shape;

public interface GeometricFigure {
	public Shape getShape();
}
