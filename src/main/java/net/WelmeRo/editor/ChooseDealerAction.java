/*
 * Each time the action fires, it opens a new dealer dialog built from the editor's frame, resource
 * set and model.
 */
package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action invokes a dialog to choose the dealer.
 */
final class
ChooseDealerAction
extends AbstractAction
{
	ChooseDealerAction(DealEditor editor)
	{
		// The key becomes the action's NAME value, which is the value ActionRadioPanel compares
		// its title keys with.
		super("editor.choose-dealer");
		this.editor = editor;
	}

    public final void
	actionPerformed(ActionEvent ae)
	{
		new DealerDialog(editor.frame, editor.resources, editor.model).open();
	}

    private final DealEditor editor;
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
