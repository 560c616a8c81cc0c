package net.WelmeRo.editor;

import javax.swing.AbstractAction;

/**
 * This class is a base class for actions in the editor.
 */
abstract
class EditorAction
extends AbstractAction
{
	EditorAction(String key, EditorModel model)
	{
		super(key);
		this.model = model;
		model.addListener(new ActionObserver(EditorAction.this));
	}

	abstract void
	updateEnabled();

	protected EditorModel model;
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
