package net.WelmeRo.a.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** An action sending the panel's current deal to the deal editor.
**/

final class DealToEditorAction extends AbstractAction {
private final DealPanel panel;


DealToEditorAction(DealPanel p_panel) {
	super();
	panel = p_panel;
	}
// dealtoeditoraction().


public final void actionPerformed(ActionEvent event) {
	DealPanel.getEditorModel(panel).changeState(DealPanel.getTable(panel).getDeal(), null);
	}
// actionPerformed()
}
// dealtoeditoraction
