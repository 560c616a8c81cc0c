/*
 * Four card positions and a count; copying shares the Position objects rather than cloning them.
 */
package net.WelmeRo.game2;

final class TrickState
{
    int count;
    Position[] cards = new Position[4];


    TrickState()
    {
        count = 0;
    }


    TrickState(TrickState state)
    {
        count = state.count;
        for(int i = 0; i < 4; i++)
            cards[i] = state.cards[i];
    }
}
