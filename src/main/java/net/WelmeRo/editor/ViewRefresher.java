package net.WelmeRo.editor;

final class ViewRefresher
	implements ModelListener
{
private final EditorPanel2 editor;

ViewRefresher(EditorPanel2 editor)
{
	this.editor = editor; }

public final void modelChanged()
{ editor.updateTitle(); }}
