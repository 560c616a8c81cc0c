package net.WelmeRo.game2;

import java.util.Arrays;
import java.util.Random;

/**
 * The table of a deal and the computer players: shuffles and deals, keeps the hands, the dog and
 * the tricks, remembers what each seat knows of the others' cards, bids, discards and plays for
 * the computer seats, and scores the deal. Cards are positions: row is the suit, column the rank.
 */
final class TarotPlayer {
	static final Position petit = new Position(0, 1), twentyOne = new Position(0, 21), excuse = new Position(0, 0);
	/** Points the attack needs with 0 to 3 oudlers, multiplier of each bid, trumps of each handful. */
	private static final int[] NEEDED = {56, 51, 41, 36}, FACTOR = {1, 2, 4, 6}, HANDFUL = {10, 13, 15};
	private final Random random;
	/** The dealt hands and dog, as suit * 22 + rank, then the dealer. */
	private final int[] saved = new int[79];
	Pile[] hands;
	Position[] dog = new Position[6];
	DeckState deck = new DeckState(), attackTally = new DeckState(), defenderPile = new DeckState();
	TrickState currentTrick = new TrickState();
	TrickHistory history = new TrickHistory();
	Pile handfulCards = new Pile();
	boolean[] playable = new boolean[24];
	Snapshot scoreboard = new Snapshot();
	/** Taker (-1 if none), best bid, dealer, leader of the trick then its winner, kind of game. */
	int taker, bid, dealer, leader, gameType;
	/** Duplicate mode: the player of this deal and the first player of the deal. */
	int duplicatePlayer, startIndex;
	/** Count of playable cards; seat that played the excuse. */
	int playableCount, excusePlayer;
	/** Petit played; slam announced; a slam made; made by the attack. */
	boolean petitPlayed, slamAnnounced, slamMade, slamByAttack;
	/** Oudlers and trumps of the taker; points of the dog or discard counted for the attack. */
	int takerOudlers, takerTrumps, dogPoints;
	int[] discardIndexes = new int[6], handfuls = new int[4];
	// memory of the computer players, saved in <computerState>: suits led, seats that led,
	// excuse played, trump led, the taker's plan and long suit; the other flags are only cleared and kept
	boolean[] suitLed = new boolean[5], handOut = new boolean[4];
	boolean bidLocked, kingCalled, defending, finished, calledFool, canSlam;
	int contract2, bestSuit;
	int[] actionCodes = new int[4];
	/** By suit and rank: 0 unused, 1 dog, 2 discard, 3 used. */
	int[][] cardState = new int[5][22];
	/** By viewer, suit, rank and owner: 0 yes, 1 probable, 2 improbable, 3 no, 4 unknown. */
	int[][][][] cardChances = new int[4][5][22][4];
	/** By viewer, suit and player, is the player void: 0 yes, 1 perhaps, 2 no. */
	int[][][] voids = new int[4][5][4];
	/** Levels from -20 (shy) to 20 (brave): the default, whether a seat has its own, and those. */
	int defaultLevel;
	boolean[] hasOwnLevel;
	int[] levels;

	TarotPlayer(Random random) {
		this.random = random;
	}

	void init() {
		hands = new Pile[] {new Pile(), new Pile(), new Pile(), new Pile()};
		for (int suit = 0; suit < 5; suit++)
			for (int rank = suit == 0 ? 0 : 1; rank <= top(suit); rank++)
				deck.cards[deck.count++] = new Position(suit, rank);
	}

	static String version() {
		return "0.1";
	}

	private static int top(int suit) {
		return suit == 0 ? 21 : 14;
	}

	private static boolean isOudler(Position p) {
		return p.row == 0 && (p.column <= 1 || p.column == 21);
	}

	static boolean sameCard(Position a, Position b) {
		return a.row == b.row && a.column == b.column;
	}

	private static int find(Position[] cards, int count, int suit, int rank) {
		for (int i = 0; i < count; i++)
			if (cards[i].row == suit && cards[i].column == rank)
				return i;
		return -1;
	}

