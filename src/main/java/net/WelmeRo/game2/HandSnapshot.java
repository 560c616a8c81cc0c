package net.WelmeRo.game2;

/** A snapshot of a hand.
**/

final class HandSnapshot {
int count;

TrickState[] tricks;

int[] values;

HandSnapshot() {
	tricks = new TrickState[18];
	values = new int[20];
	}
}
// handsnapshot
