package net.WelmeRo.game2;

public interface Action2
{
    void apply();
}
