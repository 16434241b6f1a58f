/*
 * Adapts a triangle figure to the geometric figure interface by handing out its polygon as the
 * shape.
 */
package src.CH.ifa.draw.contrib.html;

import java.awt.Point;
import java.awt.Shape;

import CH.ifa.draw.contrib.TriangleFigure;

public class TriangleFigureGeometricAdapter extends TriangleFigure implements GeometricFigure {

	public  TriangleFigureGeometricAdapter() {
		super();
	}

	public  TriangleFigureGeometricAdapter(Point origin, Point corner) {
		super(origin, corner);
	}

	public Shape getShape() {
		return this.getPolygon();
	}
}
