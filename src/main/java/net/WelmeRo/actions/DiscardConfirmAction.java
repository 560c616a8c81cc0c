/*
 * Confirms the discard by passing the selected cards and the slam choice to the game through
 * setDogCards. The action listens to the discard selection and is enabled only while
 * isDiscardComplete reports true.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Activatable;
import net.WelmeRo.game2.TarotGame;

final class DiscardConfirmAction extends AbstractAction
implements Activatable {

	private TarotGame game;
	private final DiscardPanel owner;
	DiscardConfirmAction(DiscardPanel panel, TarotGame g) {
		super();
		owner = panel;
		game = g;
		DiscardPanel.getDiscard(panel).addListener(this);
		refreshEnabled();
	}
	public final void
	actionPerformed(ActionEvent ev)
	{
		game.setDogCards(DiscardPanel.getDiscard(owner).getCards(),
			DiscardPanel.getDiscard(owner).isSlamAnnounced());
	}
	private void
	refreshEnabled()
	{
		setEnabled(DiscardPanel.getDiscard(owner).isDiscardComplete());
	}
	/**
	 * Re-evaluated on every change of the discard selection.
	 */
	public final void
	activate() {
		refreshEnabled();
	}
}
