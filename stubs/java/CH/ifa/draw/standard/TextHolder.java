// Stand-in for the drawing framework's CH.ifa.draw.standard.TextHolder, which is in no registry: a figure that
// holds text.
package CH.ifa.draw.standard;

public interface TextHolder {
	public String getText();
}
