/*
 * Runs a four-seat card game by driving an AI model (TarotPlayer), a phase object picked by game
 * kind, the current Deal and Game records and a ScoreTable. Control runs through runStateMachine,
 * which loops over the integer state and calls private step methods. A step returns false when it
 * must wait for a human choice. Public entry points (applyChoice, setDogCards, setHandful,
 * playCard) store that choice and re-enter the loop. State listeners hear of every pass, and dirty
 * listeners hear when the game first changes after a reset or a save. saveGame writes the game as
 * XML, optionally gzipped, and loadState, finishRound and restoreSnapshot rebuild the model from
 * stored records.
 */
package net.WelmeRo.game2;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import javax.swing.SwingUtilities;

import net.WelmeRo.game.Scorer;
import net.WelmeRo.dialogs.newgame.NewGameSetup;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLWriter;

import jaltara.gui.tools.Resources;

public final class TarotGame {
	/**
	 * True only after the last saveGame wrote and flushed the whole file; any IOException on the
	 * way sets it back to false.
	 */
	private boolean saved;
	/**
	 * Model snapshot taken by takeSnapshot when play starts; startDeal, loadState and the
	 * trick-undo branch of restoreSnapshot clear it, and hasSavedState reports whether it is set.
	 */
	private XMLElement savedXml;
	private List stateListeners = new LinkedList<>();
	private List dirtyListeners = new LinkedList<>();
	/**
	 * Shared by every instance and every evaluateHand call; it is created on first use and its
	 * Position objects are overwritten in place each time.
	 */
	private static Pile scratch;
	private File file;
	private boolean dirty;
	/**
	 * Posted to the Swing event queue by restoreSnapshot when no trick is left to undo, so play
	 * resumes after the current event finishes.
	 */
	private Runnable dealTask = new GameTask(this);
	private Component parent;
	private Resources resources;
	private Random random;
	private TarotPlayer model;
	/**
	 * Chosen by startGame from the game kind; most accessors delegate to it, so they need
	 * startGame to have run first.
	 */
	private BasePlayer phase;
	private ScoreTable scorer;
	/**
	 * Compared with scorer.getTurn() in handleDog; a differing value opens a new entry in deals,
	 * and -1 forces that on the first contract.
	 */
	private int lastDealer;
	private List deals = new ArrayList<>();
	/**
	 * The history entry that completeTrick appends each finished Game to; replayLastDeal removes
	 * the last one again.
	 */
	private Deal currentDeal;
	/**
	 * When set, the next startDeal copies this deal instead of the freshly dealt hands and then
	 * clears it.
	 */
	private Deal pendingDeal;
	private boolean shuffle;
	private int state;
	private int currentPlayer;
	/**
	 * Bids in the order they were made, not by seat; only the first bidCount entries are valid for
	 * the current auction.
	 */
	private int[] bids = new int[4];
	private int bidCount;
	/**
	 * Bid handed from askBid or applyChoice to advanceBidding, which records it.
	 */
	private int chosen;
	private int bidValue;
	/**
	 * Set once the first-trick handful decision for the seat to act is settled, so playPhase does
	 * not ask again; playCardFromHand clears it for the next seat.
	 */
	private boolean started;
	private int handful;
	private int bonus;
	private int trickCount;
	/**
	 * Cards already in the current trick; the seat to act is always (leader + cardsInTrick) % 4.
	 */
	private int cardsInTrick;
	/**
	 * Card index remembered when a play is deferred for cardTempo, so the re-entry plays the same
	 * card without asking again.
	 */
	private int lastSelection;
	private Card selectedCard;
	private Deal deal;
	private Game currentGame;
	private int cardTempo;
	/**
	 * True between deferring a play and replaying it; it makes playPhase skip the display and the
	 * choice for that card.
	 */
	private boolean forcedPlay;

	/**
	 * Starts in state 0, where runStateMachine returns at once until startGame sets state 1. The
	 * ScoreTable wraps the model's own scoreboard.
	 */
	public TarotGame(Component parent, Resources resources, Random random) {
		model = new TarotPlayer(random);
		model.init();
		this.parent = parent;
		this.resources = resources;
		this.random = random;
		deal = new Deal();
		currentGame = new Game();
		state = 0;
		scorer = new ScoreTable(model.scoreboard);
	}

