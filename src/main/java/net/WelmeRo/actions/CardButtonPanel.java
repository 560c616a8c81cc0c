/*
 * Creates the three card-phase buttons. Each one wraps an action looked up by key in the shared
 * action map and is labelled from the resources.
 */
package net.WelmeRo.actions;

import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class CardButtonPanel extends BlankPanel {
	private JButton confirmButton;
	private JButton helpButton;
	private JButton againButton;

	CardButtonPanel(Map actionMap, Resources resources)
	{
		Action a;
		// Entries under these keys must be Action instances, or the cast fails.
		a = (Action) actionMap.get("card-confirm");
		NameAndMnemonic.setTextAndMnemonic(a, resources.getString("info.confirm"));
		confirmButton = new JButton(a);

		a = (Action) actionMap.get("card-help");
		NameAndMnemonic.setTextAndMnemonic(a, resources.getString("info.help"));
		helpButton = new JButton(a);
			
		a = (Action) actionMap.get("card-again");
		NameAndMnemonic.setTextAndMnemonic(a, resources.getString("info.again"));
		againButton = new JButton(a);
	}

	public final JButton[] getButtons()
	{
		// The order is again, help, confirm.
		return new JButton[] { againButton, helpButton, confirmButton };
	}
}