	static void sort(int count, Position[] cards) {
		for (int i = 1; i < count; i++)
			for (int j = i; j > 0 && cards[j].row * 22 + cards[j].column < cards[j - 1].row * 22 + cards[j - 1].column; j--) {
				Position p = cards[j];
				cards[j] = cards[j - 1];
				cards[j - 1] = p;
			}
	}

	static void removeAt(int index, Pile pile) {
		System.arraycopy(pile.cards, index + 1, pile.cards, index, pile.count - index - 1);
		pile.count--;
	}

	/** Half points of a card: 9 for an oudler or a king, 7 queen, 5 knight, 3 jack, 1 otherwise. */
	private static int halfPoints(Position p) {
		return isOudler(p) ? 9 : p.row != 0 && p.column > 10 ? 2 * p.column - 19 : 1;
	}

	/** Card points of the first count cards, rounded up to a whole point. */
	static int evaluate(int count, Position[] cards) {
		int half = 0;
		for (int i = 0; i < count; i++)
			half += halfPoints(cards[i]);
		return (half + 1) / 2;
	}

	private static int ledSuit(TrickState trick) {
		for (int i = 0; i < trick.count; i++)
			if (!sameCard(trick.cards[i], excuse))
				return trick.cards[i].row;
		return -1;
	}

	/** The seat winning the trick: the highest trump, else the highest card of the suit led. */
	static int winnerOf(int leader, TrickState trick) {
		int best = -1;
		for (int i = 0; i < trick.count; i++) {
			Position p = trick.cards[i];
			if (!sameCard(p, excuse) && (best < 0 || (p.row == trick.cards[best].row ? p.column > trick.cards[best].column : p.row == 0)))
				best = i;
		}
		return (leader + Math.max(best, 0)) % 4;
	}

	/** Bid 0 (pass) to 4 (guard against) for a hand. */
	static int classify(Pile hand) {
		return classify(hand, 0);
	}

	private static int classify(Pile hand, int shift) {
		int[] length = new int[5];
		int points = shift;
		for (int i = 0; i < hand.count; i++) {
			Position c = hand.cards[i];
			length[c.row]++;
			if (c.row != 0)
				points += c.column == 14 ? 6 : Math.max(c.column - 10, 0);
			else
				points += c.column == 21 ? 10 : c.column == 0 ? 8 : c.column == 1 ? 6 : c.column > 15 ? 3 : 2;
		}
		for (int suit = 1; suit < 5; suit++)
			points += length[suit] == 0 ? 6 : length[suit] == 1 ? 3 : Math.max(2 * (length[suit] - 4), 0);
		return points < 40 ? 0 : points < 56 ? 1 : points < 71 ? 2 : points < 81 ? 3 : 4;
	}

	int estimateBid(Pile hand, int kind, int player) {
		return classify(hand, hasOwnLevel[player] ? levels[player] : defaultLevel);
	}

	boolean contains(Position card, int player) {
		return find(hands[player].cards, hands[player].count, card.row, card.column) >= 0;
	}

	int countSuit(int suit, int player) {
		int count = 0;
		for (int i = 0; i < hands[player].count; i++)
			if (hands[player].cards[i].row == suit)
				count++;
		return count;
	}

	/** Count of cards held in an unbroken run down from the top of the suit. */
	int countMasters(int suit, int player) {
		int rank = top(suit);
		while (rank > 0 && find(hands[player].cards, hands[player].count, suit, rank) >= 0)
			rank--;
		return top(suit) - rank;
	}

	/** True if the player holds only masters in every plain suit. */
	boolean hasOnlyMasters(int player) {
		for (int suit = 1; suit < 5; suit++)
			if (countMasters(suit, player) != countSuit(suit, player))
				return false;
		return true;
	}

