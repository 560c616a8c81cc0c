/*
 * Shows the slam message modally, and only after the user dismisses it does it run the state
 * machine, so the game does not advance while the message is open.
 */
package net.WelmeRo.game;

import javax.swing.JOptionPane;

final class ShowSlamDialog implements Runnable {
	
	private final GamePanel2 panel;
	
	ShowSlamDialog(GamePanel2 gamePanel) {
		panel = gamePanel;
	}
	
	
	public final void run() {
		
		String slamMessage = GamePanel2.getResourcesOf(panel).getString("slam.text");
		String slamTitle = GamePanel2.getResourcesOf(panel).getString("slam.title");
		JOptionPane.showMessageDialog(GamePanel2.getFrameOf(panel), slamMessage, slamTitle, JOptionPane.INFORMATION_MESSAGE);
		
		GamePanel2.getGameOf(panel).runStateMachine();
	}
}
