package net.WelmeRo.game2;

/**
 * A player the computer plays: it needs no choice from the user.
 *
 * @see Player
 * @see HumanPlayer
 */
public final class ComputerPlayer extends Player {
    /**
     * The constructor.
     *
     * @param name The name of the player.
     * @param game The engine.
     * @param seat The seat (position) of the player.
     */
    public ComputerPlayer(String name, TarotPlayer game, int seat) { super(name, game, seat); }
    /** 
     * Always returns false. 
     */
    public final boolean choosesBid() { return false; }
    /**
     * Marks the discard as chosen.
     */
    public final void chooseDiscard() {
	discardChosen = true;
    }
    /**
     * Announces a slam or not.
     */
    public final boolean announcesSlam() {
	if ( game.bid > 2 && game.hasOnlyMasters(seat) 
	     && game.countMasters(0, seat) >= 
             (22 - game.countSuit(0, seat))/2 ) {
	    return true;
	}
	return false;
    }
    /**
     * Always returns false.
     */
    public final boolean choosesHandful() { return false; }
}
/* EOF */
