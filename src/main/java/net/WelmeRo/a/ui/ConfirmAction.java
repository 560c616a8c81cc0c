package net.WelmeRo.a.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** An action sending the panel's current deal to its attached view.
**/

final class ConfirmAction extends AbstractAction {
private final DealPanel panel;


ConfirmAction(DealPanel p_panel) {
	super();
	panel = p_panel;
	}
// confirmaction().


public final void actionPerformed(ActionEvent event) {
	DealPanel.getStatsSource(panel).changeState(DealPanel.getTable(panel).getDeal(), null);
	}
// actionPerformed()
}
// confirmaction
