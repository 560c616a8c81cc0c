/*
 * Confirm action for a finished trick that saves a game snapshot and then advances the game's
 * state machine.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game2.TarotGame;

final class ConfirmTrickAction extends AbstractAction {

	private TarotGame game;
	ConfirmTrickAction(UndoConfirmPanel owner, TarotGame g) {
		super();
		game = g;
	}

	public final void
	actionPerformed(ActionEvent ev) {
		// The snapshot comes first so that an undo can restore the game to this point.
		game.takeSnapshot();
		game.runStateMachine();
	}
}
