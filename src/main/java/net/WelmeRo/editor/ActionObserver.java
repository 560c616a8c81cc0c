package net.WelmeRo.editor;

/**
 * Observer class to enable and disable actions as the model changes.
 */
final class ActionObserver
	implements ModelListener
{
private final EditorAction action;

/**
 * Create a new observer for the given action.
 *
 * @param	action	<code>Action</code> to be enabled/disabled by this
 *					observer.
 */
ActionObserver(EditorAction action)
{
	super();
	
	this.action = action; }

/**
 * Handle a change to the model, by enabling the action if appropriate; as
 * specified by {@link EditorAction#updateEnabled}.
 */
public final void modelChanged()
{ action.updateEnabled(); }}
