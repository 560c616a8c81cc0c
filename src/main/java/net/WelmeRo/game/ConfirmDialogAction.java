/*
 * Button action for an option pane that first asks the user to confirm a replay. If the user
 * accepts, it sets the pane's value to the given button, which closes a dialog built from that
 * pane as if the button had been chosen. If the user declines, the pane stays open.
 */
package net.WelmeRo.game;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import jaltara.gui.tools.Resources;

/**
 * Reacts to an action by first confirming and then triggering the JOptionPane.
 */
final class ConfirmDialogAction extends AbstractAction {

	private final Component parent;
	private final Resources resources;
	private final JOptionPane pane;
	private final JButton button;


	ConfirmDialogAction(String key, Component parent, Resources resources, JOptionPane pane, JButton button) {
		super(key);
		this.parent = parent;
		this.resources = resources;
		this.pane = pane;
		this.button = button;
	}


	public void actionPerformed(ActionEvent e) {
		if (Scorer.confirmReplay(parent, resources))
			pane.setValue(button);
	}
}
