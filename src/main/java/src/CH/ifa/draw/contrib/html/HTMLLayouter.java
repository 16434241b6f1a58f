/*
 * Declares a layout helper that works with java.awt geometry. Two methods take an origin and a
 * corner Point and return a Rectangle, and an accessor pair sets and reads Insets. The constructor
 * and every method throw java.lang.Error as soon as they run. As a result no layout is computed
 * and no Insets are kept.
 */
package src.CH.ifa.draw.contrib.html;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

public class HTMLLayouter extends Object
{
    public HTMLLayouter()
    {
        throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package src.CH.ifa.draw.contrib.html\n\tThe import CH.ifa.draw.contrib.Layoutable cannot be resolved\n\tThe import CH.ifa.draw.contrib.Layouter cannot be resolved\n\tThe import CH.ifa.draw.util.StorableInput cannot be resolved\n\tThe import CH.ifa.draw.util.StorableOutput cannot be resolved\n\tLayouter cannot be resolved to a type\n\tLayoutable cannot be resolved to a type\n\tStorableOutput cannot be resolved to a type\n\tStorableInput cannot be resolved to a type\n\tLayouter cannot be resolved to a type\n\tLayoutable cannot be resolved to a type\n");
    }

    /**
     * Neither Point is read and no Rectangle comes back; the call throws an Error.
     */
    public Rectangle calculateLayout(Point ptOrigin, Point ptCorner)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Behaves like calculateLayout: it throws an Error before any Point is used.
     */
    public Rectangle layout(Point ptOrigin, Point ptCorner)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Nothing is stored, so getInsets has no earlier value to hand back; both methods throw an
     * Error.
     */
    public void setInsets(Insets insets)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Insets getInsets()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    
}
