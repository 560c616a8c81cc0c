/*
 * On every move of the main frame, stores its location as the preference view.main.position.
 */
package net.WelmeRo.game;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listeners responsible for the saving the main frame location for the next
 * launch.
 */
 final class MainWindowMoveListener extends ComponentAdapter {
	private final MainFrame window;
	private final GamePanel app;

	MainWindowMoveListener(final MainFrame window, final GamePanel app) {
		super();
		this.window = window;
		this.app = app;
	}

	public final void componentMoved(final ComponentEvent e) {
		Point location = window.getLocation();
		// Example: a frame at (120, 45) is stored as "120, 45".
		app.getSettings().setProperty("view.main.position", Integer.toString(location.x) + ", "
				+ Integer.toString(location.y));
	}
}
