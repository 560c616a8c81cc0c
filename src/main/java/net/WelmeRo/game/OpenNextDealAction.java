/*
 * Menu action named "open-next-deal" that reads a save file through the game window and, if the
 * read succeeds, gives GameSerializer's current deal to the game as the pending deal and runs its
 * state machine. It is enabled only while the game reports isSlamReady.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import net.n3.nanoxml.XMLElement;

import net.WelmeRo.game2.GameSerializer;

/**
 * The action opening the next deal from a saved file.
 */
 @SuppressWarnings("serial")
final class OpenNextDealAction extends ControlledAction {
	private final GamePanel2 game;

	/**
	 * Create the "open next deal" menu item.
	 *
	 * @param game          associated game window this menuItem will be added to.
	 */
	OpenNextDealAction(final GamePanel2 game) {
		super("open-next-deal", GamePanel2.getGameOf(game));
		this.game = game;
		refreshState();
	}

	/**
	 * User asks to open a file. If a file is read, the next deal is given to
	 * the game, which is then run.
	 *
	 * @param e ignored
	 */
	public final void actionPerformed(final ActionEvent e) {
		XMLElement deal;

		if ((deal = GamePanel2.readSaveFileOf(game, null, false)) != null) {
			// The deal comes from GameSerializer, which reads it from the returned element.
			GameSerializer.load(deal, null, null, null);
			GamePanel2.getGameOf(game).setPendingDeal(GameSerializer.getCurrentDeal());
			GamePanel2.getGameOf(game).runStateMachine();
		}
	}

	/**
	 * Enables this item according to the game.
	 */
	public final void refreshState() {
		setEnabled(GamePanel2.getGameOf(game).isSlamReady());
	}
}
