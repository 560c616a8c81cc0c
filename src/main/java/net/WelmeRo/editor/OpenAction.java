/*
 * Action named "editor.open" that asks the editor to load a game, replacing the inherited reset.
 */
package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

final class OpenAction
	extends NewGameAction
{
private final DealEditor editor;

public OpenAction(DealEditor editor)
{
	super(editor,"editor.open");
	
	this.editor = editor; }

public final void actionPerformed(ActionEvent e)
{ editor.loadGame(); }}
