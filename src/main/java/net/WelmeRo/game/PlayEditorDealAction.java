package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import net.WelmeRo.game.editor.ModelListener;

final class PlayEditorDealAction
extends ControlledAction
implements ModelListener {
	
	
	private final GamePanel2 panel;
	
	PlayEditorDealAction(GamePanel2 gamePanel) {
		super("play-editor-deal", GamePanel2.getGameOf(gamePanel));
		panel = gamePanel;
		
		GamePanel2.getScoresOf(panel).addModelListener(this);
		refreshEnabled();
	}
	
	
	/* The interface Action */

	public final void actionPerformed(ActionEvent event) {
		GamePanel2.getGameOf(panel).startDeal(GamePanel2.getScoresOf(panel).getDeal());
		GamePanel2.getGameOf(panel).advance();
	}
	
	
	/* The methods of ControlledAction */
	
	public final void refreshEnabled() {
		
		setEnabled(
				GamePanel2.getScoresOf(panel).isComplete()
				&&
				GamePanel2.getGameOf(panel).canStartDeal());
	}
	
	
	/* The interface ModelListener */
	
	public final void modelChanged() {
		refreshEnabled();
	}
}
