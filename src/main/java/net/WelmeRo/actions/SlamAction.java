package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SlamAction extends AbstractAction {
	private final SlamPanel owner;

	SlamAction(final SlamPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		SlamPanel.getState(owner).setSlamAnnounced(SlamPanel.getSlam(owner).isSelected());
	}
}
