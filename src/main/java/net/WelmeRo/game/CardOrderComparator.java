package net.WelmeRo.game;

import java.util.Comparator;

import net.WelmeRo.game2.Card;

final class CardOrderComparator
implements Comparator {
	
	
	private final int[] order;
	private final boolean ascending;
	
	CardOrderComparator(CardPanel cardPanel, int[] suitOrder, boolean ascending) {
		order = suitOrder;
		this.ascending = ascending;
	}
	
	
	/* Sort cards by suit order, then cards of the same suit in descending order (unless ascending). */

	public final int compare(Object o1, Object o2) {
		
		Card c1 = (Card) o1;
		Card c2 = (Card) o2;
		
		if (c1.getSuit() != c2.getSuit())
			return order[c1.getSuit()] < order[c2.getSuit()] ? -1 : 1;
		
		if (ascending)
			return c1.getRank() < c2.getRank() ? -1 : 1;
		
		return c1.getRank() < c2.getRank() ? 1 : -1;
	}
}
