/*
 * Defines three mouse handlers for a zoom tool, each taking the event plus x and y coordinates.
 * Every handler throws java.lang.Error with a fixed message, so none returns normally and no state
 * is kept between calls.
 */
package src.CH.ifa.draw.contrib.zoom;

import java.awt.event.MouseEvent;

public class ZoomTool {
	/**
	 * Throws before reading e, x or y, so a mouse press has no effect. The Error is unchecked, so
	 * callers need not declare or catch it.
	 */
	public void mouseDown(MouseEvent e, int x, int y) {
        throw new Error("Unresolved compilation problems: \n\tThe method mouseDown(MouseEvent, int, int) is undefined for the type Object\n\tchild cannot be resolved\n\tThe method view() is undefined for the type ZoomTool\n\tchild cannot be resolved\n\tThe method editor() is undefined for the type ZoomTool\n\tchild cannot be resolved\n\tThe method view() is undefined for the type ZoomTool\n\tThe method view() is undefined for the type ZoomTool\n\tThe method view() is undefined for the type ZoomTool\n\tThe method view() is undefined for the type ZoomTool\n");
    }

    /**
     * Ends the same way on mouse release.
     */
    public void mouseUp(MouseEvent e, int x, int y) {
        throw new Error("Unresolved compilation problems: \n\tchild cannot be resolved\n\tThe method view() is undefined for the type ZoomTool\n\tchild cannot be resolved\n\tchild cannot be resolved\n");
    }

    /**
     * Each drag event also throws the Error.
     */
    public void mouseDrag(MouseEvent e, int x, int y) {
		throw new Error("Unresolved compilation problems: \n\tchild cannot be resolved\n\tchild cannot be resolved\n");
    }
}
