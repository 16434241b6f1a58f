/*
 * Declares a GeometricFigure implementation that is built from nothing or from an origin and a
 * corner Point, and whose getShape returns a java.awt.Shape. Both constructors and getShape throw
 * java.lang.Error as soon as they run. No instance can be created, and no caller gets a Shape
 * back. Error is unchecked and is not an Exception, so catch clauses for Exception do not stop it.
 */
package src.CH.ifa.draw.contrib.html;

import java.awt.Point;
import java.awt.Shape;

public class EllipseFigureGeometricAdapter extends Object implements GeometricFigure
{
    public EllipseFigureGeometricAdapter()
    {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package src.CH.ifa.draw.contrib.html\n\tThe import CH.ifa.draw.figures.EllipseFigure cannot be resolved\n\tThe import CH.ifa.draw.framework.Connector cannot be resolved\n\tThe import CH.ifa.draw.framework.Figure cannot be resolved\n\tThe import CH.ifa.draw.framework.FigureChangeListener cannot be resolved\n\tThe import CH.ifa.draw.framework.Locator cannot be resolved\n\tThe import CH.ifa.draw.util.StorableInput cannot be resolved\n\tThe import CH.ifa.draw.util.StorableOutput cannot be resolved\n\tEllipseFigure cannot be resolved to a type\n\tThe constructor Object(Point, Point) is undefined\n\tThe method displayBox() is undefined for the type EllipseFigureGeometricAdapter\n");
    }

    /**
     * The body throws before either Point is read, so passing null for origin or corner changes
     * nothing.
     */
    public EllipseFigureGeometricAdapter(Point origin, Point corner)
    {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package src.CH.ifa.draw.contrib.html\n\tThe import CH.ifa.draw.figures.EllipseFigure cannot be resolved\n\tThe import CH.ifa.draw.framework.Connector cannot be resolved\n\tThe import CH.ifa.draw.framework.Figure cannot be resolved\n\tThe import CH.ifa.draw.framework.FigureChangeListener cannot be resolved\n\tThe import CH.ifa.draw.framework.Locator cannot be resolved\n\tThe import CH.ifa.draw.util.StorableInput cannot be resolved\n\tThe import CH.ifa.draw.util.StorableOutput cannot be resolved\n\tEllipseFigure cannot be resolved to a type\n\tThe constructor Object(Point, Point) is undefined\n\tThe method displayBox() is undefined for the type EllipseFigureGeometricAdapter\n");
    }

    /**
     * Every call throws an Error, so no Shape and not even null is returned; since both
     * constructors also throw, no instance exists to call it on.
     */
    public Shape getShape()
    {
        throw new Error("Unresolved compilation problem: \n\tThe method displayBox() is undefined for the type EllipseFigureGeometricAdapter\n");
    }

    
}
