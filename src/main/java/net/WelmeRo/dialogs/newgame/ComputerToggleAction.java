/*
 * Keeps the four name fields in step with the computer checkboxes: each firing re-checks all
 * seats, enabling a seat's text field exactly when its checkbox is not selected.
 */
package net.WelmeRo.dialogs.newgame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ComputerToggleAction extends AbstractAction {
	private final NewFreeGameDialog owner;

	ComputerToggleAction(NewFreeGameDialog dialog) {
		owner = dialog;
	}
	public final void actionPerformed(ActionEvent actionevent) {
		for (int i = 0; i < 4; i++)
			NewFreeGameDialog.getTextFields(owner)[i].setEnabled(!(NewFreeGameDialog.getComputerButtons(owner)[i].isSelected()));
	}
}
