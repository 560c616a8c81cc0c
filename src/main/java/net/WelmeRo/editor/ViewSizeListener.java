/*
 * On each resize, stores the editor's width and height as "width, height" in its
 * "view.editor.size" setting.
 */
package net.WelmeRo.editor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ViewSizeListener
	extends ComponentAdapter
{
private final DealEditor editor;

ViewSizeListener(DealEditor editor)
{
	super();
	
	this.editor = editor; }

public final void componentResized(ComponentEvent e)
{
	editor.settings.setProperty("view.editor.size",
		Integer.toString(editor.getWidth()) + ", " +
		Integer.toString(editor.getHeight())); }}
