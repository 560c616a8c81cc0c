/*
 * When fired, copies the slam checkbox state of the owning discard panel into that panel's
 * discard.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SlamAction extends AbstractAction {
	private final DiscardPanel owner;

	SlamAction(final DiscardPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		DiscardPanel.getDiscard(owner).setSlamAnnounced(DiscardPanel.getSlam(owner).isSelected());
	}
}
