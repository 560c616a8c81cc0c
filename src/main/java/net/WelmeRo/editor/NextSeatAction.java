package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to move the point of view (POV) in a tarot editor along the seats.
 */
final class NextSeatAction
	extends AbstractAction
{
private int offset;
private final DealEditor editor;

/**
 * Create a new action for moving the POV along the seats.
 *
 * @param	editor	Editor whose POV this action will adjust.
 * @param	name	Name of this <code>Action</code> as displayed to
 *					any user interface components.
 * @param	offset	Distance through which the POV is moved. Offset of 1
 *					means "next seat", 2 means "seat after next", and -1
 *					means "previous seat".
 */
NextSeatAction(DealEditor editor,String name,int offset)
{
	super(name);
	
	this.editor = editor;
	this.offset = offset; }

/**
 * Move the POV of the editor.  This is achieved by firing an action for
 * changing the selection to one equal to the current selection plus the
 * offset value, wrapping around the five selectable positions.
 */
public final void actionPerformed(ActionEvent e)
{
	editor.seatActions[(editor.model.getSelection() + offset +
			5) % 5]
		.actionPerformed(e); }}
