package net.WelmeRo.game2;

/** A card.

* This class represents a single card from a standard tarot deck.
* The cards are represented by their suit and rank. Trumps have suit 0 and ranks 0 (the excuse)
* to 21; the four other suits have ranks 1 to 14.
*
* Cards are ordered by suit, then by rank, so that <code>Collections.sort()</code> orders a hand.
* The string representation shows the rank followed by a letter for the suit (A, P, C, T or K).
**/

public final class Card implements Comparable {
/** The card's suit, 0 for trumps and 1 to 4 for the others. **/
private int suit;
/** The card's rank: 0 to 21 for trumps (0 being the excuse), 1 to 14 otherwise. **/
private int rank;
/** All the cards, indexed by suit and rank. **/
private static final Card[] CARDS = new Card[78];
/** The excuse card. **/
public static final Card EXCUSE;
/** The ptit card. **/
public static final Card PETIT;
/** The 21 of trump. **/
private static final Card TWENTY_ONE;


static {
	for (int n = 0; n < 22; n++)
		CARDS[n] = new Card(0, n);
	for (int suit = 1; suit <= 4; suit++)
		for (int rank = 1; rank <= 14; rank++)
			CARDS[7 + suit * 14 + rank] = new Card(suit, rank);
	EXCUSE = CARDS[0];
	PETIT = CARDS[1];
	TWENTY_ONE = CARDS[21];
	}


	/**
	* Get a card.
	* This method is the only way to get cards.
	* @param suit The card's suit (0 ... 4).
	* @param rank The card's rank.
	* @return The card with this suit and rank.
	**/

	public static Card of(int suit, int rank) {
		if (suit == 0)
			return CARDS[rank];
		return CARDS[7 + suit * 14 + rank];
		}


	/**
	* Get the card's suit.
	* @return The card's suit.
	**/

	public final int getSuit() { return suit; }
	/**
	* Get the card's rank.
	* @return The card's rank.
	**/

	public final int getRank() { return rank; }
	/**
	* Check whether this card is the excuse, the ptit or the 21.
	* @return <code>true</code> if the card is the excuse, the ptit or the 21;
	* <code>false</code> otherwise.
	**/

	public final boolean isOudler() {
		if (this == EXCUSE || this == PETIT || this == TWENTY_ONE)
			return true;
		return false;
		}


	/**
	* Check whether this card is a King.
	* @return <code>true</code> if the card is a King, <code>false</code> otherwise.
	**/

	public final boolean isKing() {
		if (suit != 0 && rank == 14)
			return true;
		return false;
		}


	/**
	* Check whether this card belongs to the trump suit, the excuse included.
	* @return <code>true</code> if the card's suit is 0, <code>false</code> otherwise.
	**/

	public final boolean isTrumpSuit() {
		if (suit == 0)
			return true;
		return false;
		}


	/**
	* Return a string representation of the card.
	* @return A string showing the card's rank and suit.
	**/

	public final String toString() {
		char[] signs = {'A', 'P', 'C', 'T', 'K'};
		return new StringBuffer().append("").append(rank).append(signs[suit]).toString();
		}


	/**
	* Compare this card to another card.
	* @param object A card to compare this instance to.
	* @return -1 if this card is lower than <code>object</code>,
	* 0 if the cards are the same, and 1 if this card is above <code>object</code>.
	**/

	public final int compareTo(Object object) {
		Card card = (Card) object;
		if (suit < card.suit || (suit == card.suit && rank < card.rank))
			return -1;
		if (this == card)
			return 0;
		return 1;
		}


	/**
	* The private constructor.
	* Cards are only obtained through <code>of()</code>.
	* @param p_suit The card's suit (0 ... 4).
	* @param p_rank The card's rank.
	**/

	private Card(int p_suit, int p_rank) {
		suit = p_suit;
		rank = p_rank;
		}
}
