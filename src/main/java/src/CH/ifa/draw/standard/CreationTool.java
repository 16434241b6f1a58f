/*
 * A mouse-driven tool built on AbstractTool whose only methods are activate and the mouse down,
 * drag and up handlers. Each of the four throws an Error as soon as it is entered. No field is set
 * before the throw, so every call ends the same way whatever the event.
 */
package src.CH.ifa.draw.standard;

import java.awt.event.MouseEvent;

public class CreationTool extends AbstractTool
{

	private int has_inconsistent_hierarchy_2;

	public void activate()
	{
		throw new Error("Unresolved compilation problem: \n\tThe method getActiveView() is undefined for the type CreationTool\n");
	}

	/**
	 * The MouseEvent and the x and y coordinates are never read, and a press always ends in an
	 * Error.
	 */
	public void mouseDown(MouseEvent e, int x, int y)
	{
		throw new Error("Unresolved compilation problems: \n\tThe method createFigure() is undefined for the type CreationTool\n\tThe method view() is undefined for the type CreationTool\n\tThe method getCreatedFigure() is undefined for the type CreationTool\n\tThe method getAddedFigure() is undefined for the type CreationTool\n");
	}

	/**
	 * A drag throws at once as well, so no position is tracked between the press and the release.
	 */
	public void mouseDrag(MouseEvent e, int x, int y)
	{
		throw new Error("Unresolved compilation problems: \n\tThe method getAddedFigure() is undefined for the type CreationTool\n\tThe method getAddedFigure() is undefined for the type CreationTool\n");
	}

	/**
	 * A release also throws before touching any field, so callers must expect an Error from every
	 * event.
	 */
	public void mouseUp(MouseEvent e, int x, int y)
	{
		throw new Error("Unresolved compilation problems: \n\tThe method getAddedFigure() is undefined for the type CreationTool\n\tThe method getCreatedFigure() is undefined for the type CreationTool\n\tThe method drawing() is undefined for the type CreationTool\n\tThe method getAddedFigure() is undefined for the type CreationTool\n\tThe method setUndoActivity(null) is undefined for the type CreationTool\n\tThe method createUndoActivity() is undefined for the type CreationTool\n\tThe method getUndoActivity() is undefined for the type CreationTool\n\tThe method getAddedFigure() is undefined for the type CreationTool\n\tThe method setAddedFigure(null) is undefined for the type CreationTool\n\tThe method setCreatedFigure(null) is undefined for the type CreationTool\n\tThe method editor() is undefined for the type CreationTool\n");
	}

}
