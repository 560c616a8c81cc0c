package net.WelmeRo.game2;

/** An observer notified of changes.
**/

public interface Listener  {


	void onStateChanged();
	}
