package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action which resets the model used to display a deal, once the editor has
 * confirmed that the current deal may be closed.  Subclasses reuse it under
 * another name.
 */
class NewGameAction
	extends AbstractAction
{
	private final DealEditor editor;
	
	/**
	 * Create a new action for clearing the display of a <code>DealEditor</code>.
	 * 
	 * @param editor  Editor whose display of cards will be cleared.
	 */
	public NewGameAction(DealEditor editor)
	{
		super("editor.new");
		
		this.editor = editor;
	}
	
	public NewGameAction(DealEditor editor,String name)
	{
		super(name);
		
		this.editor = editor;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (editor.confirmClose()) editor.model.reset();
	}
}
