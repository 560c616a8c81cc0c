package net.WelmeRo.game2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This wrapper class gives access to a snapshot of the scores and notifies
 * its listeners of changes.
 */
public final class ScoreTable {
    /**
     * The list of listeners.
     */
    private List listeners = new LinkedList();
    /**
     * The state.
     */
    private Snapshot state;
    /**
     * Whether the table is open.
     */
    private boolean open;
    /**
     * The names of the players.
     */
    private String[] names; 
    /**
     * The current indexes.
     */
    private int row, col;

    /**
     * The constructor.
     *
     * @param state The state.
     */
    ScoreTable(Snapshot state) {
	this.state = state;
    }
    /**
     * Returns the number of players in the game.
     *
     * @return The number of players.
     */
    public final int getPlayerCount() {
	return this.state.playerCount;
    }
    /**
     * Returns the number of deals.
     *
     * @return The number of deals.
     */
    public final int getCardCount() {
	return this.state.cardCount;
    }
    /**
     * Returns the names of the players.
     *
     * @return The names.
     */ 
    public final String[] getNames() {
	return this.names;
    }
    /**
     * Returns the current turn.
     *
     * @return The current turn.
     */
    public final int getTurn() {
	return this.state.round+1;
    }

    /* getter */
    public final boolean isMarked(int pos, int id) {
	return this.state.deals[pos].players[id].column;
    }
    /* getter */
    public final long getScore(int id) {
	return this.state.scores[id];
    }
    /* getter */
    public final boolean isOpen() {
	return this.open;
    }
    /**
     * Starts this state with the number indicated of players and deals.
     *
     * @param players The number of players.
     * @param names The names.
     * @param count The number of deals.
     * @param open If the table is open.
     * @param show The revealed flag.
     */
    public final void start(int players, 
			    String[] names,
			    int count, 
			    boolean open, 
			    boolean show) {
	this.names = names;
	this.open = open;
	this.state.playerCount = players;
	this.state.round = 0;
	this.state.cardCount = count;
	this.state.deals = new DealArrays[count];
	for (int i = 0; i < count; i++) {
	    this.state.deals[i] = new DealArrays(players);
	}
	this.state.scores = new long[players];
	for (int i = 0; i < players; i++) {
	    this.state.scores[i] = 0;
	}
	this.state.revealed = show;
	this.refresh();
    }
    /**
     * Notifies the listeners.
     */
    public final void refresh() { this.notifyListeners(); }
    /** 
     * Returns the maximum score reached so far.
     */
    public final long getMaxScore() {
	long max = Integer.MIN_VALUE;
	for (int i = 0; i < this.state.playerCount; i++) {
	    if (this.state.scores[i] > max) {
		max = this.state.scores[i];
	    }
	}
	return max;
    }
    /* setter for every player but the given one */
    public final void fill(int pos, int turn, int tricks) {
	for (int i = 0; i < this.state.playerCount; i++) {
	    if (i != turn) {	    
		this.state.deals[pos].tricks[i] = tricks;
		this.state.deals[pos].players[i].column = true;
		this.state.scores[i] += tricks;
	    }
	}
    }
    /* setter */
    public final void setMarker(int pos, int id, int marker, boolean def) {
	/* define the mask */
	final int[] markers = new int[] { 0x0020, 0x0040, 0x0060 };
	this.state.deals[pos].players[id].row |= markers[marker-2];
	if (!def)
	    this.state.deals[pos].players[id].row |= 0x0080;
    }
    /* profile setter */
    public final void record(int pos, int id, int scor, int points, int tricks) {
	this.state.deals[pos].scores[id] = scor;
	this.state.deals[pos].bids[id] = points;
	this.state.deals[pos].tricks[id] = tricks;
	this.state.deals[pos].players[id].column = true;
	this.state.scores[id] += tricks;
	/* notify the listeners */
	this.notifyListeners();
    }
    /* setter */
    public final void addFlag(int pos, int id, int bid) {
	this.state.deals[pos].players[id].row |= bid;
    }

    /* listener */
    public final void addListener(GameListener listener) {
	this.listeners.add(listener);
    }

    /* setter */
    public final void setRound(int round) {
	this.state.round = round;
	this.notifyListeners();
    }
    /* setter */
    public final void setCursor(int round, int player) {
	this.row = round;
	this.col = player;
    }
    /* getter */
    public final int getValue() {
	return this.state.deals[row].scores[col];
    }
    /* getter */
    public final char getFlags() {
	return this.state.deals[row].players[col].row;
    }
    /* getter */
    public final int getOrder() {
	return this.state.deals[row].bids[col];
    }
    /* getter */
    public final int getWeight() {
	return this.state.deals[row].tricks[col];
    }
    // convenience method
    private void notifyListeners() {
	for (Iterator i = this.listeners.iterator(); i.hasNext(); ) {
	    ((GameListener) i.next()).onChange();
	}
    }
}
/* EOF */
