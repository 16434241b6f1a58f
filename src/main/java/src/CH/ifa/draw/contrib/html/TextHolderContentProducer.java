package src.CH.ifa.draw.contrib.html;

import java.io.Serializable;

import CH.ifa.draw.standard.TextHolder;

public class TextHolderContentProducer extends AbstractContentProducer implements Serializable {

	public  TextHolderContentProducer() {
		super();
	}

	/**
	 * Returns the text of the text holder figure. If no figure is assigned,
	 * the context attribute value is used as the text holder.
	 * @param context the context in which this figure is rendered as content
	 * @param ctxAttrName the name of the context attribute
	 * @param ctxAttrValue value of the context attribute
	 * @return the text of the figure
	 */
	public Object getContent(ContentProducerContext context, String ctxAttrName, Object ctxAttrValue) {
		// An assigned figure takes precedence; otherwise ctxAttrValue must be a TextHolder, or the
		// cast throws ClassCastException.
		TextHolder _theFigure = (fFigure != null) ? fFigure : (TextHolder)ctxAttrValue;
		return _theFigure.getText();
	}
}
