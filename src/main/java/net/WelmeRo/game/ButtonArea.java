/*
 * A card panel that draws a hand and either a given stack or six card backs. When a listener is
 * set, the whole panel becomes one clickable area and a left click calls that listener. setup must
 * run before painting or clicks, and it stores the listener before refresh so that the hit box
 * follows it.
 */
package net.WelmeRo.game;

import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import net.WelmeRo.game2.Card;

/**
 * Panel of cards, with buttonArea managing.
 */
final class ButtonArea extends CardPanel {
	/**
	 * Listener notified when the area is clicked, or <code>null</code>.
	 */
	private ActionListener listener;

	/**
	 * @param hand  the 6 cards to display.
	 * @param stack <code>null</code> or the cards of the stack.
	 * @param listener the listener notified on click, or <code>null</code>.
	 */
	final void setup(final Card[] hand, final Card[] stack, ActionListener listener) {
		this.setCards(hand);
		this.setStack(stack);
		this.listener = listener;
		refresh();
	}

	/**
	 * Draws the hand, then the stack or, without stack, six card backs.
	 */
	public final void paint(final Graphics g) {
		drawCards(g, false); // draw the hand
		if (stack != null) {
			drawStack(g);
		} else {
			for (int i = 0; i < 6; i++) {
				// Without a stack, six backs are drawn side by side from handX, one card width
				// apart.
				g.drawImage(images.getBackImage(), handX + i * images.getWidth(), handY, panel);
			}
		}
	}

	/**
	 * Notifies the listener on a left click.
	 * <p/>
	 *
	 * @param e the mouse event to respond.
	 */
	public final void mouseReleased(final MouseEvent e) {
		showPopup(e);
		if (e.isConsumed()) return;
		// Only responds to left mouse button
		if (e.getButton() != MouseEvent.BUTTON1) return;

		if (listener != null) {
			// The hover cursor is cleared before the listener runs, and the listener receives a
			// null event.
			setHoverCursor(-1);
			listener.actionPerformed(null);
		}
	}

	/**
	 * Makes the whole panel clickable when a listener is set.
	 */
	public final void refresh() {
		clearHitBoxes();
		// Treats only if there is a listener.
		if (listener == null) return;
		// A single hit box with cursor type 4 covers the whole panel; with no listener there is
		// none.
		addHitBox(4, 0, 0, panel.getWidth(), panel.getHeight());
	}
}
