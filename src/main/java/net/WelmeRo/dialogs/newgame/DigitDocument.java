/*
 * Document for a one-character field: an insert must start with a digit and fit an empty field,
 * otherwise it beeps and is dropped.
 */
package net.WelmeRo.dialogs.newgame;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class DigitDocument extends PlainDocument {

	public DigitDocument() {
	}

	public final void insertString(int offset, String s, AttributeSet attributeset) throws BadLocationException {
		if (s == null) return;
		int i;
		for (i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++);
		// Pasting "37" into an empty field fails because i is 2, while "3x" inserts "3".
		if (i == 0 || getLength() + i > 1) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		// a single digit, clamped to 1..4
		char c = s.charAt(0);
		// '0' becomes '1' and '7' becomes '4'.
		if (c < '1') c = '1';
		else if (c > '4') c = '4';
		super.insertString(offset, Character.toString(c), attributeset);
	}
}
