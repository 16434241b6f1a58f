/*
 * Tests three zoom pieces against a small panel view. The minimap returns its mapped view's
 * inverse transform, the area tracker toggles selection only on a Shift release, and the double
 * buffer image reports its size divided by its scale.
 */
package src.CH.ifa.draw.contrib.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

public class ZoomContribTest {

	@SuppressWarnings("serial")
	static class View extends JPanel implements ZoomableView {
		/**
		 * Holds the last point passed to toggleSelection, and stays null until a toggle happens.
		 */
		Point toggled;

		public AffineTransform getInverseSubjectTransform() {
			return AffineTransform.getScaleInstance(0.5, 0.5);
		}

		public void toggleSelection(Point point) {
			toggled = point;
		}
	}

	@Test
	public void theMiniMapTakesTheInverseTransformOfItsZoomableView() {
		MiniMapZoomableView miniMap = new MiniMapZoomableView();
		miniMap.setMappedComponent(new View());
		assertEquals(AffineTransform.getScaleInstance(0.5, 0.5), miniMap.getInverseSubjectTransform());
	}

	@Test
	public void onlyAShiftReleaseTogglesTheSelectionAtTheAnchor() {
		View view = new View();
		ZoomAreaTracker tracker = new ZoomAreaTracker();
		tracker.mouseDown(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 3, 4, 1, false), 3, 4);
		tracker.mouseUp(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 9, 9, 1, false), 9, 9);
		assertNull(view.toggled);
		// Only this release carries SHIFT_MASK, and the point toggled is the press at (3, 4), not
		// the release at (9, 9).
		tracker.mouseUp(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, InputEvent.SHIFT_MASK, 9, 9, 1, false), 9, 9);
		assertEquals(new Point(3, 4), view.toggled);
	}

	@Test
	public void theDoubleBufferReportsTheRealSizeDividedByTheScale() {
		DoubleBufferImage image = new DoubleBufferImage(new BufferedImage(401, 300, BufferedImage.TYPE_INT_RGB), 2.0);
		// 401 / 2.0 is 200.5, yet the width reads 200, so the fraction is dropped; 300 / 2.0 gives
		// 150 exactly.
		assertEquals(200, image.getWidth(null));
		assertEquals(150, image.getHeight(null));
	}
}