	/** A new deal: the memory of the computer players is cleared. */
	void reset() {
		for (int suit = 0; suit < 5; suit++) {
			Arrays.fill(cardState[suit], 0);
			for (int viewer = 0; viewer < 4; viewer++) {
				Arrays.fill(voids[viewer][suit], 1);
				for (int rank = 0; rank < 22; rank++)
					Arrays.fill(cardChances[viewer][suit][rank], 4);
			}
		}
		Arrays.fill(handfuls, 1);
		slamMade = slamByAttack = false;
	}

	void shuffle(DeckState cards) {
		for (int i = cards.count - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			Position p = cards.cards[i];
			cards.cards[i] = cards.cards[j];
			cards.cards[j] = p;
		}
	}

	/** Deals 18 cards to each hand by threes from the given seat, and the last 6 to the dog. */
	void deal(int first, DeckState cards) {
		for (int k = 0; k < 78; k++) {
			Position p = new Position(cards.cards[k].row, cards.cards[k].column);
			if (k < 72)
				hands[(first + k / 3) % 4].cards[k / 12 * 3 + k % 3] = p;
			else
				dog[k - 72] = p;
		}
		for (int i = 0; i < 4; i++)
			hands[i].count = 18;
	}

	/** Remembers the dealt hands, the dog and the dealer. */
	void saveState() {
		for (int k = 0; k < 78; k++) {
			Position p = k < 72 ? hands[k / 18].cards[k % 18] : dog[k - 72];
			saved[k] = p.row * 22 + p.column;
		}
		saved[78] = dealer;
	}

	void restoreState() {
		for (int k = 0; k < 78; k++) {
			Position p = new Position(saved[k] / 22, saved[k] % 22);
			if (k < 72)
				hands[k / 18].cards[k % 18] = p;
			else
				dog[k - 72] = p;
		}
		for (int i = 0; i < 4; i++)
			hands[i].count = 18;
		dealer = saved[78];
	}

	/** Duplicate mode: the next player replays the deal, or a new deal starts with the first; a deal nobody played is dealt again. */
	void advance() {
		if (duplicatePlayer < 0 || bid > 0) {
			boolean first = duplicatePlayer < 0;
			duplicatePlayer = (duplicatePlayer + 1) % scoreboard.playerCount;
			if (duplicatePlayer != startIndex) {
				restoreState();
				return;
			}
			if (!first)
				scoreboard.round++;
		}
		shuffle(deck);
		deal(0, deck);
		for (int i = 0; i < 4; i++)
			sort(18, hands[i].cards);
		dealer = (dealer + 1) % 4;
	}

	/** The dog is shown: the others know it went to the taker. */
	void showDog() {
		for (int i = 0; i < 6; i++) {
			cardState[dog[i].row][dog[i].column] = 1;
			for (int viewer = 0; viewer < 4; viewer++)
				if (viewer != taker)
					for (int owner = 0; owner < 4; owner++)
						cardChances[viewer][dog[i].row][dog[i].column][owner] = owner == taker ? 1 : 3;
		}
	}

	/** Picks the discard into discardIndexes: short suits and their high cards first, trumps last, never a king or an oudler. */
	void chooseDiscard(Pile hand) {
		int[] length = new int[5], key = new int[hand.count];
		for (int i = 0; i < hand.count; i++)
			length[hand.cards[i].row]++;
		for (int i = 0; i < hand.count; i++) {
			Position c = hand.cards[i];
			key[i] = isOudler(c) || c.column == 14 && c.row != 0 ? 9999 : c.row == 0 ? 1000 + c.column : 20 * length[c.row] - c.column;
		}
		for (int k = 0; k < 6; k++) {
			int min = 0;
			for (int i = 1; i < hand.count; i++)
				if (key[i] < key[min])
					min = i;
			discardIndexes[k] = min;
			key[min] = 10000;
		}
	}

	void removeFromHand(Position card, int player) {
		removeAt(find(hands[player].cards, hands[player].count, card.row, card.column), hands[player]);
	}

	/** The viewer knows that nobody holds the card. */
	void clearForOthers(Position card, int viewer) {
		Arrays.fill(cardChances[viewer][card.row][card.column], 3);
	}

