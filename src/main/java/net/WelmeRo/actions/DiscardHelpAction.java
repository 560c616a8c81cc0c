/*
 * Asks the discard selection to discard the dog cards for the player. The action is enabled only
 * while the restrictions rule is off; the constructor registers for changes to that setting and
 * sets the starting state.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.MyPropertiesListener;

final class DiscardHelpAction extends AbstractAction implements MyPropertiesListener {
	private Settings settings;
	private final DiscardPanel owner;

	DiscardHelpAction(final DiscardPanel owner, Settings settings)
	{
		this.owner = owner;
		this.settings = settings;
		this.settings.addPropertyListener(this, "rules.restrictions");
		updateEnabled();
	}

	public final void actionPerformed(ActionEvent e)
	{
		DiscardPanel.getDiscard(owner).discardDogCards();
	}

	private void updateEnabled()
	{
		setEnabled(!settings.getBooleanProperty("rules.restrictions"));
	}

	/**
	 * Any notified key re-reads the restrictions setting, since that is the only key registered.
	 */
	public final void propertyChanged(final String key)
	{
		updateEnabled();
	}
}
