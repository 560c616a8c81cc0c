package net.WelmeRo.game2;

/** A snapshot of the current game.
**/

final class Snapshot {
int version;

int current;

int length;

long[] scores;

boolean ready;

DealArrays[] deals;


Snapshot() {
	scores = new long[4];
	}
// snapshot().
}
// snapshot