	/** The dog, or the discard, goes to the attack, or to the defence for a guard against. */
	void takeDog(int bid) {
		DeckState pile = bid < 4 ? attackTally : defenderPile;
		for (int i = 0; i < 6; i++)
			pile.cards[pile.count++] = dog[i];
		dogPoints = bid < 4 ? evaluate(6, dog) : 0;
		takerOudlers = takerTrumps = 0;
		for (int i = 0; i < hands[taker].count; i++)
			if (hands[taker].cards[i].row == 0) {
				takerTrumps++;
				if (isOudler(hands[taker].cards[i]))
					takerOudlers++;
			}
	}

	void markDiscards() {
		if (bid <= 2)
			for (int i = 0; i < 6; i++) {
				cardState[dog[i].row][dog[i].column] = 2;
				clearForOthers(dog[i], taker);
			}
	}

	/** Each seat knows its own cards and that the others do not hold them. */
	void noteOwnCards() {
		for (int viewer = 0; viewer < 4; viewer++)
			for (int suit = 0; suit < 5; suit++) {
				for (int rank = suit == 0 ? 0 : 1; rank <= top(suit); rank++) {
					boolean own = find(hands[viewer].cards, hands[viewer].count, suit, rank) >= 0;
					for (int owner = 0; owner < 4; owner++)
						if (cardChances[viewer][suit][rank][owner] == 4 && (own || owner == viewer))
							cardChances[viewer][suit][rank][owner] = own && owner == viewer ? 0 : 3;
				}
				voids[viewer][suit][viewer] = countSuit(suit, viewer) == 0 ? 0 : 2;
			}
	}

	/** The plan of the taker, 1 to draw trumps first, 0 to play its long suit; also finds that suit. */
	int choosePlan() {
		bestSuit = 1;
		for (int suit = 2; suit < 5; suit++)
			if (countSuit(suit, taker) > countSuit(bestSuit, taker))
				bestSuit = suit;
		return takerTrumps + 2 * takerOudlers >= 12 ? 1 : 0;
	}

	void clearPlayMemory() {
		Arrays.fill(suitLed, false);
		Arrays.fill(handOut, false);
		Arrays.fill(actionCodes, 0);
		kingCalled = defending = finished = calledFool = canSlam = false;
	}

	/** The handful a computer shows: 1 none, 2 simple, 3 double, 4 triple. */
	int chooseHandful(int player, int trumps) {
		return trumps >= 15 ? 4 : trumps >= 13 ? 3 : trumps >= 10 ? 2 : 1;
	}

	/** Puts the trumps of the declared handful in handfulCards, the excuse only if it is needed. */
	void pickHandful(int player) {
		Pile hand = hands[player];
		int need = HANDFUL[handfuls[player] - 2];
		int first = sameCard(hand.cards[0], excuse) && countSuit(0, player) > need ? 1 : 0;
		System.arraycopy(hand.cards, first, handfulCards.cards, 0, need);
		handfulCards.count = need;
	}

	/** The handful is shown to everybody. */
	void showHandful(int player) {
		for (int i = 0; i < handfulCards.count; i++)
			for (int viewer = 0; viewer < 4; viewer++)
				for (int owner = 0; owner < 4; owner++)
					cardChances[viewer][0][handfulCards.cards[i].column][owner] = owner == player ? 0 : 3;
	}

	/** Flags in playable the cards of the hand that may be played: follow suit, else trump and overtrump; the excuse always. */
	int countPlayable(Pile hand, TrickState trick) {
		int led = ledSuit(trick), high = 0, count = 0;
		boolean follow = false, trump = false, over = false;
		for (int i = 0; i < trick.count; i++)
			if (trick.cards[i].row == 0)
				high = Math.max(high, trick.cards[i].column);
		for (int i = 0; i < hand.count; i++) {
			Position c = hand.cards[i];
			if (!sameCard(c, excuse)) {
				follow |= c.row == led;
				trump |= c.row == 0;
				over |= c.row == 0 && c.column > high;
			}
		}
		for (int i = 0; i < hand.count; i++) {
			Position c = hand.cards[i];
			playable[i] = led < 0 || sameCard(c, excuse)
				|| (led != 0 && follow ? c.row == led : !trump || c.row == 0 && (c.column > high || !over));
			if (playable[i])
				count++;
		}
		return count;
	}

