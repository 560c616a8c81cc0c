/*
 * Action that confirms the card picked by drag and drop. It registers with the drag-and-drop
 * handler so that selection changes update its enabled state. It is enabled only in game phase 12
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
		GamePanel2.getDragAndDropPlayOf(owner).addListener(this);
		
		refreshState();
	}


	public void actionPerformed(ActionEvent e) {
		GamePanel2.getDragAndDropPlayOf(owner).playHeld();
	}


	public void refreshState() {
		setEnabled(GamePanel2.getGameOf(owner).getState() == 12
				&& GamePanel2.getDragAndDropPlayOf(owner).isHolding());
	}

	public void refresh() {
		refreshState();
	}
}
