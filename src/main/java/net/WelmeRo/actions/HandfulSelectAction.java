/*
 * Handles the choice of one handful option: it enables the panel's confirm action and stores its
 * fixed index in the panel's handful selection.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HandfulSelectAction extends AbstractAction {
	private int index;
	private final HandfulBidPanel owner;

	HandfulSelectAction(HandfulBidPanel panel, int i) {
		super();
		owner = panel;
		index = i;
	}
	public final void
	actionPerformed(ActionEvent ev) {
		HandfulBidPanel.getConfirmAction(owner).setEnabled(true);
		HandfulBidPanel.getHandful(owner).setHandful(index);
	}
}
