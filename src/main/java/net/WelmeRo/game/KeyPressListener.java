package net.WelmeRo.game;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyPressListener
extends KeyAdapter {
	
	
	private final DismissibleWindow target;
	
	KeyPressListener(DismissibleWindow panel) {
		target = panel;
	}
	
	
	/* The methods of KeyAdapter */

	public final void keyPressed(KeyEvent event) {
		DismissibleWindow.dismiss(target);
	}
}
