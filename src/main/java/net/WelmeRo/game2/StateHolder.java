package net.WelmeRo.game2;

/** A position paired with an index.
**/

final class StateHolder {
Position position;
int index;


StateHolder() {
	position = new Position();
	}
}
