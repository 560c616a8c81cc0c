/*
 * Runs the startup checks. When the licence key is invalid it first opens the shareware dialog,
 * then reads the "update.check-automatically" preference. The value "ask" prompts the user with a
 * yes/no dialog and stores the answer. Any other value is read as a boolean, and true starts a
 * background check for a new version.
 */
package net.WelmeRo.game;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.WelmeRo.dialogs.SharewareDialog;
import net.WelmeRo.license.LicenseKey;
import net.WelmeRo.update.NewVersionDialog;

import jaltara.gui.tools.Resources;

final class CheckUpdateTask
implements Runnable {
	
	
	private final GamePanel panel;
	private final JFrame frame;
	
	CheckUpdateTask(GamePanel gamePanel, JFrame parentFrame) {
		panel = gamePanel;
		frame = parentFrame;
	}
	
	
	/* Show the shareware dialog if unlicensed, then handle the automatic update check. */

	public final void run() {
		
		if (LicenseKey.isInvalid())
			(new SharewareDialog(frame, "net/WelmeRo/resources/images/", GamePanel.getResourcesOf(panel))).open();
		
		String autoSetting = GamePanel.getPreferencesOf(panel).getProperty("update.check-automatically");
		
		if (autoSetting.equals("ask")) {
			
			// Ask the user whether to check for new versions automatically.
			
			Resources resources = GamePanel.getResourcesOf(panel);
			Settings preferences = GamePanel.getPreferencesOf(panel);
			String yes = resources.getString("dialog.yes");
			String no = resources.getString("dialog.no");
			Object[] options = { yes, no };
			JOptionPane pane = new JOptionPane(
					new JLabel(resources.getString("new-version.ask")),
					JOptionPane.QUESTION_MESSAGE,
					JOptionPane.DEFAULT_OPTION,
					null,
					options,
					options[0]);
			JDialog dialog = pane.createDialog(frame, resources.getString("new-version.title"));
			dialog.setVisible(true);
			// getValue is null when the dialog is closed without a choice, so that case counts as
			// declining, the same as choosing no.
			Object value = pane.getValue();
			boolean check = value != null && value.equals(yes);
			// Replaces "ask" with the boolean answer, so later runs skip the question and take the
			// else branch below.
			preferences.setProperty("update.check-automatically", check);
			if (check)
				NewVersionDialog.checkInBackground(frame, resources, preferences);
		}
		
		else if (GamePanel.getPreferencesOf(panel).getBooleanProperty("update.check-automatically"))
			NewVersionDialog.checkInBackground(frame, GamePanel.getResourcesOf(panel), GamePanel.getPreferencesOf(panel));
	}
}
