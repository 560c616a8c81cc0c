package net.WelmeRo.a.ui;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JScrollPane;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.Listener;
import net.WelmeRo.game2.TarotGame;

/**
 * The dialog containing the game board also known as score dialog.
 */
public final class ScoreDialog extends BaseDialog implements Listener
{
	/** Game whose state decides the visibility of this dialog. */
	private TarotGame game ;

	/** Score grid at the bottom of the board panel. */
	private ScoreGrid board;

	/** Board panel containing the board and the score grid. */
	private JScrollPane scrollPane;

	/**
	 * Public constructor.
	 * @param parent parent window
	 * @param title dialog title
	 * @param comp the scrollable panel containing everything inside this dialog
	 * @param board the score grid at the bottom of the board panel
	 * @param key configuration key for the dialog's persistent location
	 * @param settings settings of this application instance
	 * @param visibilityKey key for the dialog's persistent visibility
	 * @param game the game whose state decides the visibility of this dialog
	 */
	public ScoreDialog(final Frame parent, final String title,
		final JScrollPane comp, final ScoreGrid board, final String key,
		final Settings settings, final String visibilityKey, TarotGame game)
	{
		super(parent, title, comp, key, settings, visibilityKey, false);
		setResizable(true);
		this.board = board;
		this.scrollPane = comp;
		this.game = game;
		game.addStateListener(this);
		updateVisibility();
		comp.addComponentListener(new ScoreHeightListener(this, settings, comp));
	}

	/** {@inheritDoc} */
	@Override
    public final void onStateChanged()
	{
		updateVisibility();
		
		Dimension preferredSize = board.getPreferredSize();
		Dimension currentSize = scrollPane.getPreferredSize();
		
		int preferredHeight = settings.getIntProperty("view.score.height");
		int pHeight = board.getCellHeight() * board.getLastRows();
		int maximumHeight = pHeight + 2 * board.getCellHeight() + 1;
		int minimumHeight = 9 * board.getCellHeight() / 2;
		Dimension currentMaxSize = scrollPane.getMaximumSize();
		
		// Set the preferred, maximum and minimum sizes, only if something changed.
		Dimension newPreferredScrollSize = new Dimension(preferredSize.width,
			(preferredHeight > 0 && preferredHeight < maximumHeight) ? preferredHeight :
			maximumHeight);
		if (currentSize.width != newPreferredScrollSize.width ||
		    currentSize.height != newPreferredScrollSize.height ||
		    currentMaxSize.height != pHeight + minimumHeight)
		{
			scrollPane.setPreferredSize(newPreferredScrollSize);
			scrollPane.setMaximumSize(new Dimension(
				preferredSize.width + 4 * board.getUnit(),
				pHeight + minimumHeight));
			scrollPane.setMinimumSize(new Dimension(
				preferredSize.width + 4 * board.getUnit(),
				minimumHeight));
			board.updateSize();
		}
	}
	
	/** {@inheritDoc} */
	@Override
    protected final boolean shouldShow()
	{
		return (settings.getBooleanProperty(propertyKey)
            &&
            ((((game.getState()!=0) || game.isDirty()) || game.getFile()!=null) && (game.getGameType()!=0 )));
	}
}
