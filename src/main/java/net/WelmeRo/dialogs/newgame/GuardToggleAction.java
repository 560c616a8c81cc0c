package net.WelmeRo.dialogs.newgame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GuardToggleAction extends AbstractAction {
	private final NewFreeGameDialog owner;

	GuardToggleAction(NewFreeGameDialog dialog) {
		owner = dialog;
	}
	public final void actionPerformed(ActionEvent actionevent) {
		for (int i = 0; i < 4; i++)
			NewFreeGameDialog.getTextFields(owner)[i].setEnabled(!(NewFreeGameDialog.getGuardButtons(owner)[i].isSelected()));
	}
}
