package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Activatable;

final class DiscardAgainAction
extends AbstractAction
implements Activatable
{
	private final SlamPanel owner;
	DiscardAgainAction(SlamPanel panel)
	{
		super();
		owner = panel;
		SlamPanel.getState(panel).addListener(this);
		refreshEnabled();
	}

	public final void actionPerformed(ActionEvent ev)
	{
		SlamPanel.getState(owner).refresh3();
	}

	private void refreshEnabled()
	{
		setEnabled(SlamPanel.getState(owner).isBidding());
	}

	public final void activate()
	{
		refreshEnabled();
	}
}
