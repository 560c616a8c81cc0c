/*
 * Forwards each insert, removal and attribute change of a watched document to
 * NewGameDialog.updateOkButton for the owning dialog; all three callbacks do the same and ignore
 * the event.
 */
package net.WelmeRo.dialogs.newgame;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {
	private final NewGameDialog owner;

	DocumentChangeListener(NewGameDialog owner) {
		this.owner = owner;
	}

	public final void changedUpdate(DocumentEvent documentevent) {
		NewGameDialog.updateOkButton(owner);
	}

	public final void insertUpdate(DocumentEvent documentevent) {
		NewGameDialog.updateOkButton(owner);
	}

	public final void removeUpdate(DocumentEvent documentevent) {
		NewGameDialog.updateOkButton(owner);
	}
}
