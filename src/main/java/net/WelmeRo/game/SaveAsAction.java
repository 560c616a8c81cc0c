/*
 * Menu action that saves the game under a new file name by calling GamePanel2.saveGameOf with the
 * save-as flag set. It works out whether it is enabled when it is built and again whenever either
 * deal-seed property changes, because those properties feed the license check at startup.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import net.WelmeRo.license.LicenseKey;

import jaltara.gui.tools.MyPropertiesListener;

/**
 * Action to save the game to a new file.
 */
final class SaveAsAction extends ControlledAction implements MyPropertiesListener {

    private final GamePanel2 owner;

	public SaveAsAction(GamePanel2 owner) {
		super("save-as", GamePanel2.getGameOf(owner));
        this.owner = owner;
		GamePanel2.getPreferencesOf(owner).addPropertyListener(this, "free.deal.seed");
		GamePanel2.getPreferencesOf(owner).addPropertyListener(this, "duplicate.deal.seed");
		
		refreshState();
	}


	public void actionPerformed(ActionEvent e) {
		GamePanel2.saveGameOf(owner, true);
	}


	public void refreshState() {
		// Enabled only while the license is valid and there is something to save: a phase other
		// than 0, deals already played, or a known game file.
		this.setEnabled (!LicenseKey.isInvalid()
				&& (GamePanel2.getGameOf(owner).getState() != 0
						|| !GamePanel2.getGameOf(owner).getHistory().isEmpty()
						|| GamePanel2.getGameOf(owner).getFile() != null));
	}


	public void propertyChanged(String property) {
		refreshState();
	}
}
