/*
 * Ignores the clicked index: it snapshots the panel's game, then advances that game's state
 * machine.
 */
package net.WelmeRo.game;

final class ContinueClickHandler
extends ClickHandler {
	
	
	private final GamePanel2 panel;
	
	ContinueClickHandler(GamePanel2 gamePanel) {
		panel = gamePanel;
	}
	
	
	final void onClick(int index) {
		GamePanel2.getGameOf(panel).takeSnapshot();
		GamePanel2.getGameOf(panel).runStateMachine();
	}
}
