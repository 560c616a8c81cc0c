package net.WelmeRo.a.ui;

import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.Game;

/**
 * Interface for register for changes in the state
 *   being viewed in board and score views.
 */
public interface StateListener
{
	/**
	 * Interface method for receiving notification of a change to the
	 *   state being viewed in the board and score views.
	 * @param deal the deal record being viewed or <code>null</code> to use the current state
	 * @param dealState the game state being viewed
	 */
	void changeState(Deal deal, Game dealState);
}
