/*
 * When the delay timer fires, it stops the timer and, if the licence key is invalid, queues a
 * SharewareNagTask on the event thread. That task restarts the timer, so the nag repeats.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import net.WelmeRo.license.LicenseKey;

final class ExpiryTimerListener
implements ActionListener {
	
	
	private final GamePanel2 panel;
	
	ExpiryTimerListener(GamePanel2 gamePanel) {
		panel = gamePanel;
	}
	
	
	/* The interface ActionListener */

	public final void actionPerformed(ActionEvent actionEvent) {
		
		GamePanel2.getDelayTimerOf(panel).stop();
		if (LicenseKey.isInvalid())
			SwingUtilities.invokeLater(new SharewareNagTask(this));
	}


	static GamePanel2 getPanel(ExpiryTimerListener listener) {
		return listener.panel;
	}
}
