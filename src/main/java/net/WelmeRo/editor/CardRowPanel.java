package net.WelmeRo.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import net.WelmeRo.game.CardImages;
import net.WelmeRo.game2.Card;

/**
 * Panel to display the remaining cards of the model's current colour.
 */
final class CardRowPanel
	extends JPanel
	implements MouseListener,
			   ModelListener
{
private EditorModel game;
private CardImages cards;
/**
 * Create a new panel to display a player's hand of cards.
 *
 * @param	game		Model containing a <code>Deal</code> and POV.
 * @param	cards		Image for each card in the tarot deck at a suitable
 *						size.
 * @param	background	Colour to be displayed in the margins of the card
 *						images.
 */
CardRowPanel(EditorModel game,CardImages cards,Color background)
{
	super();
	
	this.game = game;
	this.cards = cards;
	
	// Set the visible size of the component to the width of 21 overlapping
	// cards and one full card
	setBackground(background);
	setPreferredSize(new Dimension(cards.getCardWidth() +
				21 * cards.getSpacing(),cards.getCardHeight()));
	
	// Now add the listeners
	game.addListener(this);
	addMouseListener(this); }

/**
 * Handle painting this component.
 */
public final void paintComponent(Graphics g)
{
	super.paintComponent(g);
	
	int colour = game.getColour();
	int nCards = game.getHandSize(colour);
	Card[] hand = game.getHand(colour);
	
	for (int i = 0; i < nCards; i++)
	{
		int imageIndex = cards.getImageIndex(hand[i]);
		if (i == nCards - 1)
		{ g.drawImage(cards.getImage(imageIndex),0 + i * cards.getSpacing(),
					  0,this); }
		else
		{ g.drawImage(cards.getImage(imageIndex),0 + i * cards.getSpacing(),
					  0,
					  0 + i * cards.getSpacing() + cards.getSpacing() +
					      cards.getDepth(),
					  0 + cards.getCardHeight(),
					  0,0,
					  cards.getSpacing() + cards.getDepth(),
					  cards.getCardHeight(),this); }
		}
	}

/**
 * Handle a change to the data model; redisplay so the other player's cards
 * can be displayed.
 */
public final void modelChanged()
{ repaint(); }

/**
 * Handle a click on the panel; work out where the card is (if it is anywhere)
 * and then remove the card from the player's hand.
 */
public final void mouseClicked(MouseEvent e)
{
	int position = e.getX();
	int card = -1;
	int nCards = game.getHandSize(game.getColour());
	
	if (position < (nCards - 1) * cards.getSpacing())
	{ card = position / cards.getSpacing(); }
	else if (position < (nCards - 1) * cards.getSpacing() +
						cards.getCardWidth())
	{ card = nCards - 1; }
	
	if (card != -1)
	{ game.removeCard(card); }
	}

/**
 * Unused method of the <code>MouseListener</code> interface.
 */
public final void mouseEntered(MouseEvent e)
{}

/**
 * Unused method of the <code>MouseListener</code> interface.
 */
public final void mouseExited(MouseEvent e)
{}

/**
 * Unused method of the <code>MouseListener</code> interface.
 */
public final void mousePressed(MouseEvent e)
{}

/**
 * Unused method of the <code>MouseListener</code> interface.
 */
public final void mouseReleased(MouseEvent e)
{} }
