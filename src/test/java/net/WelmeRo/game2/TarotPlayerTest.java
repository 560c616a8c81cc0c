package net.WelmeRo.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** The rules the engine's jobs rest on: legal cards, trick winners, scoring and bidding levels. */
public class TarotPlayerTest {
	private static Position c(int suit, int rank) {
		return new Position(suit, rank);
	}

	private static Pile pile(Position... cards) {
		Pile pile = new Pile();
		for (Position p : cards)
			pile.cards[pile.count++] = p;
		return pile;
	}

	private static TrickState trick(Position... cards) {
		TrickState trick = new TrickState();
		for (Position p : cards)
			trick.cards[trick.count++] = p;
		return trick;
	}

	private static String playable(Pile hand, Position... trick) {
		TarotPlayer player = new TarotPlayer(new Random(1));
		player.countPlayable(hand, trick(trick));
		String flags = "";
		for (int i = 0; i < hand.count; i++)
			flags += player.playable[i] ? '1' : '0';
		return flags;
	}

	@Test
	public void legalCardsFollowSuitTrumpAndOvertrump() {
		Pile hand = pile(c(0, 0), c(0, 5), c(0, 12), c(2, 3), c(2, 13), c(3, 1));
		assertEquals("111111", playable(hand));
		assertEquals("100110", playable(hand, c(2, 7)));
		// void in spades: trump, over the 8 if one can, else any trump
		assertEquals("101000", playable(hand, c(1, 4), c(0, 8)));
		assertEquals("111000", playable(hand, c(1, 4), c(0, 15)));
		assertEquals("101000", playable(hand, c(0, 7)));
		// after the excuse the next card sets the suit
		assertEquals("111111", playable(hand, c(0, 0)));
		assertEquals("100110", playable(hand, c(0, 0), c(2, 1)));
		// no suit and no trump but the excuse: anything
		assertEquals("1111", playable(pile(c(0, 0), c(2, 3), c(3, 1), c(4, 9)), c(1, 2)));
	}

	@Test
	public void excuseNeverWinsTheTrick() {
		TarotGame game = new TarotGame(null, null, new Random(1));
		Card excuse = Card.EXCUSE;
		// led by west: the heart played after the excuse sets the suit
		assertEquals(3, game.getTrickWinner(new Card[] {excuse, Card.of(2, 5), Card.of(2, 12), Card.of(3, 14)}, 4, 1));
		assertEquals(2, game.getTrickWinner(new Card[] {Card.of(2, 14), Card.of(0, 2), excuse, Card.of(2, 1)}, 4, 1));
		assertEquals(0, game.getTrickWinner(new Card[] {Card.of(0, 3), Card.of(0, 21), Card.of(0, 4), excuse}, 4, 3));
		assertEquals(1, game.getTrickWinner(new Card[] {excuse}, 1, 1));
	}

	@Test
	public void failedContractWithPetitLostHandfulAndDefenceSlam() {
		TarotPlayer player = new TarotPlayer(new Random(1));
		player.init();
		player.reset();
		player.taker = 0;
		player.bid = 1;
		player.gameType = 1;
		player.handfuls[2] = 2;
		for (int i = 0; i < 6; i++)
			player.dog[i] = c(4, i + 1);
		player.takeDog(1);
		// west wins every trick with a trump, the last one with the petit; north plays the excuse in the sixth
		player.leader = 1;
		for (int t = 0; t < 18; t++) {
			player.currentTrick = trick(t < 17 ? c(0, t + 2) : TarotPlayer.petit, c(1, t % 14 + 1), c(2, t % 14 + 1), t == 5 ? TarotPlayer.excuse : c(3, t % 14 + 1));
			player.advanceTrick();
		}
		Snapshot sheet = new Snapshot();
		new ScoreTable(sheet).start(4, new String[4], 1, false, false);
		// the discard (3) and the excuse kept for a low card (4), with one oudler 51 are needed
		assertEquals(7 - 51, player.countAttackPoints(sheet));
		assertTrue(player.slamMade);
		assertFalse(player.slamByAttack);
		// (25 + 44) lost, petit lost at the last trick, south's simple handful and the slam to the defence
		int score = -(25 + 44) - 10 - 20 - 200;
		assertEquals(3 * score, sheet.deals[0].tricks[0]);
		assertEquals(-score, sheet.deals[0].tricks[2]);
		assertEquals(0x80 | 0x20 | 3, sheet.deals[0].players[0].row);
		assertEquals(0, sheet.scores[0] + 3 * sheet.scores[1]);
	}

	@Test
	public void levelsMoveTheBidding() {
		TarotPlayer player = new TarotPlayer(new Random(1));
		player.init();
		player.defaultLevel = 0;
		player.hasOwnLevel = new boolean[] {false, true, true, false};
		player.levels = new int[] {0, -20, 20, 0};
		// 8 trumps with the 21, two kings, a queen and a void: a take
		Pile hand = pile(c(0, 21), c(0, 17), c(0, 12), c(0, 10), c(0, 8), c(0, 6), c(0, 4), c(0, 2),
			c(1, 14), c(1, 13), c(1, 5), c(1, 3), c(2, 14), c(2, 7), c(2, 2), c(3, 9), c(3, 4), c(3, 1));
		assertEquals(1, TarotPlayer.classify(hand));
		assertEquals(1, player.estimateBid(hand, 1, 0));
		assertEquals(0, player.estimateBid(hand, 1, 1));
		assertEquals(2, player.estimateBid(hand, 1, 2));
	}
}
