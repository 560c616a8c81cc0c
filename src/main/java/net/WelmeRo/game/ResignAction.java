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
	private final GameWindow game;

	/**
	 * Create the resign action.
	 * 
	 * @param window
	 *            the associated game window.
	 */
	public ResignAction(final GameWindow window) {
		super("resign", GameWindow.getGameOf(window));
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
			GameWindow.getGameOf(game).resetGame();
		}
	}

	/**
	 * Enables the feature to resign only if the game is not in state 0, is
	 * dirty or has a file.
	 */
	public final void refreshState() {
		setEnabled(GameWindow.getGameOf(game).getState() != 0 || GameWindow.getGameOf(game).isDirty() || GameWindow.getGameOf(game).getFile() != null);
	}
}
