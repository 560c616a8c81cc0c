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
	CloseAction(EditorPanel2 editor)
	{
		super("editor.close");
		this.editor = editor;
	}

	public final void
	actionPerformed(ActionEvent ae)
	{
		editor.frame.dispose();
	}

	
    private final EditorPanel2 editor;
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
