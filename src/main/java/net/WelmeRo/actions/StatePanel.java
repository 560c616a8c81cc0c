/*
 * Contract for one step's controls: a component for the body, the buttons shown with it, and a
 * refresh hook given the game, resources and settings.
 */
package net.WelmeRo.actions;

import javax.swing.JButton;
import javax.swing.JComponent;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

interface StatePanel {
	abstract JComponent getPanel();
	abstract JButton[] getButtons();
	abstract void refresh(TarotGame state, Resources resources, Settings settings);
}
