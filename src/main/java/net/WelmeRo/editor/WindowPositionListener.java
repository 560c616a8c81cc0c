/*
 * Whenever the window moves, stores its position as "x, y" under "view.editor.position" in the
 * settings object held by the panel.
 */
package net.WelmeRo.editor;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowPositionListener
	extends ComponentAdapter
{
private final EditorFrame window;
private final EditorPanel panel;

WindowPositionListener(EditorFrame window,EditorPanel panel)
{
	super();
	
	this.window = window;
	this.panel = panel; }
	
public final void componentMoved(ComponentEvent e)
{
	// The window's location is read rather than the event source's, so it always comes from the
	// window given at construction.
	Point location = window.getLocation();
	panel.getSettings().setProperty("view.editor.position",
		Integer.toString(location.x) + ", " +
		Integer.toString(location.y)); }}
