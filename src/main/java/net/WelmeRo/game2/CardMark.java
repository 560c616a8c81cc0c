package net.WelmeRo.game2;

final class CardMark
{
    char symbol;
    boolean selected;
}
