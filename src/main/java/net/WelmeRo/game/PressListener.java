/*
 * Closes the splash window as soon as any mouse button goes down, through SplashFrame.closeSplash.
 */
package net.WelmeRo.game;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PressListener
extends MouseAdapter {
	
	
	private final SplashFrame target;
	
	PressListener(SplashFrame panel) {
		target = panel;
	}
	
	
	/* A mouse press dismisses the window. */

	public final void mousePressed(MouseEvent event) {
		SplashFrame.closeSplash(target);
	}
}
