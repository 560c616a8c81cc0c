/*
 * Holds three sizes of deck images and four small suit icons, and exposes the dimensions and
 * images of whichever deck is current. selectDeck switches the current deck and waits on a
 * MediaTracker for all its card images and its back image. During construction that wait runs on a
 * minimum-priority background thread; later calls wait on the caller's thread. The small-card
 * getters always use the small deck, whichever deck is current.
 */
package net.WelmeRo.game;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import net.WelmeRo.game2.Card;

public final class CardImages {
    /**
     * Index 0 is a placeholder so that suit indices 1 to 4 line up; the constructor never loads
     * it, so getSuitImage(0) returns null.
     */
    private static final String[] SUIT_FILES = { "", "smallSpade.png", "smallHeart.png", "smallClub.png", "smallDiamond.png" };

    private DeckImages smallDeck;
    private DeckImages mediumDeck;
    private DeckImages largeDeck;
    private Image[] suitImages; // the images by suit

    private DeckImages currentDeck;
    private Component component;
    /**
     * True only inside the constructor, where it makes selectDeck preload in the background.
     */
    private boolean loading;

    public CardImages(String initFilePrefix, String size, Component component) {
        this.component = component;

        this.smallDeck = new DeckImages(initFilePrefix + "decks/smallDeck", 83, 150, 26, 4);
        this.mediumDeck = new DeckImages(initFilePrefix + "decks/mediumDeck", 105, 190, 31, 5);
        this.largeDeck = new DeckImages(initFilePrefix + "decks/largeDeck", 132, 240, 38, 7);

        this.loading = true;
        this.selectDeck(size);
        this.loading = false;

        this.suitImages = new Image[5];

        // Suit icons are loaded as classpath resources; Toolkit.getImage returns at once and
        // fetches the pixels lazily.
        for (int i = 1; i <= 4; i++) {

            this.suitImages[i] = Toolkit.getDefaultToolkit().getImage(
                    this.getClass().getResource("/" + initFilePrefix + SUIT_FILES[i]));

        }
    }

    public final Image getSuitImage(int suitIndex) {
        return this.suitImages[suitIndex];
    }

    public final int getWidth() {
        return this.currentDeck.getWidth();
    }

    public final int getHeight() {
        return this.currentDeck.getHeight();
    }

    public final int getSpacing() {
        // The overlap serves as the horizontal step between adjacent cards in a hand.
        return this.currentDeck.getOverlap();
    }

    public final int getDepth() {
        return this.currentDeck.getMargin();
    }

    public final Image getBackImage() {
        return this.currentDeck.getBackImage();
    }

    public final Image getDeckImage(int cardIndex) {
        return this.currentDeck.getImage(cardIndex);
    }

    public final int getCardOffset(Card card) {
        return DeckImages.cardIndex(card);
    }

    // returns the small image of a card
    public final Image getCardImageFor(Card card) {
        return this.smallDeck.getImage(card);
    }

    // returns the width of a small card
    public final int getSmallWidth() {
        return this.smallDeck.getWidth();
    }

    public final int getSmallHeight() {
        return this.smallDeck.getHeight();
    }

    public final Image getSmallBackImage() {
        return this.smallDeck.getBackImage();
    }

    // the names the card boards use
    public final int getCardWidth() { return getWidth(); }
    public final int getCardHeight() { return getHeight(); }
    public final int getCardSpacing() { return getSpacing(); }
    public final int getCardOverlap() { return getDepth(); }
    public final Image getImage(int cardIndex) { return getDeckImage(cardIndex); }
    public final int getImageIndex(Card card) { return getCardOffset(card); }

    public final void selectDeck(String deck) {
        // Any value other than small or medium selects the large deck; a null name throws
        // NullPointerException.
        if (deck.equals("small")) {
            this.currentDeck = this.smallDeck;
        } else if (deck.equals("medium")) {
            this.currentDeck = this.mediumDeck;
        } else {
            this.currentDeck = this.largeDeck;
        }

        // now load the selected part of all card images
        MediaTracker tracker = new MediaTracker(this.component);

        // Deck card indices run 0 to 78; the cards go into tracker group 0 and the back image into
        // group 1.
        for (int i = 0; i < 79; i++) {
            tracker.addImage(this.currentDeck.getImage(i), 0);
        }

        tracker.addImage(this.currentDeck.getBackImage(), 1);

        Runnable waiter = new ImageLoadWaiter(this, tracker);

        // The constructor does not block on image loading, so the first load runs on its own
        // thread; later switches wait synchronously.
        if (this.loading) {
            Thread image_preloader = new Thread(waiter);
            image_preloader.setPriority(Thread.MIN_PRIORITY);
            image_preloader.start();
        } else {
            waiter.run();
        }
    }
}
