/*
 * Chooses and plays sound effects by index into soundNames. It does this for card moves, for the
 * six cards it checks in playDogSound, for events in the current trick and for the score of a
 * deal. Every method except playCardSound is silenced when the sound.effects preference is off;
 * playCardSound depends only on sound.cards.
 */
package net.WelmeRo.game;

import java.util.Random;

import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Game;
import net.WelmeRo.game2.TarotGame;

/**
 * Sounds player for the game play
 */
 public final class GameSoundPlayer extends SoundPlayer {
	/**
	 * A sound's position in this array is the number passed to play and playSound.
	 */
	private static final String[] soundNames =
			{
					"card"/* 0 */, "ambulance"/* 1 */,
					"dogHappy"/* 2 */, "dogNormal"/* 3 */, "dogSad"/* 4 */,
					"handfulSimple"/* 5 */, "handfulDouble"/* 6 */,
					"loseBig"/* 7 */, "loseNormal"/* 8 */, "loseSmall"/* 9 */,
					"oneLost"/* 10 */, "oneTake"/* 11 */, "slam"/* 12 */,
					"victory"/* 13 */, "winBig"/* 14 */, "winNormal"/* 15 */,
					"winSmall"/* 16 */,
			};
	private Settings preferences;

	public GameSoundPlayer(final Random random, final Settings preferences) {
		super("net/WelmeRo/resources/sounds/", soundNames, random);
		this.preferences = preferences;
	}

	/** Plays the card sound if the preference <code>sound.cards</code> is set. */
	public final void playCardSound() {
		if (preferences.getBooleanProperty("sound.cards")) {
			play(0);
		}
	}

	/**
	 * Plays a sound between <code>dogHappy, dogNormal, dogSad</code>,
	 * depending on the six cards of the dog.
	 * <p/>
	 * If the preference <code>sound.effects</code> is not set, no sound is
	 * played.
	 * 
	 * @param game
	 *            the game to check for.
	 */
	public final void playDogSound(final TarotGame game) {
		if (isEffectsOff()) return;
		final int sound;
		// Only the first six cards of this array are examined.
		final Card[] dog = game.getDeal().getDog();
		int oudlers = 0;
		int kings = 0;
		int trumps = 0;
		for (int i = 0; i < 6; i++) {
			if (dog[i].isTrumpSuit()) {
				trumps++;
			} else if (dog[i].isKing()) {
				kings++;
			}
			if (dog[i].isOudler()) oudlers++;
		}
		// Any oudler, more than two trumps or more than one king gives sound 2. Otherwise
		// sound 4 plays when there is no trump, or when the face points are at most 9
		// with no king. Example: zero of each gives sound 4, and one trump with one king
		// gives sound 3.
		if (oudlers <= 0 && trumps <= 2 && kings <= 1) {
			if (trumps < 2 && trumps != 1 || TarotGame.countFacePoints(dog, 6) <= 9 && kings <= 0) {
				sound = 4;
			} else {
				sound = 3;
			}
		} else {
			sound = 2;
		}
		play(sound);
	}

	/**
	 * Plays a sound depending on who played the card {@link Card#PETIT} in
	 * the current trick.
	 *
	 * @param game
	 *            the game to check for.
	 */
	public final void playPetitSound(final TarotGame game) {
		if (isEffectsOff()) return;
		Card[] cards = game.getTrickCards();
		int played = 0;
		int leader = game.getLeader();
		for (int i = 0; i < 4; i++) {
			if (cards[i] != null) {
				played++;
			}
		}
		// find the player of Card.PETIT
		int plays;
		// Position of Card.PETIT in the trick array; 4 means it was not played.
		for (plays = 0; plays < 4 && cards[plays] != Card.PETIT; plays++) {
		}
		if (plays == 4) return; // not in the trick
		// Rebuilds the trick in play order, starting from the leader. Example: with leader 2 and
		// three cards played, trick is cards[2], cards[3], cards[0], and forePlayer is (2 + 3 - 1)
		// % 4 = 0.
		Card[] trick = new Card[played];
		for (int i = 0; i < played; i++) {
			trick[i] = cards[(leader + i) % 4];
		}
		Game state = game.getCurrentGame();

		int taker = state.getTaker();
		int forePlayer = (leader + played - 1) % 4;
		int winner = game.getTrickWinner();
		final boolean takerPlays = (plays == taker);
		if (takerPlays && winner != taker) {
			// the taker played the card and does not win the trick
			if (forePlayer == taker || game.getTrickWinner(trick, played - 1, leader) == taker) {
				playSound(10);
			}
			return;
		}
		if (played == 4 && !takerPlays && winner == taker) {
			// A defender played the card, and the taker wins the full trick.
			playSound(11);
		}

		// The card is the last one played in the trick
		if (plays != taker && (plays - leader + 4) % 4 == (played - 1)) {
			// Finds the highest oudler played.
			int highestOudler = 1;
			int ohIndex = 0;
			for (int i = 0; i < played; i++) {
				if (trick[i].isTrumpSuit() && trick[i].getRank() > highestOudler) {
					highestOudler = trick[i].getRank();
					ohIndex = i;
				}
			}

			// If there is an oudler in the trick that is not the excuse
			if (highestOudler > 1
					// This oudler is not the one of the taker
					&& (leader + ohIndex) % 4 != taker) {
				// Checks that every higher rank is marked in the first row
				boolean[][] validPlays = game.getValidPlays();
				int rank;
				// Counts down from rank 21 while the first row of validPlays is marked. Reaching
				// highestOudler means every higher rank is marked; for example, rank 19 needs
				// ranks 21 and 20 to be marked.
				for (rank = 21; rank > highestOudler && validPlays[0][rank]; rank--) {
				}
				if (rank == highestOudler) {
					playSound(1);
					return;
				}
			}
		}
		// last trick
		if (state.getTrickCount() == 17 && (plays - leader + 4) % 4 == (played - 1)) {
			playSound(6);
		}
	}

	/**
	 * Plays a win or lose sound depending on the points.
	 *
	 * @param points
	 *            the points of the deal.
	 */
	public final void playScoreSound(final int points) {
		if (isEffectsOff()) return;
		int sound;
		// Bounds are exclusive. Example: -16 gives 7, -8 gives 9, 0 gives 16, 8 gives 15 and 15
		// gives 14.
		if (points < -15) {
			sound = 7; // loseBig
		} else if (points < -8) {
			sound = 8; // loseNormal
		} else if (points < 0) {
			sound = 9; // loseSmall
		} else if (points < 8) {
			sound = 16; // winSmall
		} else if (points < 15) {
			sound = 15; // winNormal
		} else {
			sound = 14; // winBig
		}
		play(sound);
	}

	public final void playSound(final int sound) {
		if (!isEffectsOff()) play(sound);
	}

	/** Stops the sound being played. */
	public final void clear() {
		stop();
	}

	private boolean isEffectsOff() {
		return !preferences.getBooleanProperty("sound.effects");
	}
}
