/*
 * Panel for a finished trick that offers undo and confirm buttons, keeping BlankPanel's empty
 * content area. The order undo then confirm matters, because StateButtonsPanel makes the last
 * button the Enter default.
 */
package net.WelmeRo.actions;

import javax.swing.JButton;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class UndoConfirmPanel extends BlankPanel {
	UndoConfirmPanel(Resources res, Settings settings, TarotGame g) {
		// Both actions act on the same game, so the snapshot taken by confirm is the one undo
		// restores.
		UndoTrickAction undoAction = new UndoTrickAction(this, g, settings);
		NameAndMnemonic.setTextAndMnemonic(undoAction,
			res.getString("info.trick.undo"));
		undoButton = new JButton(undoAction);

		ConfirmTrickAction confirmAction = new ConfirmTrickAction(this, g);
		NameAndMnemonic.setTextAndMnemonic(confirmAction,
			res.getString("info.confirm"));
		confirmButton = new JButton(confirmAction);
	}

	private JButton undoButton;
	private JButton confirmButton;

	public final JButton[] getButtons() {
		return new JButton[] {undoButton, confirmButton};
	}
}
