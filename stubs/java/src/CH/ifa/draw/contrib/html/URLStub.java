// Stand-in for the drawing framework's URLStub, which is in no registry: content that stands for a URL.
package src.CH.ifa.draw.contrib.html;

import java.net.URL;

public class URLStub {
	private URL url;

	public URLStub(URL url) {
		this.url = url;
	}
}
