package net.WelmeRo.actions;

import javax.swing.ButtonGroup;

final class OptionButtonGroup extends ButtonGroup {
	private OptionButtonGroup(HandfulBidPanel owner) {
		super();
	}
}
