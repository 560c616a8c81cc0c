/*
 * Shared by the game-mode buttons: fields are enabled for any source except the simple button,
 * then the dialog re-checks its OK button.
 */
package net.WelmeRo.dialogs.newgame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GameModeAction extends AbstractAction {
	private final NewGameDialog owner;

	GameModeAction(NewGameDialog dialog) {
		owner = dialog;
	}
	public final void actionPerformed(ActionEvent actionevent) {
		NewGameDialog.applyFieldsEnabled(owner, actionevent.getSource() != NewGameDialog.getSimpleButton(owner));
		NewGameDialog.updateOkButton(owner);
	}
}
