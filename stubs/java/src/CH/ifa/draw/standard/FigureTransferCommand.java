// Stand-in for the drawing framework's FigureTransferCommand, which is in no registry: the base of the commands
// that move figures to and from the clipboard, whose subclasses execute themselves.
package src.CH.ifa.draw.standard;

public abstract class FigureTransferCommand {
}
