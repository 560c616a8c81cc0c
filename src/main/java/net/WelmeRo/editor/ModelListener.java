package net.WelmeRo.editor;

/**
 * This interface represents an observer for the editing model.
 */
public
interface ModelListener
{
    void
	modelChanged();
}
/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
