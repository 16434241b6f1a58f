/*
 * Wraps an image and divides its reported width and height by a scale factor; all other Image
 * calls go to the wrapped image.
 */
package src.CH.ifa.draw.contrib.zoom;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * Wrapper around an Image that scales size queries by the zoom factor.
 */
public class DoubleBufferImage extends Image {

	private Image real;
	private double scale;

	public  DoubleBufferImage(Image real, double scale) {
		this.real = real;
		this.scale = scale;
	}

	public Image getRealImage() {
		return this.real;
	}

	/**
	 * ImageObserver cannoot be wrapped easyly.
	 */
	public int getHeight(ImageObserver observer) {
		// The cast truncates toward zero, so with scale 2.0 a real height of 301 becomes 150.
		return((int)(this.real.getHeight(observer) / this.scale));
	}

	/**
	 * ImageObserver cannoot be wrapped easyly.
	 */
	public int getWidth(ImageObserver observer) {
		return((int)(this.real.getWidth(observer) / this.scale));
	}

	public Image getScaledInstance(int width, int height, int hints) {
		return this.real.getScaledInstance(width, height, hints);
	}

	public Object getProperty(String name, ImageObserver observer) {
		return this.real.getProperty(name, observer);
	}

	public ImageProducer getSource() {
		return this.real.getSource();
	}

	public void flush() {
		this.real.flush();
	}

	/**
	 * Drawing through this context lands on the wrapped image at its own size, not scaled.
	 */
	public Graphics getGraphics() {
		return this.real.getGraphics();
	}
}
