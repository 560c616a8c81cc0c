/*
 * A game state listener that refreshes the panel's title through GamePanel2.refreshTitleOf on
 * every state change.
 */
package net.WelmeRo.game;

import net.WelmeRo.game2.Listener;

final class TitleRefresher
implements Listener {
	
	
	private final GamePanel2 panel;
	
	TitleRefresher(GamePanel2 gamePanel) {
		panel = gamePanel;
	}
	
	
	public final void onStateChanged() {
		GamePanel2.refreshTitleOf(panel);
	}
}
