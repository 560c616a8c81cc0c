package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

/**
 * Action class responsible for the execution of the "Save As" command.
 */
final class SaveAsAction extends EditorAction
{
	private final DealEditor editor;
	
	/**
	 * Create a new "save as" action to be applied to the given editor.
	 * 
	 * @param	editor	Editor to which this action applies.
	 * @param	model	<code>Model</code> data for the editor.
	 */
	public SaveAsAction(DealEditor editor,EditorModel model)
	{
		super("editor.save-as",model);
		
		this.editor = editor;
		updateEnabled();
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		editor.saveFile(true);
	}
	
	/**
	 * Enable this action only while the model reports the deal as finished.
	 */
	final void updateEnabled()
	{ setEnabled(model.isFinished()); }
}
