package net.WelmeRo.game;

public interface Refreshable {

    void update();

}
