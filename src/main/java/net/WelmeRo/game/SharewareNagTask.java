/*
 * Runs on the event thread after the expiry timer fires. If more than 1000 deals have been played,
 * it first shows a message with that count. It then always opens the shareware dialog, and finally
 * restarts the delay timer so the cycle repeats.
 */
package net.WelmeRo.game;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import net.WelmeRo.dialogs.SharewareDialog;

final class SharewareNagTask
implements Runnable {
	
	
	private final ExpiryTimerListener listener;
	
	SharewareNagTask(ExpiryTimerListener timerListener) {
		listener = timerListener;
	}
	
	
	/* The interface Runnable */

	public final void run() {

		int nbDeals;
		if ((nbDeals = GamePanel2.getPreferencesOf(ExpiryTimerListener.getPanel(listener)).getIntProperty("licence.nb-deals-played")) > 1000) {

			// MessageFormat puts the count into the {0} placeholder of "quit.please-pay"; with
			// 1200 deals played, the argument is 1200.
			String nagMessage = MessageFormat.format(
							GamePanel2.getResourcesOf(ExpiryTimerListener.getPanel(listener)).getString("quit.please-pay"),
							new Object[] { new Integer(nbDeals) });
			JOptionPane.showMessageDialog(GamePanel2.getFrameOf(ExpiryTimerListener.getPanel(listener)),
											nagMessage,
											GamePanel2.getResourcesOf(ExpiryTimerListener.getPanel(listener)).getString("shareware.title"),
											JOptionPane.INFORMATION_MESSAGE);
		}

		(new SharewareDialog(GamePanel2.getFrameOf(ExpiryTimerListener.getPanel(listener)),
								GamePanel2.getResourcePrefixOf(ExpiryTimerListener.getPanel(listener)),
								GamePanel2.getResourcesOf(ExpiryTimerListener.getPanel(listener)))).open();
		
		GamePanel2.getDelayTimerOf(ExpiryTimerListener.getPanel(listener)).restart();
	}
}
