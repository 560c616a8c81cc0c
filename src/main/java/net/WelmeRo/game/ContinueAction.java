/*
 * Action that stops any playing sound before running the game's state machine, so the sound does
 * not carry over.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ContinueAction
extends AbstractAction {
	
	
	private final GamePanel2 panel;
	
	ContinueAction(GamePanel2 gamePanel) {
		super("continue");
		panel = gamePanel;
	}
	
	
	public final void actionPerformed(ActionEvent event) {
		GamePanel2.getSoundsOf(panel).stop();
		GamePanel2.getGameOf(panel).runStateMachine();
	}
}
