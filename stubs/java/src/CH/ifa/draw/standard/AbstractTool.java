// Stand-in for the drawing framework's AbstractTool, which is in no registry: the base of the drawing tools,
// whose subclasses handle the mouse themselves.
package src.CH.ifa.draw.standard;

public abstract class AbstractTool {
}
