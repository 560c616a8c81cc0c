package net.WelmeRo.game2;

/**
 * One trick: its cards in play order, the player who led it and the one who
 * won it (-1 while the trick is unfinished).
 */
public final class Trick {
    private final Card[] cards;
    private final int leader;
    private final int winner;

    public Trick(Card[] cards, int leader, int winner) {
        this.cards = cards;
        this.leader = leader;
        this.winner = winner;
    }

    public final Card[] getCards() {
        return cards;
    }

    public final int getLeader() {
        return leader;
    }

    public final int getWinner() {
        return winner;
    }
}
