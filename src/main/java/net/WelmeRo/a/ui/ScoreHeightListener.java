package net.WelmeRo.a.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

import net.WelmeRo.game.Settings;

/**
 * Component listener that listens for changes in the size of the score
 *   grid at the bottom of the score dialog to update the settings.
 */
final class ScoreHeightListener extends ComponentAdapter
{
	/** Game settings to be modified with the new preferred scroller height. */
	private final Settings settings;
	
	/** Scroll pane whose height is saved. */
	private final JScrollPane scrollPane;

	/**
	 * Constructor.
	 * @param dialog the score dialog containing this listener
	 * @param settings the settings to be updated with the new preferred score height
	 * @param scroller the scroller to check for height changes
	 */
	ScoreHeightListener(final ScoreDialog dialog, final Settings settings,
		final JScrollPane scroller)
	{
		super();
		this.settings = settings;
		this.scrollPane = scroller;
	}

	/** {@inheritDoc} */
    public final void componentResized(final ComponentEvent e)
    {
    	settings.setProperty("view.score.height", Integer.toString(scrollPane.getHeight()));
    }
}
