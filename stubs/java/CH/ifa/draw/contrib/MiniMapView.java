// Stand-in for the drawing framework's CH.ifa.draw.contrib.MiniMapView, which is in no registry: a view that
// shows a small map of another component, its mapped component.
package CH.ifa.draw.contrib;

import java.awt.Component;

import javax.swing.JComponent;

public class MiniMapView extends JComponent {
	private Component mappedComponent;

	public void setMappedComponent(Component mappedComponent) {
		this.mappedComponent = mappedComponent;
	}

	public Component getMappedComponent() {
		return mappedComponent;
	}
}
