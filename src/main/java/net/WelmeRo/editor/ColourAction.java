package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

/**
 * This action switches to the next (or previous) colour that still has
 * cards left by invoking the matching colour action. It's only available
 * if such a colour exists.
 */
final class
ColourAction
extends EditorAction
{
	ColourAction(DealEditor editor, String name, EditorModel model,
	             int increment)
	{
		super(name, model);
		this.editor = editor;
		offset = increment;
		updateEnabled();
	}


	@Override
	public final void
	actionPerformed(ActionEvent ae)
	{
		editor.colourActions[nextAvailable()].actionPerformed(ae);
	}


	@Override
	public final void
	updateEnabled()
	{
		setEnabled(nextAvailable() != -1);
	}


	/**
	 * Returns the next colour in the given direction that has cards left,
	 * or -1 if there is none.
	 */
	private int
	nextAvailable()
	{
		int colour = model.getColour();
		for (int i = 1; i < 5; i++)
		{
			colour = (colour + offset + 5) % 5;
			if (model.getHandSize(colour) > 0)
				return colour;
		}
		return -1;
	}


	private int offset;
	private final DealEditor editor;
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
