package net.WelmeRo.editor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import net.WelmeRo.game.CardImages;

/**
 * Handle resizing of the hand panel to make sure the bottom edge of the cards
 * are always visible.
 */
final class HandResizeListener
	extends ComponentAdapter
{
private final CardImages cards;
private final HandPanel panel;

/**
 * Create a new resize listener.
 *
 * @param	panel	<code>HandPanel</code> to which this listener is
 *					attached.
 * @param	cards	Images of the cards used.  These are required in order
 *					to correctly position the card row within this panel.
 */
HandResizeListener(HandPanel panel,CardImages cards)
{
	super();
	
	this.panel = panel;
	this.cards = cards; }

/**
 * Handle resize events by making sure the bottom of the images of the cards
 * are clearly visible - that is, by setting the height of the part of this
 * component which is above the card row.
 */
public final void componentResized(ComponentEvent e)
{
	HandPanel.setOffset(panel,
		(panel.getHeight() - cards.getCardHeight()));
	
	if (HandPanel.getOffset(panel) < 0) HandPanel.setOffset(panel,0); }}
