/*
 * When fired, marks itself selected through its "selected" value and makes its index the model's
 * selection; it is enabled at construction and nothing here disables it.
 */
package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Always enabled action which makes its index the model's selection.
 */
final class SelectSeatAction
	extends AbstractAction
{
private EditorModel game;
private int index;

SelectSeatAction(DealEditor editor,String name,EditorModel game,
				   int index,boolean selected)
{
	super(name);
	
	this.game = game;
	this.index = index;
	putValue("selected",selected ? Boolean.TRUE : Boolean.FALSE);
	
	setEnabled(true); }

public final void actionPerformed(ActionEvent e)
{
	putValue("selected",Boolean.TRUE);
	game.setSelection(index); }}
