// Stand-in for the drawing framework's ContentProducerContext, which is in no registry: where produced content
// is shown, formatted or not.
package src.CH.ifa.draw.contrib.html;

public interface ContentProducerContext {
	public boolean showContentFormatted();
}
