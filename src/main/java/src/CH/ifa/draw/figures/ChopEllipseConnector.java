/*
 * Declares a connector class with a serialVersionUID constant and a single constructor that always
 * throws java.lang.Error.
 */
package src.CH.ifa.draw.figures;

public class ChopEllipseConnector {
	private static final long serialVersionUID = -3165091511154766610L;

	/**
	 * Every new ChopEllipseConnector() fails with the Error, so no instance is ever created.
	 */
	public ChopEllipseConnector() {
		throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package src.CH.ifa.draw.figures\n\tThe import CH.ifa.draw.util.Geom cannot be resolved\n\tChopBoxConnector cannot be resolved to a type\n\tFigure cannot be resolved to a type\n\tFigure cannot be resolved to a type\n");
	}
}
