package net.WelmeRo.a.ui;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** A listener which stores a window's position in the settings whenever it is moved.
**/

final class PositionSaver extends ComponentAdapter {
private final BaseDialog owner;
private final String name;


PositionSaver(BaseDialog p_owner, String p_name) {
	super();
	owner = p_owner;
	name = p_name;
	}
// positionsaver().


public final void componentMoved(ComponentEvent event) {
	Point location = owner.getLocation();
	owner.settings.setProperty(name, new StringBuffer().append(Integer.toString(location.x)).append(", ").append(Integer.toString(location.y)).toString());
	}
// componentMoved().
}
// positionsaver
