/*
 * Undo action for the last trick that restores the game's saved snapshot. It is enabled only while
 * a snapshot exists, the undo rule is on and restrictions are off. It rechecks these conditions
 * whenever either of the two settings changes.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import net.WelmeRo.game.ControlledAction;
import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.MyPropertiesListener;

final class UndoTrickAction extends ControlledAction
implements MyPropertiesListener {

	private TarotGame game;
	private Settings properties;
	UndoTrickAction(UndoConfirmPanel owner, TarotGame g, Settings settings) {
		super("undo-last-trick", g);
		game = g;
		properties = settings;
		properties.addPropertyListener(this,
			"rules.undo-last-trick-allowed");
		properties.addPropertyListener(this,
			"rules.restrictions");
		refreshState();
	}

	public final void
	actionPerformed(ActionEvent ev) {
		game.restoreSnapshot();
	}

	public final void
	refreshState() {
		setEnabled(game.hasSavedState()
			&& properties.getBooleanProperty(
				"rules.undo-last-trick-allowed")
			&& !properties.getBooleanProperty(
				"rules.restrictions"));
	}

	public final void
	propertyChanged(String name) {
		refreshState();
	}

}
