/*
 * Plain holder of a char row and a boolean column flag.
 */
package net.WelmeRo.game2;

final class CardMark
{
    char row;
    boolean column;
}
