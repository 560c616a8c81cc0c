package net.WelmeRo.actions;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

final class BidRadioGroup extends ButtonGroup {
	BidRadioGroup() {}

	public final void resetSelection()
	{
		for(AbstractButton button : buttons)
		{
			// Detach from the group so the button can be deselected
			button.getModel().setGroup(null);

			button.setSelected(false);

			button.getModel().setGroup(this);
		}
	}
}
