package net.WelmeRo.game;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Player;

final class HumanPlayBoard
extends BasePlayBoard {
	
	
	private Collection listeners;
	
	private Card held;
	private int heldIndex;
	
	
	HumanPlayBoard(GameSoundPlayer  d) {
		super(d);
		
		listeners = new LinkedList();
	}


	/* Initialize the hand. Notify listeners. */

	final void setup(Card[] nc, Card[] oc, int oi, Card  cc, boolean[] pl, Player[] ss, int a, int c, ClickHandler s) {
		
		held = null;
		super.setup(nc, oc, oi, cc, pl, ss, a, c, s);
		notifyListeners();
	}
	
	
	/* Pick up the selected card. Notify listeners. */

	final void pickUpSelected() {
		
		for (int t = 0; t < cards.length; t++) {
			if (cards[t] == card) {
				held = card;
				heldIndex = t;
				cards[t] = null;
				
				refresh();
				notifyListeners();
				break;
			}
		}
		
		setHoverCursor(-1);
	}
	
	
	/* Drop any held card and pick up the selected. Notify listeners. */

	final void dropHeld() {
		
		if (held != null) {
			cards[heldIndex] = held;
			held = null;
		}
		
		pickUpSelected();
		
		refresh();
		panel.repaint();
		notifyListeners();
	}


	/* Play any held card. */

	final void playHeld() {
		
		if (held != null)
			listener.onClick(sortedIndex[heldIndex]);
	}
	
	
	/* Are we holding a card? */

	final boolean isHolding() {
		if (!active || held == null)
			return false;

		return true;
	}
	
	
	/* Deactivate this panel. Notify listeners. */

	public final void deactivate() {
		super.deactivate();
		notifyListeners();
	}
	
	
	/* Paint this panel: both the cards and any held card. */

	public final void paint(Graphics g) {
		
		drawSeats(g);
		
		if (cards != null)
			drawCards(g, true);
		
		if (held != null) {
			drawCard(g, images.getCardOffset(held), seatX[currentSeat], seatY[currentSeat]);
		}
	}
	
	
	/* If no popup menu was shown: pressing and releasing over a playable card picks it up
	 * (putting back any held card), and releasing over the seat plays the held card. */

	public final void mouseReleased(MouseEvent event) {

		showPopup(event);
		
		if (event.isConsumed() || event.getButton() != MouseEvent.BUTTON1)
			return;
		
		// A double click plays the held card.
		
		if (event.getClickCount() > 1  && held != null) {
			listener.onClick(sortedIndex[heldIndex]);
			return;
		}
		
		int mouseX = event.getX();
		int mouseY = event.getY();
		
		int lastIndex;
		
		if (held != null && heldIndex == cards.length - 1)
			lastIndex = cards.length - 2;
		
		else
			lastIndex = cards.length - 1;
		
		int clientWidth = lastIndex * images.getSpacing() + images.getWidth();
		
		if (lastIndex < 0 || mouseY < originY || mouseX < 0 || mouseX > clientWidth)
			;
		
		// Pressing and releasing on the same card picks it up.
		
		else if (pressY >= originY && pressX >= 0 && pressX <= clientWidth) {
			
			int releaseIndex;
			if ((releaseIndex = mouseX / images.getSpacing()) > lastIndex)
				releaseIndex = lastIndex;
			
			int pressIndex;
			if ((pressIndex = pressX / images.getSpacing()) > lastIndex)
				pressIndex = lastIndex;
			
			if (releaseIndex == pressIndex) {
				
				// An empty slot stands for the card before it.

				if (cards[releaseIndex] == null && releaseIndex > 0)
					releaseIndex--;
				
				// If playable, put back any held card and hold this one.
				
				if (canPlay(releaseIndex)) {
					if (held != null)
						cards[heldIndex] = held;

					held = cards[releaseIndex];
					heldIndex = releaseIndex;
					cards[releaseIndex] = null;
					
					sounds.playCardSound();
					
					refresh();
					mouseMoved(event);
					panel.repaint();
					notifyListeners();
				}

			}
		}
		
		if (held != null)
			if (mouseX >= seatX[currentSeat] && mouseX <= seatX[currentSeat] + images.getWidth())
				if (mouseY >= seatY[currentSeat] && mouseY <= seatY[currentSeat] + images.getHeight())
					listener.onClick(sortedIndex[heldIndex]);
	}
	
	
	/* Update the hit box for any held card. */

	public final void refresh() {
		
		super.refresh();
		
		if (held != null)
			addHitBox(2, seatX[currentSeat], seatY[currentSeat], images.getWidth(), images.getHeight());
	}
	
	
	/* Styles of playable and highlighted cards. */
	
	protected final int playableStyle() {
		return 0;
	}
	
	protected final int heldStyle() {
		return 1;
	}
	
	
	final void addListener(HeldCardListener listener) {
		listeners.add(listener);
	}
	
	private void notifyListeners() {
		for (Iterator t = listeners.iterator(); t.hasNext() ; )
			((HeldCardListener) t.next()).refresh();
	}
}
