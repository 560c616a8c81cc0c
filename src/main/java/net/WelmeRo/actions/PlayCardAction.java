package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.StateChangeListener;
import net.WelmeRo.game2.TarotGame;

final class PlayCardAction extends AbstractAction
implements StateChangeListener {

	private TarotGame game;
	private final SlamPanel owner;
	PlayCardAction(SlamPanel panel, TarotGame g) {
		super();
		owner = panel;
		game = g;
		SlamPanel.getState(panel).addStateListener(this);
		refreshEnabled();
	}
	public final void
	actionPerformed(ActionEvent ev)
	{
		game.setPlayPhase(SlamPanel.getState(owner).getState(),
			SlamPanel.getState(owner).getBidCount());
	}
	private void
	refreshEnabled()
	{
		setEnabled(SlamPanel.getState(owner).getCurrentPlayer());
	}
	public final void
	onChanged() {
		refreshEnabled();
	}
}
