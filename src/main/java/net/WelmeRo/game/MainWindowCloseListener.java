/*
 * When the user closes the main frame, calls endGame on the application.
 */
package net.WelmeRo.game;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener responsible for the quit action when the user clicks on the close
 * button in the frame.
 */
 final class MainWindowCloseListener extends WindowAdapter {
	private final GamePanel app;

	MainWindowCloseListener(final MainFrame window, final GamePanel app) {
		super();
		this.app = app;
	}

	public final void windowClosing(final WindowEvent e) {
		app.endGame();
	}
}
