package net.WelmeRo.a.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game2.TarotGame;

/**
 * An action that sends the deal at a given index of the score grid to the deal editor.
 */
final class ScoreRowToEditorAction extends AbstractAction
{
	/** Score grid containing this action listener. */
	private final ScoreGrid source;
	
	/** Index of the board record to apply. */
	private final int index;

	/**
	 * Constructor.
	 * @param source the score grid containing this action listener
	 * @param index index of the board record to apply
	 */
	ScoreRowToEditorAction(final ScoreGrid source, final int index)
	{
		super();
		this.source = source;
		this.index = index;
	}

	/** {@inheritDoc} */
    public final void actionPerformed(ActionEvent e)
    {
    	StateListener listener = ScoreGrid.getEditorModel(source);
    	TarotGame game = ScoreGrid.getScoreSource(source);
    	
    	listener.changeState(game.getDealByNumber(index), null);
    }
}
