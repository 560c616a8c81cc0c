package net.WelmeRo.game2;

import java.awt.Component;

/**
 * A player at the table.
 */
public abstract class Player
{
    private String name;
    protected TarotPlayer game;
    /** Position at the table */
    protected int seat;
    protected boolean discardChosen;


    /**
     * Constructor
     * @param name String
     * @param game TarotPlayer
     * @param seat position at the table
     */
    public Player(String name, TarotPlayer game, int seat)
    {
        this.name = name;
        this.game = game;
        this.seat = seat;
        discardChosen = false;
    }


    public final String getName() {
        return name;
    }


    public final boolean hasChosenDiscard() {
        return discardChosen;
    }


    public abstract boolean choosesBid();


    public abstract void chooseDiscard();


    public abstract boolean announcesSlam();


    public abstract boolean choosesHandful();


    public int chooseCard()
    {
        // A single playable card: take the first flagged one
        game.playableCount = game.countPlayable(game.hands[seat], game.currentTrick);
        if(game.playableCount == 1)
            for(int i = 0; ; i++)
                if(game.playable[i])
                    return i;

        // Otherwise let the game choose
        return game.chooseCard(seat, game.currentTrick);
    }


    /**
     * Does nothing by default.
     */
    public void display(Component parent, int message)
    {
    }


    /**
     * Does nothing by default.
     */
    public void setAnnouncesSlam(boolean flag) {}
}
