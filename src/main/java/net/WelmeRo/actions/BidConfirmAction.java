/*
 * Confirms a bid: it finds the selected radio on the bidding panel and passes that index, with the
 * slam box state, to the game.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class BidConfirmAction extends AbstractAction {
	private TarotGame state;
	private final BidChoicePanel bidPanel;

	BidConfirmAction(final BidChoicePanel bidPanel,
		Resources resources, TarotGame state)
	{
		this.bidPanel = bidPanel;
		this.state = state;
		NameAndMnemonic.setTextAndMnemonic(
			this, resources.getString("info.confirm"));
	}

	public final void actionPerformed(ActionEvent e)
	{
		for(int i = 0; i < BidChoicePanel.getBidKeys().length; ++i) {
			if (BidChoicePanel.getRadios(bidPanel)[i].isSelected()) {
				state.applyChoice(i,
					BidChoicePanel.getSlam(bidPanel).isSelected());
				return;
			}
		}
		// Having no radio selected is treated as an invalid call.
		throw new IllegalArgumentException();
	}
}
