/*
 * Holds card width, height, overlap and margin, and a 79-slot image table filled by ImageLoader at
 * construction. Slot 78 holds the card back, and cards are found through cardIndex.
 */
package net.WelmeRo.game;

import java.awt.Image;

import net.WelmeRo.game2.Card;

final class DeckImages {

	
	private final int width;
	private final int height;
	
	private final int overlap;
	private final int margin;
	
	private final Image[] images = new Image[79];
	
	
	DeckImages(String directoryPath, int cardWidth, int cardHeight, int cardOverlap, int panelMargin) {
		width = cardWidth;
		height = cardHeight;
		
		overlap = cardOverlap;
		margin = panelMargin;
		ImageLoader.loadImages(directoryPath, images);
	}
	
	
	final int getWidth() {
		return width;
	}
	
	final int getHeight() {
		return height;
	}
	
	
	final int getOverlap() {
		return overlap;
	}
	
	final int getMargin() {
		return margin;
	}
	
	
	final Image getBackImage() {
		return images[78];
	}

	final Image getImage(int t) {
		return images[t];
	}
	
	final Image getImage(Card c) {
		return images[cardIndex(c)];
	}
	
	
	/**
	 * Suit 0 maps straight to its rank; any other suit maps to 7 + suit * 14 + rank, so suit 1
	 * rank 1 gives 22 and suit 4 rank 14 gives 77.
	 */
	static int cardIndex(Card c) {
		
		if (c.getSuit() == 0)
			return c.getRank();
		
		return 7 + c.getSuit() * 14 + c.getRank();
	}
}
