/*
 * Checks that the triangle adapter's shape is the triangle polygon and not its box, and that the
 * content producer prefers its own figure's text over the context's.
 */
package src.CH.ifa.draw.contrib.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import org.junit.Test;

import CH.ifa.draw.standard.TextHolder;

public class HtmlContribTest {

	@Test
	public void theTrianglesShapeIsItsPolygonNotItsBox() {
		Shape shape = new TriangleFigureGeometricAdapter(new Point(0, 0), new Point(10, 20)).getShape();
		assertEquals(new Rectangle(0, 0, 10, 20), shape.getBounds());
		assertTrue(shape.contains(5, 15));
		// The bounds equal the box, so only contains tells the triangle from the box. (1,2) lies
		// inside the box but left of the edge from the apex (5,0) to (0,20), and at y=2 that edge
		// is at x=4.5.
		assertFalse(shape.contains(1, 2));
	}

	@Test
	public void theTextComesFromTheFigureOrElseFromTheContextValue() {
		TextHolderContentProducer producer = new TextHolderContentProducer();
		TextHolder context = () -> "from the context";
		assertEquals("from the context", producer.getContent(null, "text", context));
		producer.fFigure = () -> "from the figure";
		assertEquals("from the figure", producer.getContent(null, "text", context));
	}
}
