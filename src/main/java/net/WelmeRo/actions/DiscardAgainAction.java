/*
 * Button action that returns all discarded cards to the hand; it listens to the shared discard
 * selection and is enabled only while that selection has discarded cards.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Activatable;

final class DiscardAgainAction
extends AbstractAction
implements Activatable
{
	private final DiscardPanel owner;
	DiscardAgainAction(DiscardPanel panel)
	{
		super();
		owner = panel;
		DiscardPanel.getDiscard(panel).addListener(this);
		refreshEnabled();
	}

	public final void actionPerformed(ActionEvent ev)
	{
		DiscardPanel.getDiscard(owner).returnAllCards();
	}

	private void refreshEnabled()
	{
		setEnabled(DiscardPanel.getDiscard(owner).hasDiscardedCards());
	}

	/**
	 * Called on changes of the discard selection, so the enabled state follows the current
	 * selection.
	 */
	public final void activate()
	{
		refreshEnabled();
	}
}