	public final int getState() { return state; }
	public final Player[] getPlayers() { return phase.getHands(); }
	public final int getCurrentPlayer() { return currentPlayer; }
	public final Deal getDeal() { return deal; }
	public final Game getCurrentGame() { return currentGame; }
	public final int[] getBids() { return bids; }
	public final int getBidCount() { return bidCount; }
	public final int getBidValue() { return bidValue; }
	public final boolean isBidding() { return phase.isOpen(); }
	public final boolean isContract() { return phase.isReady(); }
	public final int getMinBid() { return phase.getStep(); }
	public final int getBestSeat() { return model.taker; }
	public final int getBestBid() { return model.bid; }
	/**
	 * Copies the current player's hand into Card objects. The == test in getPlayableCards only
	 * matches when Card.of returns the same object for equal suit and rank.
	 */
	public final Card[] getHand() {
		Card[] cards = new Card[model.hands[currentPlayer].count];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = Card.of(model.hands[currentPlayer].cards[i].row, model.hands[currentPlayer].cards[i].column);
		}
		return cards;
	}
	/**
	 * Reads the six hand positions in model.discardIndexes, so it is only meaningful while the dog
	 * is still inside the taker's hand after chooseDiscard.
	 */
	public final Card[] getKitty() {
		Card[] cards = new Card[6];
		for (int i = 0; i < 6; i++) {
			cards[i] = Card.of(model.hands[model.taker].cards[model.discardIndexes[i]].row, model.hands[model.taker].cards[model.discardIndexes[i]].column);
		}
		return cards;
	}
	/**
	 * Counts kings and trumps, then returns how many of six discards must come from them. With 24
	 * cards of which 20 are special, 6 - (24 - 20) = 2; with 10 ordinary cards the result -4 is
	 * clamped to 0.
	 */
	public static int countNeededSpecial(Card[] cards) {
		int kings = 0;
		for (int i = 0; i < cards.length; i++) {
			if (cards[i].isKing() || cards[i].isTrumpSuit()) {
				kings++;
			}
		}
		int special = 6 - (cards.length - kings);
		if (special < 0) {
			return 0;
		}
		return special;
	}
	public final int getHandful() { return handful; }
	public final int getBonusLevel() { return bonus; }
	/**
	 * Marks the hand positions whose cards appear in model.handfulCards, so it reflects the last
	 * pickHandful call.
	 */
	public final boolean[] getPlayableCards() {
		boolean[] playable = new boolean[18];
		Card[] allCards = getHand();
		for (int i = 0; i < model.handfulCards.count; i++) {
			Card card = Card.of(model.handfulCards.cards[i].row, model.handfulCards.cards[i].column);
			for (int j = 0; j < 18; j++) {
				if (card == allCards[j]) {
					playable[j] = true;
					break;
				}
			}
		}
		return playable;
	}
	public final boolean[] previewHandful(int handful) {
		// A value of 1 means no handful: the model is left untouched and an all-false array is
		// returned.
		if (handful != 1) {
			model.handfuls[currentPlayer] = handful;
			model.pickHandful(currentPlayer);
			return getPlayableCards();
		}
		return new boolean[21];
	}
	/**
	 * Returns the trick indexed by seat rather than by play order: the i-th card played belongs to
	 * seat (leader + i) % 4. With leader 2 and two cards played, slots 2 and 3 hold them and slots
	 * 0 and 1 are null.
	 */
	public final Card[] getTrickCards() {
		Card[] cards = new Card[4];
		int i;
		for (i = 0; i < model.currentTrick.count; i++) {
			cards[(model.leader + i) % 4] = Card.of(model.currentTrick.cards[i].row, model.currentTrick.cards[i].column);
		}
		while (i < 4) {
			cards[(model.leader + i) % 4] = null;
			i++;
		}
		return cards;
	}
	public final int getLeader() { return model.leader; }
	public final int getTrickWinner() { return TarotPlayer.winnerOf(model.leader, model.currentTrick); }
	/**
	 * Takes cards in play order starting from leader and returns -1 for an empty trick rather than
	 * calling the model.
	 */
	public final int getTrickWinner(Card[] cards, int count, int leader) {
		if (count <= 0) {
			return -1;
		}
		TrickState played = new TrickState();
		played.count = count;
		for (int i = 0; i < count; i++) {
			played.cards[i] = new Position(cards[i].getSuit(), cards[i].getRank());
		}
		return TarotPlayer.winnerOf(leader, played);
	}
	public final boolean[] getCardAvailability() {
		// countPlayable fills model.playable for this hand and the current trick; only the first
		// hand-count entries are copied out.
		model.countPlayable(model.hands[currentPlayer], model.currentTrick);
		int cardCount = model.hands[currentPlayer].count;
		boolean[] result = new boolean[cardCount];
		for (int i = 0; i < cardCount; i++) {
			result[i] = model.playable[i];
		}
		return result;
	}
	public final Card getSelectedCard() { return selectedCard; }
	/**
	 * Gives, for each suit 0 to 4, the full size of that suit minus what countPossible reports for
	 * the viewer: 22 for suit 0 and 14 for the others. Suit 0 loses one more when cardState[0][0]
	 * is 3.
	 */
	public final int[] getCardCounts() {
		int[] counts = new int[5];
		int currentPlayer;
		// When no seat is current, the view falls back to seat 0, or to seat 1 if seat 0 is the
		// taker.
		if (this.currentPlayer >= 0 && this.currentPlayer <= 3) {
			currentPlayer = this.currentPlayer;
		} else {
			currentPlayer = model.taker == 0 ? 1 : 0;
		}
		for (int i = 0; i <= 4; i++) {
			int count = model.countPossible(currentPlayer, i);
			if (i == 0) {
				counts[i] = 22 - count;
				if (model.cardState[0][0] == 3) {
					counts[i]--;
				}
			} else {
				counts[i] = 14 - count;
			}
		}
		return counts;
	}
	public final int[][][] getBidMatrix() { return model.cardChances[currentPlayer]; }
	/**
	 * Suit 0 uses ranks 0 to 21 and the other suits ranks 1 to 14. A card counts when its state is
	 * 3, or when it is 2 and the current player is the taker.
	 */
	public final boolean[][] getValidPlays() {
		boolean[][] valid = new boolean[5][22];
		for (int suit = 0; suit <= 4; suit++) {
			int startRank = suit == 0 ? 0 : 1;
			int endRank = suit == 0 ? 22 : 15;
			for (int rank = startRank; rank < endRank; rank++) {
				valid[suit][rank] = model.cardState[suit][rank] == 3 || (currentPlayer == model.taker && model.cardState[suit][rank] == 2);
			}
		}
		return valid;
	}
	public final ScoreTable getScorer() { return scorer; }
	public final int getPendingCount() { return phase.getSeat(); }
	/**
	 * Linear search that returns the first deal with that number, or null.
	 */
	public final Deal getDealByNumber(int number) {
		for (Deal candidate : (List<Deal>) deals) {
			if (candidate.getNumber() == number) {
				return candidate;
			}
		}
		return null;
	}
	public final File getFile() { return file; }
	public final boolean isDirty() { return dirty; }
	public final int getGameType() { return model.gameType; }
	public final boolean isAwaitingDecision() { return state == 17 && phase.getSeat() > 0; }
	public final boolean isSlamReady() { return state == 17 && phase.canContinue(); }
	public final List getHistory() { return deals; }
	public final String getVersion() { return TarotPlayer.version(); }
	/**
	 * Clears the file, picks a random dealer, builds the phase for the kind (an unknown kind
	 * throws before the history is touched) and sets state 1. It neither notifies listeners nor
	 * runs the machine, so the caller must call runStateMachine to deal.
	 */
	public final void startGame(NewGameSetup bid) {
		file = null;
		resetFlags();
		model.dealer = random.nextInt(4);
		model.gameType = bid.getKind();
		switch (bid.getKind()) {
			case 0:
				SimplePlayer simple = new SimplePlayer(model, resources);
				simple.dealHands(bid);
				phase = simple;
				break;
			case 1:
				FreePlayer free = new FreePlayer(parent, model, resources);
				free.startRound(bid, scorer);
				phase = free;
				break;
			case 2:
				BiddingPhase bidding = new BiddingPhase(parent, model, resources);
				bidding.startRound(bid, scorer);
				phase = bidding;
				break;
			default:
				throw new IllegalArgumentException();
		}
		deals.clear();
		lastDealer = -1;
		currentGame.reset();
		currentGame.setPlayerNames(getHandNames(-1));
		state = 1;
	}
	/**
	 * Clears everything back to state 0, which makes runStateMachine stop at once.
	 */
	public final void resetGame() {
		file = null;
		resetFlags();
		deal.reset();
		currentGame.reset();
		state = 0;
		notifyStateListeners();
	}
	/**
	 * The argument is ignored; names are read from the phase's hands in seat order.
	 */
	private String[] getHandNames(int unused) {
		Player[] players = phase.getHands();
		String[] names = new String[4];
		for (int i = 0; i < 4; i++) {
			names[i] = players[i].getName();
		}
		return names;
	}
	/**
	 * Called while waiting in state 4, so the loop resumes in advanceBidding, which records chosen
	 * as this seat's bid.
	 */
	public final void applyChoice(int bid, boolean slam) {
		chosen = bid;
		phase.getHands()[currentPlayer].setAnnouncesSlam(slam);
		runStateMachine();
	}
	public final void setDogCards(Card[] discard, boolean slam) {
		// Finds each discarded card in the taker's hand by suit and rank; a card that is not found
		// leaves that discardIndexes entry as it was.
		for (int i = 0; i < 6; i++) {
			Pile hand = model.hands[model.taker];
			for (int j = 0; j < hand.count; j++) {
				if (discard[i].getSuit() == hand.cards[j].row && discard[i].getRank() == hand.cards[j].column) {
					model.discardIndexes[i] = j;
					break;
				}
			}
		}
		// commitDiscard sets state 8, so the loop that follows goes straight to startPlay.
		commitDiscard(slam);
		runStateMachine();
	}
	/**
	 * Resumes from state 10, where declareHandful records this value for the seat to act.
	 */
	public final void setHandful(int value) {
		handful = value;
		runStateMachine();
	}
	/**
	 * Plays the card but does not run the machine; state 15 makes the next runStateMachine go back
	 * to playPhase.
	 */
	public final void playCard(int index) {
		playCardFromHand(index);
		currentPlayer = phase.getCount();
		state = 15;
		notifyStateListeners();
	}
	/**
	 * Stores the caller's arrays themselves, so later changes the caller makes to them reach the
	 * model.
	 */
	public final void setLevels(int defaultLevel, boolean[] hasOwnLevel, int[] levels) {
		model.defaultLevel = defaultLevel;
		model.hasOwnLevel = hasOwnLevel;
		model.levels = levels;
	}
	public final void setCardTempo(int tempo) { cardTempo = tempo; }
	public final void setShuffle(boolean shuffle) { this.shuffle = shuffle; }
	/**
	 * Copies arrays element by element over the model's own arrays, so each argument's length sets
	 * how many entries are overwritten.
	 */
	public final void loadComputerState(boolean[] suitLed, boolean bidLocked, boolean[] handOut, boolean kingCalled, boolean defending, int contract, int[] actionCodes, int bestSuit, boolean finished, boolean calledFool, boolean canSlam) {
		for (int i = 0; i < suitLed.length; i++) {
			model.suitLed[i] = suitLed[i];
		}
		model.bidLocked = bidLocked;
		for (int i = 0; i < handOut.length; i++) {
			model.handOut[i] = handOut[i];
		}
		model.kingCalled = kingCalled;
		model.defending = defending;
		model.contract2 = contract;
		for (int i = 0; i < actionCodes.length; i++) {
			model.actionCodes[i] = actionCodes[i];
		}
		model.bestSuit = bestSuit;
		model.finished = finished;
		model.calledFool = calledFool;
		model.canSlam = canSlam;
	}
	public final void setCardStatus(int suit, int rank, int status) { model.cardState[suit][rank] = status; }
	public final void setCardChance(int viewer, int suit, int rank, int owner, int chance) { model.cardChances[viewer][suit][rank][owner] = chance; }
	public final void setVoid(int viewer, int suit, int player, int answer) { model.voids[viewer][suit][player] = answer; }
	/**
	 * Rebuilds history and scores after a load. A deal holding exactly one game holds the game in
	 * progress, which moves into currentGame.
	 */
	public final void finishRound(List rounds, Deal loaded) {
		deal.copyFrom(loaded);
		List games = deal.getGames();
		if (games.size() == 1) {
			currentGame.copyFrom((Game) games.get(0));
			games.remove(0);
			phase.sendNames(currentGame);
		}
		// Without a scoreboard the loaded deal becomes the target for new games; otherwise every
		// stored game is replayed into the score table.
		if (phase.getScoreboard() == null) {
			currentDeal = deal;
		} else {
			deals = rounds;
			int number = 0;
			Deal best = null;
			for (Deal round : (List<Deal>) rounds) {
				int dealNumber = round.getNumber();
				// Keeps the highest-numbered round; on a tie the earlier round stays.
				if (best == null || dealNumber > number) {
					number = dealNumber;
					best = round;
				}
				for (Game game : (List<Game>) round.getGames()) {
					int who = game.getTaker();
					int bidder = game.getPlayer();
					if (bidder == -1) {
						bidder = who;
					}
					phase.sendNames(game);
					scorer.record(dealNumber, bidder, game.getBid(), game.getResult(), game.getScore());
					int defender;
					if ((defender = game.getDefense()) != -1) {
						scorer.fill(dealNumber, bidder, defender);
					}
					// Folds the four seats' handful values into one marker: the first value other
					// than 1 is kept and a second one turns it into 4. Handfuls {1, 2, 1, 3} give
					// 2 and then 4.
					int partner = 1;
					for (int i = 0; i < 4; i++) {
						int handfull = game.getHandfull(i);
						if (handfull != 1) {
							partner = partner == 1 ? handfull : 4;
						}
					}
					if (partner != 1) {
						scorer.setMarker(dealNumber, bidder, partner, game.getResult() > 0);
					}
					scorer.addFlag(dealNumber, bidder, game.getFlags());
				}
			}
			// In a bidding game the next handleDog will see a turn that differs from lastDealer,
			// so it opens a fresh deal entry.
			lastDealer = phase instanceof BiddingPhase ? number + 1 : -1;
			currentDeal = best;
			phase.onEvent(number, best, loaded);
			scorer.setRound(phase.getRole());
		}
	}
	public final void setPendingDeal(Deal pending) { pendingDeal = pending; }
	/**
	 * Builds XML from the serializer plus the deal. The game in progress is appended, with its
	 * partial trick and leader, only once a taker exists.
	 */
	public final void saveGame(File target, XMLElement root, boolean compress) {
		XMLElement xmlResult = GameSerializer.save(this, model, root);
		XMLElement xmlDeal = deal.toXml();
		Card[] cards = new Card[model.currentTrick.count];
		for (int i = 0; i < model.currentTrick.count; i++) {
			cards[i] = Card.of(model.currentTrick.cards[i].row, model.currentTrick.cards[i].column);
		}
		if (currentGame.getTaker() != -1) {
			xmlDeal.addChild(currentGame.toXml(cards, model.leader));
		}
		xmlResult.addChild(xmlDeal);
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(target);
			GZIPOutputStream gzip = null;
			if (compress) {
				gzip = new GZIPOutputStream(stream);
				stream = gzip;
			}
			// PrintWriter does not throw on write errors, so checkError is the only way a failed
			// write reaches the catch block.
			PrintWriter printer = new PrintWriter(stream);
			XMLWriter writer = new XMLWriter(printer);
			writer.write(xmlResult, true);
			if (printer.checkError()) {
				throw new IOException();
			}
			// finish writes the gzip trailer before the success flags are set; the finally block
			// then closes the outermost stream, and the file under it with it.
			if (compress) {
				gzip.finish();
			}
			saved = true;
			file = target;
			resetFlags();
		} catch (IOException e) {
			// On failure the file and the dirty flag keep their old values.
			saved = false;
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) { }
		}
	}
	public final boolean isSaved() { return saved; }
	public final void setFile(File target) { file = target; }
	/**
	 * Rebuilds the model from deal and currentGame, then sets the state to resume from: 3 with no
	 * taker, 7 when a dog contract has no discard yet, 8 before the first trick, and 12, 13 or the
	 * phase's choice part-way through play.
	 */
	public final void loadState() {
		savedXml = null;
		for (int i = 0; i < 4; i++) {
			Card[] cards = deal.getHand(i);
			for (int j = 0; j < cards.length; j++) {
				model.hands[i].cards[j] = new Position(cards[j].getSuit(), cards[j].getRank());
			}
			model.hands[i].count = cards.length;
			TarotPlayer.sort(model.hands[i].count, model.hands[i].cards);
		}
		Card[] dogCards = deal.getDog();
		for (int i = 0; i < 6; i++) {
			model.dog[i] = new Position(dogCards[i].getSuit(), dogCards[i].getRank());
		}
		model.dealer = deal.getDealer();
		// Saves the freshly dealt position, which endRound later restores for a re-bid.
		model.saveState();
		int bidderSeat;
		if ((bidderSeat = currentGame.getTaker()) == -1) {
			state = 3;
			return;
		}
		model.bid = currentGame.getBid();
		model.taker = bidderSeat;
		model.slamAnnounced = currentGame.isSlam();
		if (currentGame.getBid() <= 2) {
			Card[] discard;
			if ((discard = currentGame.getDiscard()) == null) {
				state = 7;
				return;
			}
			// For bids of 2 or below the dog goes into the taker's hand first and the stored
			// discard is then taken out, so the hand ends as it was after discarding.
			for (int i = 0; i < 6; i++) {
				model.hands[bidderSeat].cards[model.hands[bidderSeat].count++] = model.dog[i];
			}
			for (int i = 0; i < 6; i++) {
				model.dog[i] = new Position(discard[i].getSuit(), discard[i].getRank());
				model.removeFromHand(model.dog[i], bidderSeat);
			}
			TarotPlayer.sort(model.hands[bidderSeat].count, model.hands[bidderSeat].cards);
		}
		int count = model.hands[bidderSeat].count;
		int trumpCount = 0;
		int oudlerCount = 0;
		// Counts trumps (suit 0) and, among them, the petit, twentyOne and excuse cards in the
		// taker's final hand.
		for (int i = 0; i < count; i++) {
			Position p;
			if ((p = model.hands[bidderSeat].cards[i]).row == 0) {
				trumpCount++;
				if (TarotPlayer.sameCard(p, TarotPlayer.petit) || TarotPlayer.sameCard(p, TarotPlayer.twentyOne) || TarotPlayer.sameCard(p, TarotPlayer.excuse)) {
					oudlerCount++;
				}
			}
		}
		model.takerOudlers = oudlerCount;
		model.takerTrumps = trumpCount;
		model.attackTally.count = 0;
		model.defenderPile.count = 0;
		model.takeDog(currentGame.getBid());
		for (int i = 0; i < 4; i++) {
			model.handfuls[i] = currentGame.getHandfull(i);
		}
		boolean petitPlayed = false;
		int excuseSeat = -1;
		int trickTaken;
		if ((trickTaken = currentGame.getTrickCount()) > 0) {
			Trick[] tricks = currentGame.getTricks();
			int attacker = model.attackTally.count;
			int defcount = model.defenderPile.count;
			model.history.count = 0;
			for (int i = 0; i < trickTaken; i++) {
				Card[] cards = tricks[i].getCards();
				model.history.cards[i] = new TrickState();
				// Cards of a trick the taker won go to the attack pile, other decided tricks go to
				// the defender pile, and a trick with winner -1 goes to neither.
				boolean attack = tricks[i].getWinner() == bidderSeat;
				for (int j = 0; j < 4 && cards[j] != null; j++) {
					int player = (tricks[i].getLeader() + j) % 4;
					if (cards[j] == Card.PETIT) {
						petitPlayed = true;
					} else if (cards[j] == Card.EXCUSE) {
						excuseSeat = player;
					}
					Position p = new Position(cards[j].getSuit(), cards[j].getRank());
					model.history.cards[i].cards[j] = p;
					if (attack) {
						model.attackTally.cards[attacker] = p;
						attacker++;
					} else if (tricks[i].getWinner() != -1) {
						model.defenderPile.cards[defcount] = p;
						defcount++;
					}
					model.removeFromHand(p, player);
				}
				// The trick's count field is reused to hold its leader; restoreSnapshot reads it
				// back when undoing a trick.
				model.history.cards[i].count = tricks[i].getLeader();
			}
			model.history.count = trickTaken;
			model.attackTally.count = attacker;
			model.defenderPile.count = defcount;
			Card[] lastCards = tricks[trickTaken - 1].getCards();
			// An unfinished trick is stored without a winner
			if (tricks[trickTaken - 1].getWinner() == -1) {
				int j = 0;
				while (j < 4 && lastCards[j] != null) {
					model.currentTrick.cards[j] = new Position(lastCards[j].getSuit(), lastCards[j].getRank());
					j++;
				}
				model.currentTrick.count = j;
				// The unfinished trick becomes the current trick and is dropped from the history
				// and the game record; four cards wait for completion (13), fewer wait for more
				// play (12).
				trickTaken--;
				model.history.count--;
				cardsInTrick = j;
				currentGame.removeLastTrick();
				if (j == 4) {
					state = 13;
				} else {
					state = 12;
				}
			} else {
				cardsInTrick = 0;
				model.currentTrick.count = 0;
				if (trickTaken == 18) {
					state = phase.getChoice();
				} else {
					state = 12;
				}
			}
			// After tricks the last winner leads; otherwise the taker leads on a slam, else the
			// seat after the dealer. Dealer 3 gives (3 + 1) % 4 = 0.
			model.leader = trickTaken > 0 ? tricks[trickTaken - 1].getWinner() : model.slamAnnounced ? bidderSeat : (deal.getDealer() + 1) % 4;
			trickCount = trickTaken;
		} else {
			state = 8;
		}
		model.petitPlayed = petitPlayed;
		model.excusePlayer = excuseSeat;
	}
	/**
	 * Each step returns whether the loop may go on; continue and break have the same effect here
	 * because nothing follows the switch. States 2 and 16 are set only while listeners are
	 * notified, so reaching the loop in them throws.
	 */
	public final void runStateMachine() {
		boolean cont = true;
		while (cont) {
			switch (state) {
				case 0:
					cont = false;
					break;
				case 1:
				case 17:
					cont = startDeal();
					continue;
				case 3:
					cont = startBidding();
					continue;
				case 4:
					cont = advanceBidding();
					continue;
				case 5:
				case 6:
					cont = recordContract();
					continue;
				case 7:
					// If the discard is still to be chosen by a human, the taker becomes current
					// and setDogCards resumes the game later.
					cont = handleDog();
					if(cont) {
						state=8;
					} else {
						currentPlayer=model.taker;
					}
					break;
				case 8:
					cont = startPlay();
					break;
				case 9:
					state = 12;
					break;
				case 10:
					cont = declareHandful();
					break;
				case 11:
					showHandful();
					break;
				case 12:
					cont = playPhase();
					break;
				case 13:
					cont = completeTrick();
					break;
				// States 14 and 15 mark a pause after a deferred or human play; resuming goes back
				// to play.
				case 14:
				case 15:
					state = 12;
					cont = playPhase();
					break;
				default:
					throw new IllegalStateException("Illegal state in State Machine : " + state);
			}
		}
		// Only the first pass after a reset or a save fires dirty listeners; state listeners hear
		// about every pass.
		if(!dirty) {
			dirty = true;
			notifyDirtyListeners();
		}
		notifyStateListeners();
	}
	private boolean startDeal() {
		// Only game type 1 reshuffles, and only when shuffling is switched on.
		if(model.gameType==1 && shuffle) {
			model.shuffle(model.deck);
		}
		// The phase fills model.hands and model.dog before they are read below.
		phase.playTurn();
		if(pendingDeal==null) {
			Card[][] array = new Card[4][18];
			for(int i=0;i<4;i++) {
				for(int j=0;j<18;j++) {
					array[i][j]=Card.of(model.hands[i].cards[j].row,model.hands[i].cards[j].column);
				}
			}
			Card[] dogCards = new Card[6];
			for(int i=0;i<6;i++) {
				dogCards[i]=Card.of(model.dog[i].row,model.dog[i].column);
			}
			deal.load(array,dogCards,model.dealer);
		} else {
			deal.copyFrom(pendingDeal);
			pendingDeal=null;
			for(int i=0;i<4;i++) {
				Card[] hand = deal.getHand(i);
				for(int j=0;j<18;j++) {
					model.hands[i].cards[j].row=hand[j].getSuit();
					model.hands[i].cards[j].column=hand[j].getRank();
				}
				TarotPlayer.sort(18,model.hands[i].cards);
			}
			Card[] dogCards = deal.getDog();
			for(int i=0;i<6;i++) {
				model.dog[i].row=dogCards[i].getSuit();
				model.dog[i].column=dogCards[i].getRank();
			}
			model.dealer=deal.getDealer();
		}
		// This snapshot is what endRound restores when a deal is replayed.
		model.saveState();
		currentGame.reset();
		Player[] players=phase.getHands();
		String[] names = new String[4];
		for(int i=0;i<4;i++) {
			names[i]=players[i].getName();
		}
		currentGame.setPlayerNames(names);
		savedXml=null;
		state=3;
		return true;
	}
	private boolean startBidding() {
		model.reset();
		model.bid=0;
		model.taker=-1;
		model.slamAnnounced=false;
		currentPlayer=(model.dealer+1)%4;
		bidCount=0;
		int seat;
		// A seat whose only trump is the petit ends the auction at once: with model.bid still 0,
		// recordContract sends the machine to state 1 and a redeal, and returning false first
		// shows this state to listeners.
		if((seat=findBidSeat())!=-1) {
			currentPlayer=seat;
			state=6;
			return false;
		}
		boolean cont=askBid();
		state=4;
		return cont;
	}
	private boolean advanceBidding() {
		boolean cont;
		bids[bidCount]=chosen;
		bidCount++;
		// Strictly greater, so an equal bid never takes the contract from an earlier bidder.
		if(chosen > model.bid) {
			model.bid=chosen;
			model.taker=currentPlayer;
		}
		currentPlayer=(currentPlayer+1)%4;
		// After four bids the machine moves to recordContract; it only goes on without pausing
		// when the phase reports seat 0.
		if (bidCount==4) {
			state=model.bid <= 2 ? 5 : 6;
			currentPlayer=phase.getCount();
			cont=phase.getSeat()==0;
		} else {
			cont=askBid();
		}
		return cont;
	}
	private boolean recordContract() {
		if (model.bid > 0) {
			currentGame.deal(model.taker, model.bid, deal);
		}
		// Nobody bid, so state 1 deals again.
		state = model.bid != 0 ? 7 : 1;
		return true;
	}
	/**
	 * Checks seats 0 to 3 in order and returns the first match.
	 */
	public final int findBidSeat() {
		for (int bidIndex = 0; bidIndex < 4; bidIndex++) {
			if (model.contains(TarotPlayer.petit, bidIndex) && model.countSuit(0, bidIndex) == 1) {
				return bidIndex;
			}
		}
		return -1;
	}
	// Returns false when a human player has to choose the bid
	private boolean askBid() {
		// A seat the phase allows is passed with bid 0 without any estimate.
		if (phase.isAllowed(currentPlayer)) {
			chosen = 0;
		} else {
			state = 2;
			notifyStateListeners();
			phase.getHands()[currentPlayer].display(parent, phase.getSeat());
			state = 4;
			int bid;
			// When the phase is not open, a zero estimate is raised to 1 so this seat cannot pass.
			if ((bid = model.estimateBid(model.hands[currentPlayer], model.gameType, currentPlayer)) == 0 && !phase.isOpen()) {
				bid = 1;
			}
			if (bid != 0) {
				// Clamps the estimate to the phase's step. If the phase is not open, a low or
				// not-ready bid becomes the step. If it is open, a bid under the step becomes a
				// pass: with step 3, an estimate of 2 turns into 0.
				if (!phase.isOpen()) {
					if (!phase.isReady() || bid < phase.getStep()) {
						bid = phase.getStep();
					}
				} else if (bid < phase.getStep()) {
					bid = 0;
				} else if (!phase.isReady()) {
					bid = phase.getStep();
				}
			}
			if (bid != 0) {
				// A bid that does not beat every earlier bid becomes a pass.
				for (int i = 0; i < bidCount; i++) {
					if (bids[i] >= bid) {
						bid = 0;
						break;
					}
				}
			}
			// A human seat gets the estimate as a suggestion in bidValue and the loop waits for
			// applyChoice.
			if (phase.getHands()[currentPlayer].choosesBid()) {
				bidValue = bid;
				return false;
			}
			chosen = bid;
		}
		return true;
	}
	private boolean handleDog() {
		phase.onPlayed(currentGame, model.duplicatePlayer);
		int turn;
		// A new history entry is cloned from the deal whenever the score table's turn has moved
		// on, numbered turn minus one; a failed clone ends the program.
		if((turn=scorer.getTurn())!=lastDealer || currentDeal==null) {
			lastDealer=turn;
			try {
				currentDeal = (Deal) deal.clone();
				currentDeal.setNumber(lastDealer - 1);
				deals.add(currentDeal);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace(System.err);
				System.exit(0);
			}
		}
		boolean cont = true;
		Player[] players = phase.getHands();
		// Only bids 1 and 2 bring the dog into the taker's hand; higher bids go straight to
		// commitDiscard.
		if(model.bid > 0 && model.bid <= 2) {
			model.showDog();
			for (int i = 0; i < 6; i++) {
				model.hands[model.taker].cards[model.hands[model.taker].count++] = model.dog[i];
			}
			TarotPlayer.sort(model.hands[model.taker].count, model.hands[model.taker].cards);
			model.chooseDiscard(model.hands[model.taker]);
			players[model.taker].display(parent, phase.getSeat());
			players[model.taker].chooseDiscard();
			// For a human taker this can still be false, and the machine then waits for
			// setDogCards.
			cont = players[model.taker].hasChosenDiscard();
		}
		if (cont) {
			commitDiscard(players[model.taker].announcesSlam());
		}
		return cont;
	}
	private boolean startPlay() {
		model.markDiscards();
		model.bidLocked = false;
		model.petitPlayed = false;
		model.excusePlayer = 0;
		model.history.count = 0;
		model.noteOwnCards();
		model.contract2 = model.choosePlan();
		model.clearPlayMemory();
		// The taker leads on a slam, otherwise the seat after the dealer.
		model.leader = model.slamAnnounced ? model.taker : (deal.getDealer() + 1) % 4;
		trickCount = 0;
		cardsInTrick = 0;
		model.currentTrick.count = 0;
		started = false;
		// Taken after setup so restoreSnapshot can return to the start of play.
		takeSnapshot();
		if(model.slamAnnounced ) {
			// A slam with human seats pauses in state 9, which on resume simply moves to 12.
			if(phase.getSeat()>0) {
				state = 9;
			} else {
				state = 12;
			}
		} else {
			state = 12;
		}
		return state == 12;
	}
	private boolean declareHandful() {
		// The seat to act is the one whose handful is being declared.
		int seat = (model.leader + cardsInTrick) % 4;
		model.handfuls[seat] = handful;
		currentGame.setHandfull(seat, handful);
		// A value of 1 means no handful, so play continues for this seat.
		if (handful == 1) {
			state = 12;
			started = true;
			return true;
		} else {
			model.pickHandful(seat);
			// With human seats the machine pauses in state 11 so the handful can be shown before
			// showHandful runs.
			if (phase.getSeat() > 0) {
				currentPlayer = seat;
				state = 11;
				return false;
			} else {
				showHandful();
				return true;
			}
		}
	}
	private void showHandful() {
		int seat = (model.leader + cardsInTrick) % 4;
		model.showHandful(seat);
		state = 12;
		started = true;
	}
	private boolean playPhase() {
		boolean cont = trickCount < 18;
		Player[] players = phase.getHands();
		// Outer loop per trick, inner loop per card; each pause saves the position in state,
		// currentPlayer and forcedPlay, and re-entry picks up at the same card.
		while(cont && trickCount<18) {
			while(cont && cardsInTrick<4) {
				int player=(model.leader+cardsInTrick)%4;
				if(!forcedPlay) {
					state=13;
					notifyStateListeners();
					players[player].display(parent,phase.getSeat());
					state=12;
					// Before the first card of the game, each seat decides on a handful once;
					// started stops the question from repeating.
					if(trickCount==0 && !started) {
						model.handfuls[player]=1;
						int count=model.countSuit(0,player);
						handful=model.chooseHandful(player,count);
						if(players[player].choosesHandful()) {
							// The level comes from the trump count: 15 or more gives 4, 13 or more
							// gives 3, 10 or more gives 2, otherwise 1 and no prompt. Eleven
							// trumps gives 2.
							bonus=1;
							if(count>=15) {
								bonus=4;
							} else if(count>=13) {
								bonus=3;
							} else if(count>=10) {
								bonus=2;
							}
							if(bonus!=1) {
								state=10;
								currentPlayer=player;
								cont=false;
							}
						} else if(handful!=1) {
							cont=declareHandful();
						}
					}
				}
				if(cont) {
					int index;
					if(forcedPlay) {
						index=lastSelection;
					} else {
						index=players[player].chooseCard();
						lastSelection=index;
					}
					if(index>=0) {
						// With a tempo and human seats, the first pass only records the choice and
						// pauses in state 14; the replay with forcedPlay set then plays
						// lastSelection.
						if(cardTempo>0 && phase.getSeat()>0 && !forcedPlay) {
							currentPlayer=phase.getCount();
							state=14;
							forcedPlay=true;
							cont=false;
						} else {
							forcedPlay=false;
						}
						if(cont) {
							playCardFromHand(index);
							// With human seats every card played pauses in state 15.
							if(phase.getSeat()>0) {
								currentPlayer=phase.getCount();
								state=15;
								cont=false;
							}
						}
					} else {
						// A negative index marks a card the player has to be told about
						currentPlayer=player;
						// Index -1 maps to card 0 and -3 to card 2.
						index=-(index+1);
						selectedCard=Card.of(model.hands[player].cards[index].row,model.hands[player].cards[index].column);
						cont=false;
					}
				}
			}
			if(cont) {
				// With human seats a full trick pauses in state 13 before completeTrick runs.
				if (phase.getSeat() > 0) {
					state=13;
					currentPlayer=phase.getCount();
					return false;
				}
				cont = completeTrick();
			}
		}
		return cont;
	}
	private boolean completeTrick() {
		// The cards and the old leader are read before advanceTrick, which moves the lead to the
		// winner; the Trick thus stores leader and winner.
		Card[] cards = new Card[4];
		for (int i = 0; i < 4; i++) {
			cards[i] = Card.of(model.currentTrick.cards[i].row, model.currentTrick.cards[i].column);
		}
		int position = model.leader;
		model.advanceTrick();
		currentGame.addTrick(new Trick(cards, position, model.leader), model.history.points[trickCount]);
		trickCount++;
		cardsInTrick = 0;
		model.currentTrick.count = 0;
		// After the eighteenth trick the score dialog decides what follows: 2 discards the deal
		// and re-bids, 1 records it and stops in state 17, anything else records it and continues
		// to the phase's choice.
		if(trickCount==18) {
			int dogAttack=model.countAttackPoints(phase.getScoreboard());
			scorer.refresh();
			state=16;
			notifyStateListeners();
			String name=phase.getHands()[model.taker].getName();
			int result=Scorer.showScoreDialog(parent,resources,name,currentGame.getBid(),currentGame.isSlam(),dogAttack,model.slamMade,model.slamByAttack,phase.getSeat()>0,!phase.isDone());
			state=17;
			notifyStateListeners();
			if(result==2) {
				endRound(false);
				return true;
			}
			boolean choice;
			if(result==1) {
				choice=false;
			} else {
				choice=true;
			}
			phase.onDeal(currentGame,scorer);
			try {
				currentDeal.addGame((Game)currentGame.clone());
			} catch(CloneNotSupportedException e) {
				e.printStackTrace(System.err);
				System.exit(1);
			}
			phase.reset();
			if(choice) {
				state=phase.getChoice();
			} else {
				state=17;
			}
			return choice;
		}
		state = 12;
		return trickCount < 18;
	}
	/**
	 * Restores the snapshot saved at the deal and goes back to state 3, so the same hands are bid
	 * again.
	 */
	private void endRound(boolean undo) {
		phase.onTurn(undo);
		model.restoreState();
		currentGame.reset();
		scorer.refresh();
		state=3;
	}
	/**
	 * Scores only the first six cards; the second argument is ignored.
	 */
	public static int countFacePoints(Card[] cards, int unused) {
		Position[] positions = new Position[6];
		for (int i = 0; i < 6; i++) {
			positions[i] = new Position(cards[i].getSuit(), cards[i].getRank());
		}
		return TarotPlayer.evaluate(6, positions);
	}
	private void commitDiscard(boolean slam) {
		model.attackTally.count=0;
		model.defenderPile.count=0;
		if(model.bid >0 && model.bid <= 2) {
			// The dog entries are read through discardIndexes before any removal, because removing
			// cards shifts the later hand positions.
			for(int i=0;i<6;i++) {
				model.dog[i]=model.hands[model.taker].cards[model.discardIndexes[i]];
			}
			TarotPlayer.sort(6,model.dog);
			Card[] cards = new Card[6];
			for(int i=0;i<6;i++) {
				model.removeFromHand(model.dog[i],model.taker);
				cards[i]=Card.of(model.dog[i].row,model.dog[i].column);
			}
			currentGame.setDiscard(cards);
			// Each trump in the discard is marked through clearForOthers for all four seats.
			for(int i=0;i<6;i++) {
				if(model.dog[i].row==0) {
					for(int j=0;j<4;j++) {
						model.clearForOthers(model.dog[i],j);
					}
				}
			}
		}
		model.takeDog(model.bid);
		currentGame.setPoints(model.dogPoints);
		model.slamAnnounced=slam;
		if(slam) {
			currentGame.announceSlam();
		}
		state=8;
	}
	/**
	 * The seat is derived from the leader and the trick size, so it must be called before
	 * cardsInTrick is increased.
	 */
	private void playCardFromHand(int index) {
		int seat = (model.leader + cardsInTrick) % 4;
		Position card = model.hands[seat].cards[index];
		model.currentTrick.cards[model.currentTrick.count] = card;
		TarotPlayer.removeAt(index, model.hands[seat]);
		model.currentTrick.count++;
		model.recordPlay(card, seat, model.leader);
		cardsInTrick++;
		started = false;
	}
	/**
	 * Restores the deal, drops its last recorded game and starts bidding again at once.
	 */
	public final void replayLastDeal() {
		endRound(true);
		List games = currentDeal.getGames();
		games.remove(games.size() - 1);
		runStateMachine();
	}
	public final void takeSnapshot() {
		savedXml = ComputerStateXml.toXml(model);
	}
	public final void restoreSnapshot() {
		ComputerStateXml.fromXml(savedXml, this);
		// Puts the four current-trick cards back into their players' hands, seat by seat from the
		// restored leader.
		for (int i = 0; i < 4; i++) {
			int player = (model.leader + i) % 4;
			model.hands[player].cards[model.hands[player].count] = model.currentTrick.cards[i];
			model.hands[player].count++;
			TarotPlayer.sort(model.hands[player].count, model.hands[player].cards);
		}
		int length = model.history.count - 1;
		if (length >= 0) {
			// The leader after a trick is its winner, so four cards come off the taker's pile when
			// the taker leads and off the defenders' pile otherwise.
			if(model.leader==model.taker) {
				model.attackTally.count-=4;
			} else {
				model.defenderPile.count-=4;
			}
			savedXml=null;
			for (int i = 0; i < 4; i++) {
				model.currentTrick.cards[i] = model.history.cards[length].cards[i];
			}
			model.currentTrick.count = 4;
			// Reads back the leader stored in the trick's count field by loadState.
			model.leader = model.history.cards[length].count;
			model.history.count--;
			trickCount--;
			currentGame.removeLastTrick();
		} else {
			model.currentTrick.count = 0;
			state = 12;
			cardsInTrick = 0;
			SwingUtilities.invokeLater(dealTask);
		}
		notifyStateListeners();
	}
	public final boolean hasSavedState() { return savedXml != null; }
	public final XMLElement toXml() { return phase.toXml(); }
	public final void addStateListener(Listener listener) { stateListeners.add(listener); }
	private void notifyStateListeners() {
		for (Listener listener : (List<Listener>) stateListeners) {
			listener.onStateChanged();
		}
	}
	public final void addDirtyListener(Listener listener) { dirtyListeners.add(listener); }
	private void notifyDirtyListeners() {
		for (Listener listener : (List<Listener>) dirtyListeners) {
			listener.onStateChanged();
		}
	}
	/**
	 * Copies the cards into the shared scratch pile and classifies it, so each call overwrites the
	 * previous contents.
	 */
	public static int evaluateHand(Card[] cards) {
		if (scratch == null) {
			scratch = new Pile();
			for (int i = 0; i < scratch.cards.length; i++) {
				scratch.cards[i] = new Position();
			}
		}
		scratch.count = cards.length;
		for (int i = 0; i < cards.length; i++) {
			scratch.cards[i].row = cards[i].getSuit();
			scratch.cards[i].column = cards[i].getRank();
		}
		return TarotPlayer.classify(scratch);
	}
	/**
	 * Always notifies dirty listeners, even when the flag was already clear.
	 */
	private void resetFlags() {
		dirty = false;
		notifyDirtyListeners();
	}
	/**
	 * Lets package code force the machine into the play state; the second argument is ignored.
	 */
	static int setPlayPhase(TarotGame game, int unused) {
		game.state = 12;
		return 12;
	}
}
