/*
 * Holds just two private fields, an int and a raw Set, and declares no methods.
 */
package src.CH.ifa.draw.standard;

import java.util.Set;

public class DeleteFromDrawingVisitor
{
	private int has_inconsistent_hierarchy;

	private Set myDeletedFigures;
}
