/*
 * Two-column text field whose model is a BidCountDocument, so typed input passes that document's
 * rules.
 */
package net.WelmeRo.dialogs.newgame;

import javax.swing.JTextField;
import javax.swing.text.Document;

final class BidCountField extends JTextField {
	private final NewGameDialog owner;

	public BidCountField(NewGameDialog dialog, int count) {
		// The super constructor creates the model and inserts the initial count through it, so
		// without a valid license a count of 5 starts as 3.
		super(Integer.toString(count), 2);
		owner = dialog;
	}

	protected final Document createDefaultModel() {
		return new BidCountDocument(this);
	}

	static NewGameDialog getOwner(BidCountField bidcountfield) { return bidcountfield.owner; }
}
