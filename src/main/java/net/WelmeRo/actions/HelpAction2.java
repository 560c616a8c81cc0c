package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.MyPropertiesListener;

final class HelpAction2 extends AbstractAction implements MyPropertiesListener {
	private Settings settings;
	private final SlamPanel owner;

	HelpAction2(final SlamPanel owner, Settings settings)
	{
		this.owner = owner;
		this.settings = settings;
		this.settings.addPropertyListener(this, "rules.restrictions");
		updateEnabled();
	}

	public final void actionPerformed(ActionEvent e)
	{
		SlamPanel.getState(owner).discardDogCards();
	}

	private void updateEnabled()
	{
		setEnabled(!settings.getBooleanProperty("rules.restrictions"));
	}

	public final void propertyChanged(final String key)
	{
		updateEnabled();
	}
}
