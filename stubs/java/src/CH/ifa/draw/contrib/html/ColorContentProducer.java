// Stand-in for the drawing framework's ColorContentProducer, which is in no registry: the base of the producers
// of colour content.
package src.CH.ifa.draw.contrib.html;

public class ColorContentProducer extends AbstractContentProducer {
}
