/*
 * Model listener that updates the editor's title on every model change.
 */
package net.WelmeRo.editor;

final class ViewRefresher
	implements ModelListener
{
private final DealEditor editor;

ViewRefresher(DealEditor editor)
{
	this.editor = editor; }

public final void modelChanged()
{ editor.updateTitle(); }}
