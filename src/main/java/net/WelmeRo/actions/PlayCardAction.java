package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Activatable;
import net.WelmeRo.game2.TarotGame;

final class PlayCardAction extends AbstractAction
implements Activatable {

	private TarotGame game;
	private final SlamPanel owner;
	PlayCardAction(SlamPanel panel, TarotGame g) {
		super();
		owner = panel;
		game = g;
		SlamPanel.getState(panel).addListener(this);
		refreshEnabled();
	}
	public final void
	actionPerformed(ActionEvent ev)
	{
		game.setDogCards(SlamPanel.getState(owner).getCards(),
			SlamPanel.getState(owner).isSlamAnnounced());
	}
	private void
	refreshEnabled()
	{
		setEnabled(SlamPanel.getState(owner).isDiscardComplete());
	}
	public final void
	activate() {
		refreshEnabled();
	}
}
