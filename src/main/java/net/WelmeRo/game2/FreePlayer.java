package net.WelmeRo.game2;

import java.awt.Component;

import net.WelmeRo.dialogs.newgame.NewGameSetup;
import jaltara.gui.tools.Resources;

final class FreePlayer extends BasePlayer {
    /** The number of deals remaining. */
    private int remaining;
    /** The status */
    private int state;
    /** The level. */
    private int level;
    /** The panel. */
    private Component panel;
    /**
     * The constructor.
     *
     */
    FreePlayer(Component panel, TarotPlayer game, Resources resource) {
	super(game, resource, "free", game.scoreboard);
	this.panel = panel;
    }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#startRound(net.WelmeRo.dialogs.newgame.NewGameSetup, net.WelmeRo.game2.ScoreTable)
     */
    final void startRound(NewGameSetup plys, ScoreTable state) {
	int min = -1, players = 0;
	final boolean[] out = plys.getComputers();
	final String[] names = plys.getNames();
	for (int i = 0; i < 4; i++) {
	    if (out[i]) {
		hands[i] = new ComputerPlayer(names[i], game, i);
	    } else {
		min = i;
		hands[i] = new HumanPlayer(this.resources, names[i], game, i);
		players++;
	    }
	}
	int cnt = plys.getCount();
	this.remaining = cnt;
	super.setup(plys, players, min, cnt);
	/* now setup the hands accordingly */
	state.start(4, names, cnt, false, false);
	this.game.bid = 0;
    }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#playTurn()
     */
    final void playTurn() {
	/* advance the round counter */
	if (this.game.bid > 0) {
	    this.game.scoreboard.round++;
	}
	/* shuffle */
	this.game.shuffle(this.game.deck);
	/* let's deal */
	this.game.deal(0, this.game.deck);
	/* finally, sort out the hands */
	for (int i = 0; i < 4; i++) {
	    TarotPlayer.sort(game.hands[i].count, game.hands[i].cards);
	}
	this.game.dealer = (this.game.dealer+1) % 4;
	this.game.leader = (this.game.dealer+1) % 4;
    }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#isReady()
     */
    final boolean isReady() { return table.isFreeMinimumBid(); }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#getStep()
     */
    final int getStep() { return table.getFreeBid(); }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#reset()
     */
    final void reset() {
	this.remaining--;
	if (this.remaining == 0) { 
            this.showWinners(panel, this.table.getNames());
	    this.state = 0;
	} else {
	    this.state = 1;
	}
    }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#onDeal(net.WelmeRo.game2.Game, net.WelmeRo.game2.ScoreTable)
     */
    final void onDeal(Game rec, ScoreTable state) {
	/* public score */
	final int id = game.taker;
        state.setCursor(state.getTurn()-1, id);
	final int points = state.getOrder();
	final int oudlers = state.getWeight();
	final char flags = state.getFlags();
	/* foe score */
	state.setCursor(state.getTurn()-1, (id+1) % 4);
	rec.setScore(points, oudlers, state.getWeight(), flags);
    }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#getChoice()
     */
    final int getChoice() { return this.state; }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#isDone()
     */
    final boolean isDone() {
	if (remaining == 1) return true;
	else return false;
    }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#onTurn(boolean)
     */
    final void onTurn(boolean undo) {
	/* restore the remaining count */
	if (undo) this.remaining++;
	/* release the column that we changed */
	final Snapshot s = this.getScoreboard();
	for (int i = 0; i < 4; i++) {
	    s.deals[s.round].players[i].column = false;
	    s.scores[i] -= s.deals[s.round].tricks[i];
	}
    }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#onEvent(int, net.WelmeRo.game2.Deal, net.WelmeRo.game2.Deal)
     */
    final void onEvent(int level, Deal deal, Deal revert) {
	this.level = level;
	remaining = this.getGames() - level;
	if (deal != null) remaining -= deal.getGames().size();
	state = (remaining > 0) ? 1 : 0;
    }
    /* (non-Javadoc)
     * @see net.WelmeRo.game2.BasePlayer#getRole()
     */
    final int getRole() { return this.level; }
}
/* EOF */
