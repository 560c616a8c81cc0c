package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

final class OpenAction
	extends NewGameAction
{
private final EditorPanel2 editor;

public OpenAction(EditorPanel2 editor)
{
	super(editor,"editor.open");
	
	this.editor = editor; }

public final void actionPerformed(ActionEvent e)
{ editor.loadGame(); }}
