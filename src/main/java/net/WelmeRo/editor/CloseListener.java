package net.WelmeRo.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener class for ensuring that an editor window is disposed of
 * when the <em>close window</em> button is pressed.
 */
final class CloseListener
	extends WindowAdapter
{
private final EditorFrame window;

/**
 * Create a new listener for the editor's window.
 *
 * @param	window	<code>Window</code> to which this listener is attached.
 */
CloseListener(EditorFrame window)
{
	super();
	
	this.window = window; }

/**
 * Handle closure of the window by disposing of the window that has this
 * listener attached.
 */
public final void windowClosing(WindowEvent e)
{
	window.dispose(); }}
