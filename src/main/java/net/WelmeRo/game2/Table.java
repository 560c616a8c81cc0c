package net.WelmeRo.game2;

/**
 * This class holds piles of cards and the positions of the cards.
 */
final class Table {
    /**
     * The various piles.
     */
    Pile[] piles;
    /** 
     * The positions.
     */
    Position[] cards;
    /**
     * The count.
     */
    int count;
    Table() {
	cards = new Position[ 6 ]; 
	piles = new Pile[ 5 ]; 
    }
}
/* EOF */
