package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

/**
 * Action which asks the model to randomise the deal.
 */
final class RandomAction
	extends EditorAction
{
RandomAction(DealEditor editor,EditorModel model)
{
	super("editor.random",model);
	
	updateEnabled(); }

public final void actionPerformed(ActionEvent e)
{ model.randomise(); }

/**
 * Enable this action only while at least one of the five hands holds cards.
 */
public final void updateEnabled()
{
	for (int i = 0; i < 5; i++)
		if (model.getHandSize(i) > 0)
		{
			setEnabled(true);
			return;
			}
		
	setEnabled(false); }}
