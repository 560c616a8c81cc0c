/*
 * Seat panel that shows a hand with only the enabled cards face up, packed to the left, and card
 * backs in the remaining slots. setHand stores the layout and plays a sound. A left-button release
 * that the base handling does not consume clears the selection and notifies the listener.
 */
package net.WelmeRo.game;

import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Player;

/**
 * Panel displaying one hand with its enabled cards.
 */
final class HandPanel extends SeatPanel {


	private GameSoundPlayer sounds;

	private boolean[] enabledCards;

	private ActionListener listener2;

	

	HandPanel(ActionListener listener, GameSoundPlayer sounds) {
		super(null);
		this.listener2 = listener;
		this.sounds  = sounds;
	}


	final void setHand(Card[] cards, boolean[] enabled, Card[] seatCards, int highlightSeat, Player[] players, int takerSeat, int currentSeat, int handful) {
		super.setup(cards, seatCards, highlightSeat, players, takerSeat, currentSeat, null);

		enabledCards = enabled;

		// Sound 6 plays when handful is above 2 and sound 5 otherwise, so handful 3 plays 6 and
		// handful 2 plays 5.
		sounds.playSound(handful > 2 ? 6 : 5);
	}


	/**
	 * Paints the panel.
	 */
	public void paint(Graphics g) {
		drawSeats(g);

		// draw the enabled cards, then card backs for the remaining places
		int offset = 0;
		int cardCount = 0;
		for (int i=0; i<cards.length; i++) {
			// enabledCards is indexed through sortedIndex, not by display position, so it must
			// cover every index that sortedIndex holds.
			if (enabledCards[sortedIndex[i]]) {
				int ray2 = images.getCardOffset(cards[i]);
				// Only a face card that lands in the last slot is drawn whole. Earlier ones are
				// drawn overlapped.
				if (cardCount == cards.length-1)
					drawCard(g, ray2, offset + cardCount*images.getSpacing(), originY);
				else
					drawOverlappedCard(g, ray2, offset + cardCount*images.getSpacing(), originY);
				cardCount++;
			}
		}

		// Example with 5 cards, 3 of them enabled: the faces fill slots 0 to 2, this loop draws a
		// cropped back at slot 3, and a full back goes to slot 4. An empty hand draws nothing.
		for (; cardCount<cards.length-1; cardCount++)
			g.drawImage(images.getBackImage(), offset + cardCount*images.getSpacing(), originY, offset + cardCount*images.getSpacing() + images.getSpacing()+images.getDepth(), originY + images.getCardHeight(), 0, 0, images.getSpacing()+images.getDepth(), images.getCardHeight(), panel);
		if (cardCount == cards.length-1)
			g.drawImage(images.getBackImage(), offset + cardCount*images.getSpacing(), originY, panel);
	}


	public void mouseReleased(MouseEvent e) {
		showPopup(e);

		if (!e.isConsumed() && e.getButton() == MouseEvent.BUTTON1) {
			setHoverCursor(-1);
			// The listener receives a null event, so it must not read it.
			listener2.actionPerformed(null);
		}
	}


    public void refresh() {
		clearHitBoxes();
		addHitBox(4, 0, 0, panel.getWidth(), panel.getHeight());
    }
}
