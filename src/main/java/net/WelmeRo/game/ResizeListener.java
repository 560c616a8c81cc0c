/*
 * Component listener that asks the owner to recompute its table layout each time the component is
 * resized.
 */
package net.WelmeRo.game;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Listens to resize events in order to resize the table.
 */
final class ResizeListener extends ComponentAdapter {


	private final GamePanel2 owner;

	ResizeListener(GamePanel2 owner) {
		this.owner = owner;
	}


	public void componentResized(ComponentEvent e) {
		GamePanel2.resetLayoutOf(owner);
	}
}
