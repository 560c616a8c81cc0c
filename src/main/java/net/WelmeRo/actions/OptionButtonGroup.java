/*
 * Swing ButtonGroup built for a HandfulBidPanel; selecting one member deselects the others.
 */
package net.WelmeRo.actions;

import javax.swing.ButtonGroup;

final class OptionButtonGroup extends ButtonGroup {
	OptionButtonGroup(HandfulBidPanel owner) {
		super();
	}
}
