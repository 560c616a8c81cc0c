/*
 * Contract for an object that exposes a hand's cards and phase flags, with activation listeners
 * and refresh hooks.
 */
package net.WelmeRo.game;

import net.WelmeRo.game2.Card;

public interface DiscardSelection {

    void reset();

    void setSlamAnnounced(boolean announced);

    boolean isSlamAnnounced();

    boolean hasDiscardedCards();

    void addListener(Activatable listener);

    Card[] getCards();

	boolean isDiscardComplete();

	void returnAllCards();

}
