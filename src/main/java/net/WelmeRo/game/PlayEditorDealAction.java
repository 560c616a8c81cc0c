/*
 * Hands the score editor's deal to the game as the pending deal, then runs the state machine. It
 * is enabled only while the editor model is finished and the game is slam-ready, and it listens to
 * the model so each change recomputes this.
 */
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
	
	
	public final void actionPerformed(ActionEvent event) {
		GamePanel2.getGameOf(panel).setPendingDeal(GamePanel2.getScoresOf(panel).getDeal());
		GamePanel2.getGameOf(panel).runStateMachine();
	}
	
	
	public final void refreshState() {
		
		setEnabled(
				GamePanel2.getScoresOf(panel).isFinished()
				&&
				GamePanel2.getGameOf(panel).isSlamReady());
	}
	
	
	public final void modelChanged() {
		refreshState();
	}
}
