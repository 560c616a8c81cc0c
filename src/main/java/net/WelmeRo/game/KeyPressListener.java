/*
 * Closes the splash window on any key press, through SplashFrame.closeSplash.
 */
package net.WelmeRo.game;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyPressListener
extends KeyAdapter {
	
	
	private final SplashFrame target;
	
	KeyPressListener(SplashFrame panel) {
		target = panel;
	}
	
	
	public final void keyPressed(KeyEvent event) {
		SplashFrame.closeSplash(target);
	}
}
