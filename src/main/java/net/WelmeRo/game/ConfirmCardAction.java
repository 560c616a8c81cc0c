/*
 * Action that confirms the card held on the select-and-confirm board. It registers with that
 * board so that selection changes update its enabled state. It is enabled only in game phase 12
 * while a card is selected.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

/**
 * Action to confirm a card.
 */
final class ConfirmCardAction extends ControlledAction implements HeldCardListener {

    private final GamePanel2 owner;

    ConfirmCardAction(GamePanel2 owner) {
		super("card-confirm", GamePanel2.getGameOf(owner));
        this.owner = owner;
		GamePanel2.getSelectAndConfirmPlayOf(owner).addListener(this);
		
		refreshState();
	}


	public void actionPerformed(ActionEvent e) {
		GamePanel2.getSelectAndConfirmPlayOf(owner).playHeld();
	}


	public void refreshState() {
		setEnabled(GamePanel2.getGameOf(owner).getState() == 12
				&& GamePanel2.getSelectAndConfirmPlayOf(owner).isHolding());
	}

	public void refresh() {
		refreshState();
	}
}
