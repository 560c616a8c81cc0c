/*
 * Click handler that passes a chosen speed level to the owner's game.
 */
package net.WelmeRo.game;

final class SpeedSetting extends ClickHandler {

	private final GamePanel2 owner;

	SpeedSetting(GamePanel2 owner) {
		this.owner = owner;
	}

	final void setLevel(int level) {
		GamePanel2.getGameOf(owner).setSpeed(level);
	}
}
