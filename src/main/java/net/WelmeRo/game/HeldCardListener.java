/*
 * An interface with one no-argument refresh method for listeners to implement.
 */
package net.WelmeRo.game;

public interface HeldCardListener {


	public void refresh();
}
