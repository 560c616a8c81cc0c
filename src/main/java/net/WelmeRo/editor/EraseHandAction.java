package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

/**
 * This action puts all cards in the currently selected hand back into the
 * deck.
 */

final class
EraseHandAction
extends EditorAction
{
	EraseHandAction(DealEditor editor, EditorModel model)
	{
		super("editor.erase-hand", model);
		updateEnabled();
	}


	public final void
	actionPerformed(ActionEvent ae)
	{
		model.gatherAll();
	}


	@Override
	public final void
	updateEnabled()
	{
		setEnabled(model.getHandCards(model.getSelection()).length > 0);
	}
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
