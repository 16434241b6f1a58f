package src.CH.ifa.draw.contrib.html;

import java.io.Serializable;
import java.net.URL;

/**
 * Content producer that refers to a URL.
 */
public class URLContentProducer extends FigureDataContentProducer implements Serializable {

	protected URL fURL;

	public  URLContentProducer() {
		super();
	}

	public  URLContentProducer(URL url) {
		super();
		fURL = url;
	}

	/**
	 * Returns a URLStub for the URL if the content is shown formatted,
	 * otherwise delegates to the superclass.
	 * @param context the context in which this figure is rendered as content
	 * @param ctxAttrName the name of the context attribute
	 * @param ctxAttrValue value of the context attribute
	 * @return the content for the URL
	 */
	public Object getContent(ContentProducerContext context, String ctxAttrName, Object ctxAttrValue) {
		// Formatted output gets a URLStub wrapping fURL, which is null after the no-arg
		// constructor. Unformatted output falls back to the superclass's figure data.
		if (context.showContentFormatted()) {
			return new URLStub(fURL);
		}
		else {
			return super.getContent(context, ctxAttrName, ctxAttrValue);
		}
	}
}
