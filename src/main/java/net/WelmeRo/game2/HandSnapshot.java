package net.WelmeRo.game2;

/** A snapshot of a hand.
**/

final class HandSnapshot {
int count;

TrickState[] cards;

int[] points;

HandSnapshot() {
	cards = new TrickState[18];
	points = new int[20];
	}
}
