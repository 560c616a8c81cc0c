package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.StateChangeListener;

final class ProceedAction
extends AbstractAction
implements StateChangeListener
{
	private final SlamPanel owner;
	ProceedAction(SlamPanel panel)
	{
		super();
		owner = panel;
		SlamPanel.getState(panel).addStateListener(this);
		refreshEnabled();
	}

	public final void actionPerformed(ActionEvent ev)
	{
		SlamPanel.getState(owner).getDeal();
	}

	private void refreshEnabled()
	{
		setEnabled(SlamPanel.getState(owner).getPlayers());
	}

	public final void onChanged()
	{
		refreshEnabled();
	}
}
