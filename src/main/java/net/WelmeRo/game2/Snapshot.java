package net.WelmeRo.game2;

/** A snapshot of the current game.
**/

final class Snapshot {
int playerCount;

int round;

int cardCount;

long[] scores;

boolean revealed;

DealArrays[] deals;


Snapshot() {
	scores = new long[4];
	}
}
