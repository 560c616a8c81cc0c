/*
 * Reacts to the first-deal combo box. When the license check passes, the last entry opens a load
 * dialog: on success the chosen file and the new mode are stored, and on cancel the combo goes
 * back to the previously stored mode. Any other choice clears the file and stores the new mode.
 */
package net.WelmeRo.dialogs.newgame;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.SaveGameDialogs;
import net.WelmeRo.license.LicenseKey;

final class FirstDealSelectAction extends AbstractAction {
	private final Frame frame;
	private final FirstDealPanel owner;

	FirstDealSelectAction(FirstDealPanel panel, Frame frame)
	{
		super();
		owner = panel;
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		int i = FirstDealPanel.getDealCombo(owner).getSelectedIndex();
		// the last entry loads the deal from a file, offered only when licensed
		if (!LicenseKey.isInvalid() && i == FirstDealPanel.getDealCombo(owner).getItemCount() - 1) {
			SaveGameDialogs.prepareLoad(frame);
			if (SaveGameDialogs.isReady()) {
				FirstDealPanel.setFile(owner, SaveGameDialogs.getFile());
				FirstDealPanel.updateFileName(owner, FirstDealPanel.getFile(owner));
				// The mode is stored only once a file has been chosen, so a cancelled load still
				// has the old mode to revert to.
				FirstDealPanel.setDealMode(owner, i);
			} else
				FirstDealPanel.getDealCombo(owner).setSelectedIndex(FirstDealPanel.getDealMode(owner));
		} else {
			// Choosing another deal drops any file chosen earlier, and the file name display is
			// updated to match.
			FirstDealPanel.setFile(owner, null);
			FirstDealPanel.updateFileName(owner, FirstDealPanel.getFile(owner));
			FirstDealPanel.setDealMode(owner, i);
		}
	}
}
