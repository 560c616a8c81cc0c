/*
 * Redraws the current play and repaints the panel. It is enabled only in game state 12 while a
 * card is held, and registers as a held-card listener so each notification recomputes that state.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

final class CardAgainAction
extends ControlledAction
implements HeldCardListener {

	
	private final GamePanel2 panel;

	CardAgainAction(GamePanel2 gamePanel) {
		super("card-again", GamePanel2.getGameOf(gamePanel));
		panel = gamePanel;
	
		GamePanel2.getSelectAndConfirmPlayOf(panel).addListener(this);
		// Sets the first enabled state here, since no held-card notification has arrived yet.
		refreshState();
	}
	

	public final void actionPerformed(ActionEvent event) {
		GamePanel2.refreshPlayOf(panel);
		panel.repaint();
	}
	
	
	/* Enable only in state 12 while a card is held, unless a sole playable card is played automatically. */
	
	public final void refreshState() {

		setEnabled(
						GamePanel2.getGameOf(panel).getState() == 12
						&&
						GamePanel2.getSelectAndConfirmPlayOf(panel).isHolding()
						&&
						(GamePanel2.getPlayableCountOf(panel) != 1
								|| !GamePanel2.getPreferencesOf(panel).getBooleanProperty("card-play.autoplay-sole-card")));
	}
	
	
	public final void refresh() {
		refreshState();
	}
}
