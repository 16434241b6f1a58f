package src.CH.ifa.draw.contrib.zoom;

import java.awt.geom.AffineTransform;

import CH.ifa.draw.contrib.MiniMapView;

/**
 * Mini map view whose mapped component is a zoomable view.
 */
public class MiniMapZoomableView extends MiniMapView {

	/**
	 * The mapped component must be a ZoomableView, or the cast throws.
	 */
	public AffineTransform getInverseSubjectTransform() {
		return(((ZoomableView)this.getMappedComponent()).getInverseSubjectTransform());
	}
}
