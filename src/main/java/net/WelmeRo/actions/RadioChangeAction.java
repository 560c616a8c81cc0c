/*
 * Listener for the bid choice radios that keeps the panel's slam control and action in step with
 * the selection.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JRadioButton;

final class RadioChangeAction extends AbstractAction {
	private final BidChoicePanel owner;

	RadioChangeAction(BidChoicePanel panel) {
		super();
		owner = panel;
	}

	public final void
	actionPerformed(ActionEvent ev)
	{
		JRadioButton radioButton = (JRadioButton) ev.getSource();
		// The slam control can be used only while the radio at index 3 or 4 is chosen; any other
		// choice disables it.
		BidChoicePanel.getSlam(owner).setEnabled(radioButton ==
				(BidChoicePanel.getRadios(owner))[3] ||
				radioButton ==
				(BidChoicePanel.getRadios(owner))[4]);
		// Any selection at all enables the panel's action.
		BidChoicePanel.getAction(owner).setEnabled(true);
	}

}
