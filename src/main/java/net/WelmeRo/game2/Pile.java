package net.WelmeRo.game2;

/**
 * This class represents a stack of cards.
 */
final class Pile implements Cloneable {
    /**
     * The cards in this pile
     */
    Position[] cards;
    /*
     * The number of cards in the pile
     */
    int count;
    /**
     * The constructor.
     */
    Pile() { 
	this.cards = new Position[ 24 ];
	this.count = 0;
    }
    /**
     * Returns a copy of this.
     *
     * @return A copy of this.
     */
    protected final Object clone() throws CloneNotSupportedException {
	final Pile pile = (Pile) super.clone();
	pile.cards = (Position[]) cards.clone();
	return pile;
    }
}
/* EOF */
