/*
 * State panel with nothing to show: refresh does nothing, getPanel returns a new empty JPanel on
 * each call, and it has no buttons.
 */
package net.WelmeRo.actions;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

class BlankPanel implements StatePanel {
	BlankPanel() {}
	public final void refresh(TarotGame g, Resources res, Settings settings) {}
	public final JComponent getPanel() {return new JPanel();}
	public JButton[] getButtons() {return new JButton[0];}
}
