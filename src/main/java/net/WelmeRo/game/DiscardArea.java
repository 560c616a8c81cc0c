/*
 * Lets the player move cards from the hand into a row of six discard slots and take them back, by
 * clicking either the hand or the slots. The hand array keeps null holes where discarded cards
 * were, and slots records each hole's index so a card can go back to the same place. canDiscard
 * checks a card against the forbidden map and the cap on cards whose isTrumpSuit() is true. Every
 * change goes through discardChanged, which rebuilds the hit boxes, plays the card sound and activates
 * each registered listener. setup must run before any other use, because dog and forbidden stay
 * null until then.
 */
package net.WelmeRo.game;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JOptionPane;

import net.WelmeRo.game2.Card;

import jaltara.gui.tools.MyPropertiesListener;

/**
 * Zone particulière pour défausser les 6 cartes.
 */
 final class DiscardArea extends CardPanel implements DiscardSelection, MyPropertiesListener {
	/**
	 * Activatable objects that are activated after each change to the discard, in the order they
	 * were added.
	 */
	private Collection listeners = new LinkedList();
	/**
	 * Set by canDiscard as a side effect and read right after it to choose the error message: 0
	 * for a Boolean.TRUE entry in forbidden, 1 for any other non-null entry, 2 when the isTrumpSuit()
	 * cap is reached.
	 */
	private int forbiddenIndex;
	private boolean slamAnnounced;
	private Card[] dog;
	private Map forbidden;
	private int limit;
	/**
	 * Number of non-null entries in stack, from 0 to 6; the hand shows 24 - discardCount cards.
	 */
	private int discardCount;
	/**
	 * Counts the discarded cards whose isTrumpSuit() is true; canDiscard compares it with limit.
	 */
	private int trumpCount;
	/**
	 * For each discard slot, the hand index its card came from, or -1 when the slot is empty.
	 */
	private int[] slots = new int[6];
	private GameSoundPlayer sound;

	public DiscardArea(GameSoundPlayer sound) {
		this.sound = sound;
		settings.addPropertyListener(this, "help.cursor.discard");
		settings.addPropertyListener(this, "rules.restrictions");
	}

	/**
	 * Gives the discard zone data.
	 * <p/>
	 * La main doit être mise à jour après la défausse des cartes.
	 *
	 * @param cards      la main sur laquelle défausser
	 * @param dog       le chien
	 * @param forbidden les cartes interdites à la défausses.
	 * @param limit     the maximum number of discarded cards for which <code>isTrumpSuit()</code> is true.
	 */
	public final void setup(final Card[] cards, Card[] dog, Map forbidden, int limit) {
		// Empties all six slots and zeroes both counters, so no discard from a previous deal
		// survives the new hand.
		stack = new Card[6];
		discardCount = 0;
		trumpCount = 0;
		for (int i = 0; i < 6; i++) {
			slots[i] = -1;
		}
		// The hand must be set before discardChanged, because the hit boxes are built from the cards
		// array.
		this.setCards(cards);
		this.dog = dog;
		this.forbidden = forbidden;
		this.limit = limit;
		this.slamAnnounced = false;
		// forget the previous discards
		this.stack = new Card[6];
		this.discardCount = 0;
		this.trumpCount = 0;
		for (int i = 0; i < 6; i++) {
			this.slots[i] = -1;
		}
		discardChanged();
		refresh();
	}

	public final Card[] getCards() {
		return this.stack;
	}

	/**
	 * True as soon as one card sits in the discard row.
	 */
	public final boolean hasDiscardedCards() {
		return discardCount > 0;
	}

	/**
	 * True only once all six slots are filled.
	 */
	public final boolean isDiscardComplete() {
		return discardCount == 6;
	}

	public final void returnAllCards() {
		/* Remet les cartes défaussées dans la main */
		for (int i = 0; i < 6; i++) returnCard(i);
		discardChanged();
	}

	public final void discardDogCards() {
		/*
		 * remet les cartes du chien aux emplacements d'ou elles proviennent,
		 * c'est a dire dans le "discard"
		 */
		returnAllCards();
		int index;
		// Moves each dog card, compared by reference, from the hand back into the discard;
		// canDiscard is not checked here. Because the slots were all just emptied and discardCard
		// takes the first free one, dog[j] ends up in slot j.
		for (int j = 0; j < 6; j++) {
			for (index = 0; index < cards.length; index++) {
				if (cards[index] == dog[j]) {
					discardCard(index);
				}
			}
		}
		discardChanged();
	}

	public final void setSlamAnnounced(boolean b) {
		slamAnnounced = b;
	}

	public final boolean isSlamAnnounced() {
		return slamAnnounced;
	}

	public final void paint(Graphics g) {
		drawStack(g);
		drawCards(g, false);
	}

	/**
	 * Sorts the hand while keeping the discarded cards out of it, and updates
	 * the hand slots they came from.
	 */
	public final void sortCards() {
		// Puts the discarded cards back in their hand holes first, so the sort orders the whole
		// hand.
		for (int i = 0; i < 6; i++) {
			if (stack[i] != null) {
				cards[slots[i]] = stack[i];
			}
		}
		super.sortCards();
		// Blanks each discarded card out of the sorted hand again and records its new position, so
		// a later returnCard puts it back in sorted order.
		for (int i = 0; i < 6; i++) {
			if (stack[i] != null) {
				for (int j = 0; j < cards.length; j++) {
					if (stack[i] == cards[j]) {
						cards[j] = null;
						slots[i] = j;
						break;
					}
				}
			}
		}
	}

	public final void mouseReleased(MouseEvent e) {
		showPopup(e);
		if (e.isConsumed()) return;
		if (e.getButton() != MouseEvent.BUTTON1) return;

		int x = e.getX();
		int y = e.getY();
		// The discard row is six card widths wide, starting at handX, handY.
		boolean stackSelection = (x >= handX && y >= handY && y <= handY + images.getHeight() && x <= handX + 6
				* images.getWidth());
		boolean stackPressed = (pressX >= handX && pressY >= handY && pressY <= handY + images.getHeight() && pressX <= handX
				+ 6 * images.getWidth());

		// Press and release must both fall in the discard row and, below, on the same slot; a drag
		// between slots is ignored.
		if (discardCount > 0 && stackSelection && stackPressed) {
			// cancel the discad of a card
			int selectedIndex = (x - handX) / images.getWidth();
			if (selectedIndex != (pressX - handX) / images.getWidth()) return;
			if (this.stack[selectedIndex] != null) {
				returnCard(selectedIndex);
				discardChanged();
			}
		} else if (discardCount < 6 && y >= originY && x >= 0 && x <= (23 - discardCount) * images.getSpacing()
				+ images.getWidth() && pressY >= originY && pressX >= 0 && pressX <= (23 - discardCount)
				* images.getSpacing() + images.getWidth()) {
			/* discard a card if possible */
			int cardIndex = x / images.getSpacing();
			if (cardIndex != pressX / images.getSpacing()) return;
			// A click on the uncovered part of the last card gives a position past it, so it is
			// clamped back to the last card.
			if (cardIndex > 23 - discardCount) {
				cardIndex = 23 - discardCount;
			}
			// Walks to the cardIndex-th non-null entry of cards. Example: with cards A, null, B
			// and cardIndex 1, index goes 0 (A), then skips the hole at 1 and stops at 2, so B is
			// chosen.
			int index = -1;
			while (cardIndex >= 0) {
				index++;
				while (cards[index] == null) {
					index++;
				}
				cardIndex--;
			}
			if (canDiscard(cards[index])) {
				discardCard(index);
				discardChanged();
				// Updates the cursor at once, since the hit boxes under the pointer have moved.
				mouseMoved(e);
			} else {
				// the card cannot be discarded: explain why or beep
				if (settings.getBooleanProperty("rules.message-for-forbidden-cards")) {
					String key;
					String[] keys =
							{
									"error.discard.no-king", "error.discard.no-oudler", "error.discard.no-trump"};
					// En fonction de la raison
					key = keys[forbiddenIndex];
					// on affiche un message personnalisé
					setHoverCursor(-1);
					JOptionPane.showMessageDialog(panel, resources.getString(key), resources.getString("error.discard.title"),
							JOptionPane.ERROR_MESSAGE);
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		}
	}

	public final void propertyChanged(String name) {
		// active comes from CardPanel; while it is false a preference change does not rebuild the
		// hit boxes.
		if (active) {
			refresh();
		}
	}

	/* Registers a listener notified on each change of the discard */
	public final void addListener(Activatable listener) {
		listeners.add(listener);
	}

	/**
	 * Central point after each change to the discard: hit boxes, card sound, then listener
	 * activation.
	 */
	private void discardChanged() {
		refresh();
		sound.playCardSound();
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((Activatable) i.next()).activate();
		}
	}

	/* Retourne une carte de la main */
	private void returnCard(int i) {
		// An empty slot is a no-op, so counters never go below zero.
		if (stack[i] != null) {
			cards[slots[i]] = stack[i];
			if (stack[i].isTrumpSuit()) {
				trumpCount--;
			}
			stack[i] = null;
			discardCount--;
		}
	}

	/**
	 * Discard a card from the hand.
	 * <p/>
	 * Pre : card is not null
	 *
	 * @param i card index in hand
	 */
	private void discardCard(final int i) {
		/* trouve le premier emplacement libre */
		for (int j = 0; j < 6; j++) {
			if (stack[j] == null) {
				stack[j] = cards[i];
				if (stack[j].isTrumpSuit()) {
					trumpCount++;
				}
				slots[j] = i;
				cards[i] = null;
				discardCount++;
				break;
			}
		}
	}

	public final void refresh() {
		clearHitBoxes();

		// See if the discard help cursors are enabled
		boolean cursorEnable =
				settings.getBooleanProperty("help.cursor.discard")
						&& !settings.getBooleanProperty("rules.restrictions");

		// Carte du chien parmi les cartes défaussées ?
		for (int i = 0; i < stack.length; i++) {
			if (stack[i] != null) {
				// Cursor type 1 marks a discarded card that came from the dog, 0 any other.
				addHitBox(cursorEnable && isInDog(stack[i]) ? 1 : 0, handX + i
						* images.getWidth(), handY, images.getWidth(), images.getHeight());
			}
		}

		// Carte du chien parmis les cartes à défausser ?
		if (discardCount < 6) {
			// Index de la dernière carte de la main
			int lastCardIndex = cards.length - 1;
			// Finds the last visible card, the only one whose hit box is a full card wide.
			while (cards[lastCardIndex] == null) {
				lastCardIndex--;
			}

			// Pour toutes les cartes à défausser
			int slot = 0;
			for (int i = 0; i < cards.length; i++) {
				if (cards[i] != null) {
					// Curseur de souris à afficher :
					// curseur d' aide si en cartes du chien,
					// curseur normal si la carte peut être défaussée,
					// curseur d'interdiction sinon
					int cursorType;
					if (cursorEnable && isInDog(cards[i])) {
						cursorType = 1;
					} else if (canDiscard(cards[i])) {
						cursorType = 0;
					} else {
						cursorType = 5;
					}

					// Affiche le hit box de cette carte
					addHitBox(cursorType, slot * images.getSpacing(), originY, (i == lastCardIndex ? images.getWidth()
							: images.getSpacing()), images.getHeight());

					// Incrémente l'index de la position de la prochaine carte
					// sur le tapis.
					slot++;
				}
			}
		}
	}

	private boolean isInDog(final Card testCard) {
		for (int j = 0; j < 6; j++) {
			// Cards are compared by reference, not by equals.
			if (testCard == dog[j]) return true;
		}
		return false;
	}

	/**
	 * @param c a card to discard.
	 * @return true if this card could be discarded.
	 */
	private boolean canDiscard(final Card c) {
		// Any non-null value in the map forbids the card; the value itself only chooses between
		// messages 0 and 1.
		Object forbidden = this.forbidden.get(c);
		if (forbidden != null) {
			forbiddenIndex = (forbidden == Boolean.TRUE ? 0 : 1);
			return false;
		} else if (c.isTrumpSuit() && trumpCount == limit) {
			forbiddenIndex = 2;
			return false;
		}
		return true;
	}
}
