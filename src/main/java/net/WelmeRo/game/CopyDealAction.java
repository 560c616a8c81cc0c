/*
 * Copies the game's current deal into the score editor. It listens to that deal and is enabled
 * only while the deal's dealer is not -1; the constructor computes the first state.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game2.DealListener;
import net.WelmeRo.game2.Deal;

final class CopyDealAction
extends AbstractAction
implements DealListener {
	
	
	private Deal deal;

	
	private final GamePanel2 panel;
	
	CopyDealAction(GamePanel2 gamePanel) {
		super("copy-current-deal-to-editor");
		panel = gamePanel;
		deal = GamePanel2.getGameOf(panel).getDeal();
		deal.addListener(this);
		updateEnabled();
	}


	public final void actionPerformed(ActionEvent event) {
		GamePanel2.getScoresOf(panel).load(deal, null);
	}


	public final void apply() {
		updateEnabled();
	}


	/* Helper methods */
	
	private void updateEnabled() {
		setEnabled(deal.getDealer() != -1);
	}
}
