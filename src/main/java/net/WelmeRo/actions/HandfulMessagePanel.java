/*
 * Panel that shows which player declared a handful and at what level, with one continue button
 * driven by the "continue" action from the shared action map. Each time the state is shown,
 * refresh rebuilds the label text from the game.
 */
package net.WelmeRo.actions;

import java.text.MessageFormat;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class HandfulMessagePanel implements StatePanel {
	HandfulMessagePanel(Map actionMap, Resources resources) {
		messageLabel = new JLabel();
		Action nextAction = (Action) actionMap.get("continue");
		NameAndMnemonic.setTextAndMnemonic(nextAction,
			resources.getString("info.continue"));
		continueButton = new JButton(nextAction);
	}
	
	public final void
	refresh(TarotGame g, Resources res,	Settings settings) {
		// Handful values 2, 3 and 4 pick the simple, double and triple keys; any other value falls
		// outside messageKeys and throws.
		String cardText = res.getString
			(messageKeys[g.getHandful() - 2]);
		// The selected key's text fills the first placeholder of the general handful message.
		String msg = MessageFormat.format
			(res.getString("info.handful.message"), cardText);
		// The label reads "<player name> - <message>", with the name looked up at the current
		// player index.
		messageLabel.setText(g.getCurrentGame().getPlayerNames()[g.getCurrentPlayer()]
			+ " - " + msg);
		}

	public final JComponent
	getPanel() {
		return (messageLabel);
	}

	public final JButton[]
	getButtons() {
		return new JButton[] { continueButton };
	}

	private static final String[] messageKeys = {
		"info.handful.message.simple",
		"info.handful.message.double",
		"info.handful.message.triple"
	};

	private JButton continueButton;
	private JLabel messageLabel;

}
