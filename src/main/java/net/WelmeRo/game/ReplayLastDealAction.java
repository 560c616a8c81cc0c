/*
 * Action that replays the previous deal after the user confirms in a dialog. It is enabled only
 * when the game has a last deal and the restrictions rule is off, and it checks again whenever
 * that rule changes.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import jaltara.gui.tools.MyPropertiesListener;

/**
 * Action to replay the last deal.
 */
final class ReplayLastDealAction extends ControlledAction implements MyPropertiesListener {

    private final GamePanel2 owner;

    ReplayLastDealAction(GamePanel2 owner) {
		super("replay-last-deal", GamePanel2.getGameOf(owner));
        this.owner = owner;
		GamePanel2.getPreferencesOf(owner).addPropertyListener(this, "rules.restrictions");
		refreshState();
	}


	public void actionPerformed(ActionEvent e) {
		// If the user declines, the game is left unchanged.
		if (Scorer.confirmReplay(GamePanel2.getFrameOf(owner), GamePanel2.getResourcesOf(owner)))
			GamePanel2.getGameOf(owner).replayLastDeal();
	}


	public void propertyChanged(String property) {
		refreshState();
	}


	public void refreshState() {
		setEnabled(GamePanel2.getGameOf(owner).isAwaitingDecision()
				&& !GamePanel2.getPreferencesOf(owner).getBooleanProperty ("rules.restrictions"));
	}
}