	/** What a card is worth keeping: points first, the petit most of all. */
	private static int weight(Position p) {
		return sameCard(p, petit) ? 5000 : halfPoints(p) * 100 + (p.row == 0 ? 50 : 0) + p.column;
	}

	/** Chooses among the flagged cards: cash kings, win cheaply, give points to a winning partner, else play low. */
	int chooseCard(int player, TrickState trick) {
		Pile hand = hands[player];
		int winner = winnerOf(leader, trick), choice = -1, best = 0;
		boolean last = trick.count == 3;
		boolean partnerWins = player != taker && winner != taker && (last || (taker - leader + 4) % 4 < trick.count);
		for (int i = 0; i < hand.count; i++) {
			if (!playable[i])
				continue;
			Position p = hand.cards[i];
			int cost;
			if (sameCard(p, excuse))
				cost = hand.count == 2 ? -20000 : trick.count == 0 ? 6000 : 650;
			else if (trick.count == 0) {
				boolean isTaker = player == taker;
				if (p.row == 0)
					cost = sameCard(p, petit) ? 5000 : isTaker && contract2 == 1 ? 100 - p.column : 600 + p.column;
				else
					cost = (p.column == 14 ? (suitLed[p.row] ? 300 : 0) : 200 + p.column - (isTaker && p.row == bestSuit ? 100 : 0))
						+ (!isTaker && voids[player][p.row][taker] == 0 ? 500 : 0);
			} else {
				trick.cards[trick.count++] = p;
				boolean wins = winnerOf(leader, trick) == player;
				trick.count--;
				if (partnerWins)
					cost = p.row == 0 ? weight(p) : -weight(p);
				else if (wins && (last || !sameCard(p, petit)))
					cost = weight(p) - 10000;
				else
					cost = weight(p);
			}
			if (choice < 0 || cost < best) {
				choice = i;
				best = cost;
			}
		}
		return choice;
	}

	/** Remembers a played card: gone for everybody, the suits led, and the voids it shows. */
	void recordPlay(Position card, int player, int leader) {
		cardState[card.row][card.column] = 3;
		for (int viewer = 0; viewer < 4; viewer++)
			clearForOthers(card, viewer);
		if (player == leader) {
			suitLed[card.row] = true;
			handOut[player] = true;
			kingCalled |= card.row == 0 && card.column > 0;
		}
		if (sameCard(card, excuse)) {
			bidLocked = true;
			excusePlayer = player;
		}
		petitPlayed |= sameCard(card, petit);
		int led = ledSuit(currentTrick);
		if (led >= 0 && card.row != led && !sameCard(card, excuse)) {
			markVoid(player, led);
			if (card.row != 0)
				markVoid(player, 0);
		}
	}

	private void markVoid(int player, int suit) {
		for (int viewer = 0; viewer < 4; viewer++) {
			voids[viewer][suit][player] = 0;
			for (int rank = 0; rank < 22; rank++)
				cardChances[viewer][suit][rank][player] = 3;
		}
	}

	/** Closes the trick: its cards go to the winner's side, which leads next. */
	void advanceTrick() {
		int winner = winnerOf(leader, currentTrick);
		DeckState pile = winner == taker ? attackTally : defenderPile;
		for (int i = 0; i < 4; i++)
			pile.cards[pile.count++] = currentTrick.cards[i];
		TrickState done = new TrickState(currentTrick);
		done.count = leader;
		history.cards[history.count] = done;
		history.points[history.count++] = winner == taker ? evaluate(attackTally.count, attackTally.cards) - dogPoints : 0;
		leader = winner;
	}

