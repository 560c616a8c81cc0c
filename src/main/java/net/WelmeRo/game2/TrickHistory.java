package net.WelmeRo.game2;

/** The tricks played in the deal, and the attack's points after each trick it won.
**/

final class TrickHistory {
int count;

TrickState[] cards;

int[] points;

TrickHistory() {
	cards = new TrickState[18];
	points = new int[20];
	}
}
