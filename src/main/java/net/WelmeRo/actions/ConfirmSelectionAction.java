/*
 * Confirm action for the handful bid panel that finds the selected radio button and passes its
 * position to the game as the handful choice.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class ConfirmSelectionAction extends AbstractAction {
	private TarotGame game;
	private final HandfulBidPanel owner;

	ConfirmSelectionAction(HandfulBidPanel panel,
	Resources resources, TarotGame g) {
		super();
		owner = panel;
		game = g;
		NameAndMnemonic.setTextAndMnemonic(this,
			resources.getString("info.confirm"));
	}
	public final void
	actionPerformed(ActionEvent ev) {
		// The first selected radio wins, and its zero-based index becomes a one-based value, so
		// the third radio calls setHandful(3); with none selected the loop ends at the exception.
		for (int i = 0; i < (HandfulBidPanel.getRadios(owner)).length;
		++i) {
			if ((HandfulBidPanel.getRadios(owner))[i].isSelected()) {
				game.setHandful(i + 1);
				return;
			}
		}
		throw new IllegalArgumentException();
	}
	
}
