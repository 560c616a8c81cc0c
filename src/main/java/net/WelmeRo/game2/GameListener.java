package net.WelmeRo.game2;

/**
 * Basic high level listener to be noticed when the game changes.
 */
public interface GameListener {
	/**
	 * Called when the game changes.
	 */
	public void onChange();
}
