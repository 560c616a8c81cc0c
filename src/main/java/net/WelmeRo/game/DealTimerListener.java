/*
 * Stops the autoplay timer so it acts once per start. Then it plays the pending card, or runs the
 * state machine when the pending index is -1.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DealTimerListener
implements ActionListener {


	private final GamePanel2 panel;

	DealTimerListener(GamePanel2 gamePanel) {
		panel = gamePanel;
	}
	
	
	public final void actionPerformed(ActionEvent event) {
		
		GamePanel2.getAutoPlayTimerOf(panel).stop();
		
		if (GamePanel2.getPendingIndexOf(panel) == -1)
			GamePanel2.getGameOf(panel).runStateMachine();
		
		else
			GamePanel2.getGameOf(panel).playCard(GamePanel2.getPendingIndexOf(panel));
	}
}
