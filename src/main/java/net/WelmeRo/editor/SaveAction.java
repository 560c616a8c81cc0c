/*
 * Asks the editor to save its deal. The action is enabled only while the model has unsaved
 * changes, a dealer is set and no card is left in the pool rows.
 */
package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

/**
 * This action saves the editor's deal to the current file.
 */
final class
SaveAction
extends EditorAction
{
	public
	SaveAction(DealEditor editor, EditorModel model)
	{
		super("editor.save", model);
		this.editor = editor;
		updateEnabled();
	}

	public final void
	actionPerformed(ActionEvent ae)
	{
		editor.saveFile(false);
	}

	final void
	updateEnabled()
	{
		// Called again by the model listener that the EditorAction base class registers, so the
		// enabled state follows each model change.
		setEnabled(model.isModified() && model.isFinished());
	}

	private final DealEditor editor;
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
