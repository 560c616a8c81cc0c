/*
 * The discard being chosen from the hand after the dog is taken: its cards, whether any or all
 * six are chosen, the slam announcement made with it, and listeners activated on each change.
 */
package net.WelmeRo.game;

import net.WelmeRo.game2.Card;

public interface DiscardSelection {

    void discardDogCards();

    void setSlamAnnounced(boolean announced);

    boolean isSlamAnnounced();

    boolean hasDiscardedCards();

    void addListener(Activatable listener);

    Card[] getCards();

	boolean isDiscardComplete();

	void returnAllCards();

}
