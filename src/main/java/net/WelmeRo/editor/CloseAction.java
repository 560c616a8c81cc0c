/*
 * Closes the editor window by disposing its frame when the action fires.
 */
package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action closes this editor.
 */
final class
CloseAction
extends AbstractAction
{
	public
	CloseAction(DealEditor editor)
	{
		super("editor.close");
		this.editor = editor;
	}

	public final void
	actionPerformed(ActionEvent ae)
	{
		// Disposing fires no windowClosing event, so any windowClosing handling in the frame's
		// listeners does not run on this path.
		editor.frame.dispose();
	}

	
    private final DealEditor editor;
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
