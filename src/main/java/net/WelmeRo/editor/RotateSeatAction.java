package net.WelmeRo.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Deal;

/**
 * Action class for rotating the POV in a tarot editor. This actually rotates
 * all the hands around by the appropriate amount, rather than changing the POV
 * directly, and then selects the seat that now holds the previously selected
 * hand.
 */
final class RotateSeatAction
	extends AbstractAction
{
private int offset;
private final DealEditor editor;

/**
 * Create a new action for rotating the POV around the players.
 *
 * @param	editor	Editor whose POV this action will rotate.
 * @param	name	Name of this <code>Action</code> as displayed to
 *					any user interface components.
 * @param	offset	Number of seats through which the hands are rotated.
 */
RotateSeatAction(DealEditor editor,String name,int offset)
{
	super(name);
	
	this.editor = editor;
	this.offset = offset; }

/**
 * Rotate the POV of the editor.  As described in the class comment above,
 * this actually rotates the player's hands around relative to the POV.  Thus
 * the POV number can just be permuted (a very cheap operation).
 */
public final void actionPerformed(ActionEvent e)
{
	// Rotate the hands
	Deal deal = editor.model.getDeal();
	Card[][] hands = new Card[4][];
	for (int i = 0; i < 4; i++)
	{ hands[i] = deal.getHand((i + offset + 4) % 4); }
	
	// Rotate the dealer too, if one has been set (i.e. the dealer is not
	// -1)
	int dealer;
	if ((dealer = deal.getDealer()) != -1)
	{ dealer = (dealer - offset + 4) % 4; }
	
	deal.load(hands,deal.getDog(),dealer);
	
	// Update the POV, if one has been set (i.e. the POV is not 4)
	int pov;
	if ((pov = editor.model.getSelection()) != 4)
	{ editor.seatActions[(pov - offset + 4) % 4].actionPerformed(e); }
	}}
