/*
 * Runs the duplicate mode, where every entrant (the humans plus an optional computer entrant)
 * plays the same deals in turn from seat 2 while the other three seats stay computer players.
 * startRound seeds the score table and sets pending to entrants times deals; reset, onTurn and
 * onEvent then move that counter, and isDone, canContinue and getChoice read it.
 * game.duplicatePlayer, shared with the game, indexes the entrant now seated; updateDealer turns
 * that index into the seat 2 hand. Entrant index getHumanCount() always means the computer
 * entrant, which is why sendNames and updateDealer test for it.
 */
package net.WelmeRo.game2;

import java.awt.Component;
import java.util.Iterator;

import net.WelmeRo.game.ConfidentialityNotice;
import net.WelmeRo.dialogs.newgame.NewGameSetup;

import net.n3.nanoxml.XMLElement;

import jaltara.gui.tools.Resources;

/** The player setup of the duplicate mode.
**/

final class BiddingPhase extends BasePlayer {
/**
 * Counts the deal plays still owed across all entrants, one per entrant per deal.
 */
private Component component;
private int pending;
private int choice;
private int startSeat;


BiddingPhase(Component p_component, TarotPlayer p_game, Resources p_resources) {
	super(p_game, p_resources, "duplicate", p_game.scoreboard);
	component = p_component;
	}


final void startRound(NewGameSetup bid, ScoreTable state) {
	hands[0] = new ComputerPlayer(resources.getString("cardinal.north"), game, 0);
	hands[1] = new ComputerPlayer(resources.getString("cardinal.west"), game, 1);
	hands[2] = new ComputerPlayer(bid.getNames()[0], game, 2);
	hands[3] = new ComputerPlayer(resources.getString("cardinal.east"), game, 3);
	int leadsCount = bid.getHumanCount();
	int names = leadsCount + (bid.isComputerPlaying()?1:0);
	String[] textNames = new String[names];
	for (int n = 0; n < leadsCount; n++)
		textNames[n] = bid.getNames()[n];
	if (bid.isComputerPlaying())
		textNames[leadsCount] = bid.getComputerName();
	state.start(names, textNames, bid.getCount(), true, bid.isComputerPlaying());
	game.duplicatePlayer = -1;
	game.startIndex = 0;
	super.setup(bid, -1, 2, bid.getCount());
	// For example, 2 humans plus the computer over 4 deals gives 3 * 4 = 12 plays.
	pending = names * bid.getCount();
	}


final void playTurn() {
	game.advance();
	updateDealer(true);
	}


final boolean isOpen() {
	return false;
	}
	

final boolean isReady() {
	return table.isDuplicateMinimumBid();
	}


final int getStep() {
	return table.getDuplicateBid();
	}


final boolean isAllowed(int contract) {
	if (contract != 2)
		return true;
	return false;
	}


final void reset() {
	// Each finished play uses one unit; at zero the winners list is built from the human names
	// with the computer entrant's name appended last.
	pending--;
	if (pending == 0) {
		int names = table.getHumanCount() + 1;
		String[] oldNames = table.getNames();
		String[] textNames = new String[names];
		for (int n = 0; n < names - 1; n++)
			textNames[n] = oldNames[n];
		textNames[names - 1] = table.getComputerName();
		showWinners(component, textNames);
		choice = 0;
		}
	else choice = 1;
	}


final void onDeal(Game dealState, ScoreTable scores) {
	// Points the score table at the row of the entrant who has just played.
	scores.setCursor(scores.getTurn() - 1, game.duplicatePlayer);
	dealState.setScore(scores.getOrder(), scores.getWeight(), -1, scores.getFlags());
	}


final void onPlayed(Game dealState, int position) {
	dealState.setPlayer(position);
	}


final int getChoice() {
	return choice;
	}
	

final boolean isDone() {
	// Only the last owed play remains, so this is the final one.
	if (pending == 1)
		return true;
	return false;
	}


final void onTurn(boolean reverse) {
	// A reversed turn gives back the play that reset had counted.
	if (reverse)
		pending++;
	Snapshot sc = getScoreboard();
	sc.deals[sc.round].players[game.duplicatePlayer].column = false;
	// Takes the entrant's tricks for this round back out of their running score.
	sc.scores[game.duplicatePlayer] -= sc.deals[sc.round].tricks[game.duplicatePlayer];
	}


final void sendNames(Game dealState) {
	String[] full = new String[4];
	for (int n = 4; n-- > 0;)
		full[n] = hands[n].getName();
	int receiver = dealState.getPlayer();
	// Seat 2 shows the name of the entrant whose game this is, not the name held by the current
	// hand.
	if (receiver == table.getHumanCount())
		full[2] = table.getComputerName();
	else full[2] = table.getNames()[receiver];
	dealState.setPlayerNames(full);
	}


final void onEvent(int startPlayer, Deal oldDeal, Deal dealState) {
	startSeat = startPlayer;
	int changed = table.getHumanCount() + (table.isComputerPlaying()?1:0);
	boolean[] stakes = new boolean[changed];
	int open = 0;
	int done = 0;
	if (oldDeal != null) {
		done = oldDeal.getGames().size();
		for (Iterator itr = oldDeal.getGames().iterator(); itr.hasNext(); open++) {
			Game state = (Game) itr.next();
			// Marks each entrant who already has a game recorded in the previous deal.
			stakes[state.getPlayer()] = true;
			}
		}
	if (dealState.getGames().size() == 0) {
		if (oldDeal != null)
			startSeat++;
		game.startIndex = startSeat % (changed - 1);
		game.duplicatePlayer = game.startIndex;
		}
	else if (open == 0) {
		game.startIndex = startPlayer % (changed - 1);
		game.duplicatePlayer = game.startIndex;
		}
	else if (open == changed) {
		game.startIndex = startPlayer % (changed - 1);
		game.duplicatePlayer = changed - 1;
		}
	else {
		// First skips played entrants, then unplayed ones, giving the start; then the first
		// unplayed entrant after the played block becomes the next player, wrapping to 0. With
		// stakes {T,T,F,F}: start 0, next player 2.
		int no = 0;
		while (stakes[no])
			no++;
		while ((no < changed) && (!stakes[no]))
			no++;
		game.startIndex = (no == changed)?0:no;
		no = 0;
		while (!stakes[no])
			no++;
		while ((no < changed) && (stakes[no]))
			no++;
		game.duplicatePlayer = (no == changed)?0:no;
		int trickLength = ((Game) dealState.getGames().get(0)).getTrickCount();
		// With a trick count of 18, steps the next player back by one, wrapping from 0 to the last
		// entrant.
		if (trickLength == 18) {
			if (game.duplicatePlayer == 0)
				game.duplicatePlayer = changed - 1;
			else game.duplicatePlayer--;
			}
		}
	// For example, 3 games, start 1, 3 entrants and 2 plays already done leaves (3 - 1) * 3 - 2 =
	// 4.
	pending = (getGames() - startPlayer) * changed - done;
	choice = 0;
	if (pending > 0) {
		int trickCount = (dealState.getGames().size() == 0)?0:((Game) dealState.getGames().get(0)).getTrickCount();
		choice = 1;
		updateDealer(trickCount != 18);
		}
	}


final boolean canContinue() {
	int length = table.getHumanCount();
	int joins = table.isComputerPlaying()?1:0;
	// True only on a deal boundary: with 3 entrants, pending 6 passes and 5 does not.
	if (pending % (length + joins) == 0)
		return true;
	return false;
	}


final int getRole() {
	return startSeat;
	}


private void updateDealer(boolean announce) {
	String newDealer;
	// The entrant index equal to the human count is the computer entrant, so seat 2 becomes a
	// computer hand; any other index seats that human.
	if (game.duplicatePlayer == table.getHumanCount()) {
		setSeat(0);
		newDealer = table.getComputerName();
		hands[2] = new ComputerPlayer(newDealer, game, 2);
		}
	else {
		setSeat(1);
		newDealer = table.getNames()[game.duplicatePlayer];
		hands[2] = new HumanPlayer(resources, newDealer, game, 2);
		}
	if (announce)
		ConfidentialityNotice.showConfidentialityNotice(component, resources, newDealer);
	}


protected final void writeExtra(XMLElement root) {
	root.setAttribute("isComputerPlaying", table.isComputerPlaying()?Boolean.TRUE.toString():Boolean.FALSE.toString());
	}


protected final void writeHands(XMLElement root) {
	String[] names = table.getNames();
	for (int n = 0; n < table.getHumanCount(); n++) {
		XMLElement player = new XMLElement();
		player.setName("player");
		player.setAttribute("position", Integer.toString(n + 1));
		player.setAttribute("name", names[n]);
		root.addChild(player);
		}
	}
}
