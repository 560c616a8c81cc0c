/*
 * Shows the result of bidding as one label with a continue button. With no best seat, refresh
 * shows either that everybody passed or, when a bid seat exists, a formatted message naming the
 * current player. Otherwise it shows the best bidder's name and the translated best bid.
 */
package net.WelmeRo.actions;

import java.text.MessageFormat;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.Game;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class ContinuePanel implements StatePanel {
	/**
	 * Indexed by the best bid number, in the same order as the bid buttons.
	 */
	private static final String[] bidKeys = {
		"bid.pass",
		"bid.take",
		"bid.guard",
		"bid.guardWithout",
		"bid.guardAgainst",
	};
	
	private JLabel label;
	private JButton continueButton;

	ContinuePanel(Map actionMap, Resources resources)
	{
		label = new JLabel();
		Action a = (Action) actionMap.get("continue");
		NameAndMnemonic.setTextAndMnemonic(a, resources.getString("info.continue"));
		continueButton = new JButton(a);
	}

	public final void refresh(TarotGame state, Resources resources, Settings settings)
	{
		Game gs = state.getCurrentGame();
		int d = state.getBestSeat();
		// -1 means no winning bidder.
		if (d == -1) {
			String message;
			if (state.findBidSeat() == -1)
				message = resources.getString("info.everybody-passes");
			else
				message =
					MessageFormat.format(
						resources.getString("info.petit.alone"),
						state.getCurrentGame().getPlayerNames()[
							state.getCurrentPlayer()]);
			label.setText(message);
		}
		else {
			label.setText(gs.getPlayerNames()[d] + " - " +
			    resources.getString(bidKeys[state.getBestBid()]));
		}
	}

	public final JComponent getPanel()
	{
		return label;
	}

	public final JButton[] getButtons() {
		return new JButton[] { continueButton };
	}
}
