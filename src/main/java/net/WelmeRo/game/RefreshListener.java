/*
 * Property listener that reapplies the owner's levels on every change it receives, whatever the
 * property name.
 */
package net.WelmeRo.game;

import jaltara.gui.tools.MyPropertiesListener;

/**
 * Reapplies the levels when a watched property changes.
 */
final class RefreshListener implements MyPropertiesListener {


	private final GamePanel2 owner;


	public RefreshListener(GamePanel2 owner) {
		this.owner = owner;
	}


	public void propertyChanged(String property) {
		GamePanel2.applyLevels(owner);
	}
}
