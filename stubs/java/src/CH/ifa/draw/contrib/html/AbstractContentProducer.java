// Stand-in for the drawing framework's AbstractContentProducer, which is in no registry: the base of the
// content producers, holding the figure whose content they produce.
package src.CH.ifa.draw.contrib.html;

import CH.ifa.draw.standard.TextHolder;

public abstract class AbstractContentProducer {
	protected TextHolder fFigure;
}
