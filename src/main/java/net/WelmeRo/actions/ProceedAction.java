package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Activatable;

final class ProceedAction
extends AbstractAction
implements Activatable
{
	private final SlamPanel owner;
	ProceedAction(SlamPanel panel)
	{
		super();
		owner = panel;
		SlamPanel.getState(panel).addListener(this);
		refreshEnabled();
	}

	public final void actionPerformed(ActionEvent ev)
	{
		SlamPanel.getState(owner).returnAllCards();
	}

	private void refreshEnabled()
	{
		setEnabled(SlamPanel.getState(owner).hasDiscardedCards());
	}

	public final void activate()
	{
		refreshEnabled();
	}
}
