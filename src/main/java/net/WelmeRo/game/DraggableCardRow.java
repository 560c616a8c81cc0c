/*
 * Lets the player drag a playable card out of a horizontally overlapped hand and play it, either
 * by dropping it on its play position or by double-clicking it. A press moves the card into
 * draggedCard and empties its slot in cards, and drags move the card's top-left corner. The
 * release always puts the card back in its slot before deciding whether to ask the game to play
 * it. paint draws the hand first and the dragged card last, so the dragged card stays on top.
 */
package net.WelmeRo.game;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Player;

import jaltara.gui.tools.MyPropertiesListener;

final class DraggableCardRow extends BasePlayBoard implements MyPropertiesListener {
    private int draggedIndex;
    private Card draggedCard;
    private int grabOffsetX;
    private int grabOffsetY;
    private int dragX;
    private int dragY;

    DraggableCardRow(GameSoundPlayer sounds) {
        super(sounds);
    }

    final void setup(Card[] handCards, Card[] seatCards, int highlightSeat, Card selectedCard, boolean[] playable, Player[] seatLabels,
            int takerSeat, int currentSeat, ClickHandler clickHandler) {
        super.setup(handCards, seatCards, highlightSeat, selectedCard, playable, seatLabels, takerSeat,
                currentSeat, clickHandler);
        // A new hand discards any drag in progress, so no stale card is painted or restored into
        // the new array.
        this.draggedCard = null;
    }

    @Override
    public final void paint(Graphics g) {
        this.drawSeats(g);
        if (this.cards != null) {
            this.drawCards(g, true);
        }

        // we must make sure we paint the dragged card over any other
        if (this.draggedCard != null) {
            this.drawCard(g, images.getCardOffset(this.draggedCard), this.dragX, this.dragY);
        }
    }

    // ===================================================================
    // Event listeners
    // ===================================================================

    public final void mouseClicked(MouseEvent e) {
        // nothing to do: cards are played when the mouse is released
    }

    public final void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (e.isConsumed() || e.getButton() != MouseEvent.BUTTON1) {
            return; // only left-click moves are allowed
        }

        int x = e.getX();
        int y = e.getY();

        // The hit area runs from x 0 to the right edge of the last card, the only card shown in
        // full; clicks above top or outside that span are ignored.
        if (y < originY || x < 0 || x > images.getWidth() + (this.cards.length - 1) * images.getSpacing()) {
            return;
        }

        // Cards overlap by the spacing, so x divided by it gives the card whose visible strip was
        // hit; the last card's uncovered part reaches past its strip, hence the clamp. With
        // spacing 26, width 83 and 5 cards, x = 150 gives 5, clamped to 4.
        int index = x / images.getSpacing();

        if (index > this.cards.length - 1) {
            index = this.cards.length - 1;
        }

        // The card leaves the array only after this check, so an unplayable card never leaves its
        // slot.
        if (this.canPlay(index)) { // we MUST first check that the card is playable
            this.draggedCard = this.cards[index];
            this.draggedIndex = index;
            this.cards[index] = null;

            // For the last card the offset is measured from its left edge at (n - 1) * spacing, so
            // 150 - 4 * 26 = 46; for the other cards, x modulo spacing gives the same distance
            // within their strip.
            if (index == this.cards.length - 1) {
                this.grabOffsetX = x - (this.cards.length - 1) * images.getSpacing();
            } else {
                this.grabOffsetX = x % images.getSpacing();
            }
            this.grabOffsetY = y - originY;

            // Starts the dragged card exactly where it lay under the pointer, so it does not jump
            // when the drag begins.
            this.dragX = x - this.grabOffsetX;
            this.dragY = y - this.grabOffsetY;

            setHoverCursor(-1);
            panel.repaint();
        }
    }

    public final void mouseReleased(MouseEvent e) {
        this.showPopup(e);
        if (e.isConsumed() || e.getButton() != MouseEvent.BUTTON1) {
            return; // only left-click moves are allowed
        }

        if (this.draggedCard != null) { // reset that variable for future drags and drops
            // The card is restored first, so the hand array is whole whether or not the card is
            // played.
            this.cards[this.draggedIndex] = this.draggedCard;
            this.draggedCard = null;

            int x = e.getX();
            int y = e.getY();

            if (e.getClickCount() > 1) { // the card was double clicked and thus must be played
                // play the card
                this.sounds.playCardSound();
                // sortedIndex turns this row's slot into the index of the card in the game's hand.
                this.listener.onClick(sortedIndex[this.draggedIndex]);
            } else if (x >= this.seatX[this.currentSeat] && x <= this.seatX[this.currentSeat] +
                    images.getWidth() && y >= this.seatY[this.currentSeat] && y <= this.seatY[this.currentSeat] +
                            images.getHeight()) {
                // the card was dropped on its play position: play the card
                this.sounds.playCardSound();
                this.listener.onClick(sortedIndex[this.draggedIndex]);
            }

            // Recomputes the selection under the pointer, since the row may have changed after a
            // play.
            this.mouseMoved(e); // reselect the card under the mouse
            panel.repaint();
        }
    }

    public final void mouseDragged(MouseEvent e) {
        if (this.draggedCard != null) {
            // Subtracting the grab offset keeps the same point of the card under the pointer
            // throughout the drag.
            this.dragX = e.getX() - this.grabOffsetX;
            this.dragY = e.getY() - this.grabOffsetY;
            panel.repaint();
        }
    }
}
