/*
 * Click handler that plays the card chosen at the given hand index in the owner's game.
 */
package net.WelmeRo.game;

final class PlayCardClickHandler extends ClickHandler {

	private final GamePanel2 owner;

	PlayCardClickHandler(GamePanel2 owner) {
		this.owner = owner;
	}

	final void onClick(int index) {
		GamePanel2.getGameOf(owner).playCard(index);
	}
}
