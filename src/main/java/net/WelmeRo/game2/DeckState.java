/*
 * An int count and room for 78 card positions, all initially null.
 */
package net.WelmeRo.game2;

final class DeckState
{
	int count;
	Position[] cards;

	DeckState()
	{
		cards = new Position[78];
	}
}
