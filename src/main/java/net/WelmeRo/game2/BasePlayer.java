package net.WelmeRo.game2;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import net.WelmeRo.game.Scorer;
import net.WelmeRo.dialogs.newgame.NewGameSetup;
import net.n3.nanoxml.XMLElement;

import jaltara.gui.tools.Resources;

/**
 * Base class of a game mode: holds the players and writes the tournament XML.
 */
abstract class BasePlayer
{
    /** Player setup of the coming game */
    protected NewGameSetup table;
    protected TarotPlayer game;
    protected Resources resources;
    /** The four players */
    protected Player[] hands;
    private int seat;
    private int count;
    /** Scores used to find the winners, may be null */
    private Snapshot scoreboard;
    /** Number of games, written as <code>nbGames</code> */
    private int games;
    /** Tournament type, written as <code>type</code> */
    private String type;


    /**
     * Constructor
     * @param game TarotPlayer
     * @param resources Resources
     * @param type String
     * @param scoreboard Snapshot, or null
     */
    BasePlayer(TarotPlayer game, Resources resources, String type, Snapshot scoreboard)
    {
        this.game = game;
        this.resources = resources;
        this.hands = new Player[4];
        this.type = type;
        this.scoreboard = scoreboard;
    }


    /**
     * Stores the player setup and the counters of the new game.
     * @param bid  NewGameSetup, the player setup
     * @param seat int
     * @param count int
     * @param games number of games
     */
    final void setup(NewGameSetup bid, int seat, int count, int games)
    {
        this.table = bid;
        this.seat = seat;
        this.count = count;
        this.games = games;
    }


    final Player[] getHands() {
        return hands;
    }


    final int getSeat() {
        return seat;
    }


    final int getCount() {
        return count;
    }


    final Snapshot getScoreboard()
    {
        return scoreboard;
    }

    final int getGames() {
        return games;
    }


    /**
     * @return default false
     */
    boolean isAllowed(int position) {
        return false;
    }


    /**
     * @return default true
     */
    boolean isOpen() {
        return true;
    }


    /**
     * @return default true
     */
    boolean isReady() {
        return true;
    }


    /**
     * @return default 1
     */
    int getStep() {
        return 1;
    }


    /**
     * @return default true
     */
    boolean canContinue() {
        return true;
    }


    /**
     * Does nothing by default.
     */
    void reset() {}


    /**
     * Passes the names of the four players to the update.
     * @param update Game
     */
    void sendNames(Game update)
    {
        String[] names = new String[4];
        for (int i = 0; i < 4; i++)
            names[i] = hands[i].getName();
        update.setPlayerNames(names);
    }


    /**
     * Does nothing by default.
     */
    void onEvent(int attempts, Deal last, Deal round)
    {}


    final void setSeat(int newIndex) {
        seat = newIndex;
    }


    /**
     * Does nothing by default.
     */
    void onDeal(Game dealState, ScoreTable scores) {}


    /**
     * Does nothing by default.
     */
    void onPlayed(Game last, int seat) {}


    /**
     * Shows the names of the players with the best score.
     * @param parent Component
     * @param names names of the players, in score order
     */
    protected final void showWinners(Component parent, String[] names)
    {
        // Find best score
        Snapshot average = this.scoreboard;
        long max = Integer.MIN_VALUE;
        for(int i = 0; i < average.playerCount; i++) {
            if(average.scores[i] > max)
                max = average.scores[i];
        }

        // Collect names with best score
        List<String> list = new ArrayList<String>();
        for(int i = 0; i < average.playerCount; i++) {
            if(average.scores[i] == max)
                list.add(names[i]);
        }

        // Display
        Scorer.showTournamentResult(parent, resources, list.toArray(new String[list.size()]));
    }


    /**
     * Creates the <code>&lt;tournament&gt;</code> XML element.
     * @return XMLElement <code>&lt;tournament&gt;</code>
     */
    final XMLElement toXml()
    {
        XMLElement parent;

        // Parent element and attributes
        parent = new XMLElement();
        parent.setName("tournament");
        parent.setAttribute("type", type);
        parent.setAttribute("nbGames", Integer.toString(games));

        // Add specific data
        writeExtra(parent);

        // Add players
        writeHands(parent);

        return parent;
    }


    /**
     * Adds mode specific data; does nothing by default.
     * @param parent <code>&lt;tournament&gt;</code> element
     */
    protected void writeExtra(XMLElement parent) {}


    /**
     * Adds a <code>&lt;player&gt;</code> child for each player whose flag is not set.
     * @param parent <code>&lt;tournament&gt;</code> element
     */
    protected void writeHands(XMLElement parent)
    {
        XMLElement child;
        boolean[] excluded = table.getComputers();

        for(int i = 0; i < 4; i++) {
            if(excluded[i])
                continue;

            // Create child element and attributes
            child = new XMLElement();
            child.setName("player");
            child.setAttribute("position", GameSerializer.directions[i]);
            child.setAttribute("name", hands[i].getName());

            // Done
            parent.addChild(child);
        }
    }


    abstract void playTurn();


    abstract int getChoice();


    abstract boolean isDone();


    abstract void onTurn(boolean flag);


    abstract int getRole();
}
