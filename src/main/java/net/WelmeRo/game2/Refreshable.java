package net.WelmeRo.game2;

/** A component able to refresh its state.
**/

public interface Refreshable  {


	/**
	* Refresh the current state.
	**/

	void refresh();
	}
