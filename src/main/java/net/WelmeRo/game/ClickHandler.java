/*
 * Callback through which a play board reports the chosen card, passing its index in the unsorted
 * hand.
 */
package net.WelmeRo.game;

abstract class ClickHandler {
	
	abstract void onClick(int index);
}
