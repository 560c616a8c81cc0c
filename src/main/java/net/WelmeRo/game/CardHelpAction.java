/*
 * Menu action named "card-help" that shows card help through the window's select-and-confirm
 * play board. If that handler is not the current one, it is first loaded with the game's hand, trick,
 * selected card, card availability, players, taker, current player and card click handler, then installed as
 * the mouse handler. refreshState decides whether the item is enabled; it runs at construction and
 * whenever rules.restrictions changes.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import jaltara.gui.tools.MyPropertiesListener;

/**
 * Displays a card visualiser.
 */
@SuppressWarnings("serial")
final class CardHelpAction extends ControlledAction implements MyPropertiesListener {

	private final GamePanel2 game; 

	/**
	 * Create the card help.
	 *
	 * @param game
	 *            the associated game window.
	 */
	CardHelpAction(GamePanel2 game) {
		super("card-help", GamePanel2.getGameOf(game));
		this.game = game;
		GamePanel2.getPreferencesOf(game).addPropertyListener(this, "rules.restrictions");
		refreshState();
	}

	/**
	 * Shows card help.
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Compares references, so the handler is set up and installed only when another one is
		// current; otherwise its existing state is reused.
		if (GamePanel2.getMouseHandlerOf(game) != GamePanel2.getSelectAndConfirmPlayOf(game)) {
			GamePanel2.getSelectAndConfirmPlayOf(game).setup(GamePanel2.getGameOf(game).getHand(), GamePanel2.getGameOf(game).getTrickCards(), GamePanel2.getGameOf(game).getTrickWinner(), GamePanel2.getGameOf(game).getSelectedCard(), GamePanel2.getGameOf(game).getCardAvailability(), GamePanel2.getGameOf(game).getPlayers(), GamePanel2.getGameOf(game).getCurrentGame().getTaker(), GamePanel2.getGameOf(game).getCurrentPlayer(), GamePanel2.getCardClickHandlerOf(game));
			GamePanel2.setMouseHandlerOf(game, GamePanel2.getSelectAndConfirmPlayOf(game));
		}
		GamePanel2.getSelectAndConfirmPlayOf(game).dropHeld();
	}

	/**
	 * Card help preferences have changed.
	 *
	 * @param key
	 *            <em>unused</em>.
	 */
	public final void propertyChanged(final String key) {
		refreshState();
	}

	/**
	 * Disables the Card help menu item if:
	 * <ul>
	 * <li>the game state is not 12,</li>
	 * <li>restriction to user knowledge is enabled,</li>
	 * <li>there is only one playable card and auto-play is enabled.</li>
	 * </ul>
	 */
	public final void refreshState() {
		// Example: in state 12 with restrictions off but only one playable card and auto-play of a
		// sole card on, the item is disabled.
		setEnabled(GamePanel2.getGameOf(game).getState() == 12 
				&& !GamePanel2.getPreferencesOf(game).getBooleanProperty("rules.restrictions")
				&& !(GamePanel2.getPlayableCountOf(game) == 1 && GamePanel2.getPreferencesOf(game).getBooleanProperty("card-play.autoplay-sole-card")));
	}
}
