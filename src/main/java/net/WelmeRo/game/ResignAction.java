/*
 * Menu action named "resign" that resets the game after the window confirms the abandon. It is
 * enabled whenever the game has left state 0, is dirty, or has a file.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

/**
 * The <code>Resign</code> action.
 * 
 */
@SuppressWarnings("serial")
final class ResignAction extends ControlledAction {
	/** Associated game window. */
	private final GamePanel2 game;

	/**
	 * Create the resign action.
	 * 
	 * @param window
	 *            the associated game window.
	 */
	public ResignAction(final GamePanel2 window) {
		super("resign", GamePanel2.getGameOf(window));
		game = window;
		refreshState();
	}

	/**
	 * Resigns from the game.
	 * 
	 * @param arg0
	 *            <em>ignored</em>.
	 */
	public final void actionPerformed(final ActionEvent arg0) {
		// If the confirmation returns false, the game is left unchanged.
		if (game.confirmAbandon()) {
			GamePanel2.getGameOf(game).resetGame();
		}
	}

	/**
	 * Enables the feature to resign only if the game is not in state 0, is
	 * dirty or has a file.
	 */
	public final void refreshState() {
		setEnabled(GamePanel2.getGameOf(game).getState() != 0 || GamePanel2.getGameOf(game).isDirty() || GamePanel2.getGameOf(game).getFile() != null);
	}
}
