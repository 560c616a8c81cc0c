package net.WelmeRo.game;

public interface Refreshable2 {


	public void refresh();
}
