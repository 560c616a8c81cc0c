/*
 * Text field holding one digit from 1 to 4; an initial value of 7 shows 4, and 12 leaves it empty.
 */
package net.WelmeRo.dialogs.newgame;

import javax.swing.JTextField;
import javax.swing.text.Document;

final class DigitField extends JTextField {

	public DigitField(int value) {
		super(Integer.toString(value), 2);
	}

	protected final Document createDefaultModel() {
		return new DigitDocument();
	}
}
