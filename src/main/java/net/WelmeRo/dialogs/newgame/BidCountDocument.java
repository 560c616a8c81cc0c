/*
 * Keeps the bid-count field to at most two digits and, while LicenseKey reports an invalid
 * license, caps its value at 3, then queues an OpenWindowTask on the event thread.
 */
package net.WelmeRo.dialogs.newgame;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import net.WelmeRo.license.LicenseKey;

final class BidCountDocument extends PlainDocument {
	private final BidCountField owner;

	public BidCountDocument(BidCountField bidcountfield) {
		owner = bidcountfield;
	}

	public final void insertString(int offset, String s, AttributeSet attributeset) throws BadLocationException {
		if (s == null) return;
		int i;
		// i counts only the leading digits, so "1a2" inserts "1" and text starting with a
		// non-digit inserts nothing.
		for (i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++);
		if (getLength() + i > 2) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset, s.substring(0, i), attributeset);
		// The whole text is parsed after every accepted insert, so typing "5" after "1" checks 15.
		if (getLength() > 0) {
			int j = Integer.parseInt(getText(0, getLength()));
			// without a valid license the count is limited to 3
			if (LicenseKey.isInvalid() && j > 3) {
				super.replace(0, getLength(), "3", attributeset);
				SwingUtilities.invokeLater(new OpenWindowTask(this));
			}
		}
	}

	static BidCountField getOwner(BidCountDocument bidcountdocument) { return bidcountdocument.owner; }
}
