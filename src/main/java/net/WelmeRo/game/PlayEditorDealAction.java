package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import net.WelmeRo.editor.ModelListener;

final class PlayEditorDealAction
extends ControlledAction
implements ModelListener {
	
	
	private final GamePanel2 panel;
	
	PlayEditorDealAction(GamePanel2 gamePanel) {
		super("play-editor-deal", GamePanel2.getGameOf(gamePanel));
		panel = gamePanel;
		
		GamePanel2.getScoresOf(panel).addListener(this);
		refreshState();
	}
	
	
	/* The interface Action */

	public final void actionPerformed(ActionEvent event) {
		GamePanel2.getGameOf(panel).setPendingDeal(GamePanel2.getScoresOf(panel).getDeal());
		GamePanel2.getGameOf(panel).runStateMachine();
	}
	
	
	/* The methods of ControlledAction */
	
	public final void refreshState() {
		
		setEnabled(
				GamePanel2.getScoresOf(panel).isFinished()
				&&
				GamePanel2.getGameOf(panel).isSlamReady());
	}
	
	
	/* The interface ModelListener */
	
	public final void modelChanged() {
		refreshState();
	}
}
