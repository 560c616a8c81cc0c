package net.WelmeRo.a.ui;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JPanel;

import net.WelmeRo.game.CardImages;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

/**
 * the ruler and the details of the current hand are collected into a general {@code InfoPanel}
 */
public final class InfoPanel extends JPanel
{
	/** The Tarot game series for which the grid is displayed. */
	private TarotGame game;
	/** Decides whether the details should be visible or not. */
	private boolean expanded;
	/** The panel detailing the results of the current hand */
	private ScoreGridPanel details;
	/** The resulting info panel */
	private Box content;
	
	/**
	 * Public constructor.
	 * @param gameModel the game model on which to draw the grid
	 * @param resources internationalisation resources
	 * @param cardImages card background image resource
	 */

	public InfoPanel(TarotGame gameModel, final Resources resources,
		final CardImages cardImages)
	{
		game = gameModel;
		Box ruler = Box.createHorizontalBox();
		ruler.add(new ScoreRuler(this, resources, cardImages));
		DetailPanel label = new DetailPanel(this, this, resources);
		ruler.add(label);
		details = new ScoreGridPanel(this, resources, cardImages);
		expanded = false;
		content = Box.createVerticalBox();
		content.add(ruler);
		content.add(Box.createHorizontalStrut(ScoreGridPanel.getPreferredWidth(details)));
		add(content);
		updateVisibility();
	}

	/** Hides or shows the detail grid for the current hand. */
	private void updateVisibility()
	{
		details.setVisible(expanded);
		if (expanded) content.add(details);
		else content.remove(details);
		// resize parent dialogs
		Component parent = getParent();
		while (parent != null && !(parent instanceof BaseDialog))
		{
			parent = parent.getParent();
		}
		if (parent instanceof BaseDialog)
		{
			BaseDialog dialog =  (BaseDialog) parent;
			dialog.setResizable(true);
			dialog.pack();
			dialog.setResizable(false);
		}
	}

	/**
	 * @param panel the info panel
	 * @return the game of the panel
	 */
	static TarotGame getGame(InfoPanel panel)
	{
		return panel.game;
	}

	/**
	 * Sets whether the details of a panel are shown.
	 * @param panel the info panel
	 * @param expanded whether the details are shown
	 * @return the given value
	 */
	static boolean setExpanded(InfoPanel panel, boolean expanded)
	{
		panel.expanded = expanded;
		return expanded;
	}

	/**
	 * @param panel the info panel
	 * @return whether the details of the panel are shown
	 */
	static boolean isExpanded(InfoPanel panel)
	{
		return panel.expanded;
	}

	/**
	 * Hides or shows the detail grid of a panel.
	 * @param panel the info panel
	 */
	static void applyVisibility(InfoPanel panel)
	{
		panel.updateVisibility();
	}
}
