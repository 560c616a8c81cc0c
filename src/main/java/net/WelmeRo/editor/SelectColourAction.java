package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

/**
 * Action which makes its index the model's current colour.
 */
final class SelectColourAction
	extends EditorAction
{
private int index;

SelectColourAction(DealEditor editor,String name,EditorModel model,int index,
			 boolean selected)
{
	super(name,model);
	
	this.index = index;
	putValue("selected",selected ? Boolean.TRUE : Boolean.FALSE);
	
	updateEnabled(); }

public final void actionPerformed(ActionEvent e)
{
	putValue("selected",Boolean.TRUE);
	model.setColour(index); }

/**
 * Only enable this action while the hand at its index holds at least one
 * card.
 */
public final void updateEnabled()
{
	if (model.getHandSize(index) > 0) setEnabled(true);
	else setEnabled(false); }}