	private int trickWinner(int trick) {
		return trick + 1 < history.count ? history.cards[trick + 1].count : leader;
	}

	/**
	 * Scores the deal once the 18 tricks are played, into the score sheet if there is one.
	 * @return the points the attack made over, or under, what it needed
	 */
	int countAttackPoints(Snapshot sheet) {
		int points = evaluate(attackTally.count, attackTally.cards), won = 0, excuseSeat = -1, excuseTrick = -1, flags = 0, kind = 0;
		boolean excuseKept = find(attackTally.cards, attackTally.count, 0, 0) >= 0;
		for (int t = 0; t < history.count; t++) {
			if (trickWinner(t) == taker)
				won++;
			int i = find(history.cards[t].cards, 4, 0, 0);
			if (i >= 0) {
				excuseSeat = (history.cards[t].count + i) % 4;
				excuseTrick = t;
			}
		}
		// the attack's excuse led to the last trick of a slam wins it
		if (excuseTrick == 17 && excuseSeat == taker && trickWinner(17) != taker)
			won++;
		slamByAttack = won == 18;
		slamMade = slamByAttack || won == 0;
		// the excuse stays with the side that played it, but at the last trick
		if (excuseTrick >= 0 && (excuseTrick < 17 || slamByAttack) && (excuseSeat == taker) != (trickWinner(excuseTrick) == taker)) {
			points += excuseSeat == taker ? 4 : -4;
			excuseKept = excuseSeat == taker;
		}
		int oudlers = (excuseKept ? 1 : 0) + (find(attackTally.cards, attackTally.count, 0, 1) >= 0 ? 1 : 0)
			+ (find(attackTally.cards, attackTally.count, 0, 21) >= 0 ? 1 : 0);
		int margin = points - NEEDED[oudlers], sign = margin >= 0 ? 1 : -1;
		if (find(history.cards[17].cards, 4, 0, 1) >= 0)
			flags = trickWinner(17) == taker ? 1 : 3;
		int score = ((25 + Math.abs(margin)) * sign + (flags == 0 ? 0 : flags == 1 ? 10 : -10)) * FACTOR[bid - 1];
		for (int i = 0; i < 4; i++)
			if (handfuls[i] > 1) {
				score += sign * 10 * handfuls[i];
				kind = kind == 0 ? handfuls[i] : 4;
			}
		if (kind != 0)
			flags |= (kind - 1) << 5 | (sign < 0 ? 0x80 : 0);
		score += slamByAttack ? (slamAnnounced ? 400 : 200) : slamAnnounced || slamMade ? -200 : 0;
		flags |= (slamByAttack ? 4 : 0) | (slamAnnounced ? (slamByAttack ? 8 : 0x18) : 0);
		if (sheet != null) {
			// free deals: a column a seat; duplicate: the player's column, who sits south
			DealArrays deal = sheet.deals[sheet.round];
			for (int c = 0; c < 4; c++) {
				int column = gameType == 2 ? duplicatePlayer : c, who = gameType == 2 ? 2 : c;
				boolean shown = who == taker || gameType == 2;
				deal.scores[column] = shown ? bid : 0;
				deal.bids[column] = margin;
				deal.tricks[column] = who == taker ? 3 * score : -score;
				deal.players[column].row = (char) (shown ? flags : 0);
				deal.players[column].column = true;
				sheet.scores[column] += deal.tricks[column];
				if (gameType == 2)
					break;
			}
		}
		return margin;
	}

	/** Count of the cards of a suit, the excuse aside, that the viewer knows no other seat holds. */
	int countPossible(int viewer, int suit) {
		int count = 0;
		for (int rank = 1; rank <= top(suit); rank++)
			if (cardState[suit][rank] == 3 || viewer == taker && cardState[suit][rank] == 2
				|| find(hands[viewer].cards, hands[viewer].count, suit, rank) >= 0)
				count++;
		return count;
	}
}
