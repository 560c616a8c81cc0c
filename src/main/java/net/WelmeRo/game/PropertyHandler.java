/*
 * Listener that passes card-tempo and shuffle preference changes to the game and ignores every
 * other property.
 */
package net.WelmeRo.game;

import jaltara.gui.tools.MyPropertiesListener;

/**
 * Notifies the game when card tempo or shuffling changes.
 */
final class PropertyHandler implements MyPropertiesListener {


	private final GamePanel2 owner;


	public PropertyHandler(GamePanel2 owner) {
		this.owner = owner;
	}


	public void propertyChanged(String property) {
		if (property == "interface.card-tempo") {
			GamePanel2.getGameOf(owner).setCardTempo(GamePanel2.getPreferencesOf(owner).getIntProperty(property));
			// The auto-play delay is the tempo times 100, so a tempo of 5 gives 500.
			GamePanel2.getAutoPlayTimerOf(owner).setInitialDelay(GamePanel2.getPreferencesOf(owner).getIntProperty("interface.card-tempo") * 100);
		} else if (property == "rules.shuffle")
			GamePanel2.getGameOf(owner).setShuffle(GamePanel2.getPreferencesOf(owner).getBooleanProperty(property));
	}
}
