/*
 * Action that runs the game's state machine. It is enabled only while the game is in state 17, and
 * refreshState sets this flag, first from the constructor.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

final class NextRandomDealAction
extends ControlledAction {
	
	
	private final GamePanel2 panel;
	
	NextRandomDealAction(GamePanel2 gamePanel) {
		super("next-random-deal", GamePanel2.getGameOf(gamePanel));
		panel = gamePanel;
		
		refreshState();
	}
	
	
	public final void actionPerformed(ActionEvent event) {
		GamePanel2.getGameOf(panel).runStateMachine();
	}
	
	
	public final void refreshState() {
		setEnabled(GamePanel2.getGameOf(panel).getState() == 17);
	}
}
