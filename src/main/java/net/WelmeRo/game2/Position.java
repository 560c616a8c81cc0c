/*
 * Mutable int row and column pair, both zero when built without arguments.
 */
package net.WelmeRo.game2;

final class Position
{
    int row;
    int column;

    Position()
    {
        row = 0;
        column = 0;
    }


    Position(int row, int column)
    {
        this.row = row;
        this.column = column;
    }
}
