package net.WelmeRo.a.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import net.WelmeRo.game.CardImages;
import net.WelmeRo.game2.DealListener;
import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.Game;
import net.WelmeRo.game2.Refreshable;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

/** A panel showing a deal: all hands, the dog and, when known, the discard.
**/

public final class DealHandsPanel extends BasePanel implements StateListener, Refreshable, DealListener {

	/** The deal to show. **/
	private Deal deal;
	/** The game state shown with the deal, if any. **/
	private Game dealState;
	/** The deal given at creation, shown by default. **/
	private Deal defaultDeal;
	/** The game state given at creation, if any. **/
	private Game defaultState;
	/** Whether the evaluated bid of each hand is shown. **/
	private boolean bidsShown;
	/** The height of one row in this panel. **/
	private int rowHeight;
	/** The keys to the names of cardinal points. **/
	private static final String[] cardinalKeys = {"cardinal.north", "cardinal.west", "cardinal.south", "cardinal.east"};


	/**
	* Create the panel.
	* The specified deal and game state are shown by default.
	**/

	public DealHandsPanel(Deal p_deal, Game p_dealState, Resources p_resources, CardImages p_cardImages) {
		super(p_resources, p_cardImages);
		deal = p_deal;
		dealState = p_dealState;
		defaultDeal = deal;
		defaultState = dealState;
		rowHeight = plainFont.getSize() + 2;
		setFont(plainFont.deriveFont((float) (plainFont.getSize() - 1)));
		Dimension panelSize = new Dimension(370, 19 * rowHeight);
		this.setPreferredSize(panelSize);
		this.setMinimumSize(panelSize);
		this.setMaximumSize(panelSize);
		deal.addListener(this);
		if (dealState != null)
			dealState.addListener(this);
		}
	// dealhandspanel().
	

	/**
	* Get the deal being displayed.
	**/

	public final Deal getDeal() {
		return deal;
		}
	// getDeal().
	

	/**
	* Attach this panel to a score grid, which will send deal changes.
	**/

	public final void attachTo(ScoreGrid keeper) {
		keeper.addListener(this);
		}
	// attachTo().


	/**
	* Turn on the display of the evaluated bids.
	**/

	public final void setBidsShown(boolean value) {
		bidsShown = value;
		}
	// setBidsShown().

	/**
	* Paint the panel.
	**/

	public final void paintComponent(Graphics mainRendition) {
		super.paintComponent(mainRendition);
		Graphics2D rendition = (Graphics2D) mainRendition;
		// Find out the start position of each hand.
		int[] xStart = new int[] {100, 0, 100, 200};
		int[] yStart = new int[] {0, 6 * rowHeight + rowHeight / 2, 12 * rowHeight + rowHeight, 6 * rowHeight + rowHeight / 2};
		// Find the roles of players.
		int dealer = deal.getDealer();
		int taker = (dealState != null)?dealState.getTaker():-1;
		String[] names = new String[4];
		for (int n = 0; n < 4; n++) {
			if (dealState != null)
				names[n] = dealState.getPlayerNames()[n];
			if (names[n] == null)
				names[n] = resources.getString(cardinalKeys[n]);
			}
		// Draw the dog.
		drawCards(rendition, resources.getString("dealPanel.dog"), false, false, deal.getDog(), 0, yStart[0]);
		// Now the cards themeselves, and sometimes the discard.
		Card[] discard = (dealState != null)?dealState.getDiscard():null;
		for (int n = 0; n < 4; n++) {
			Card[] hand = deal.getHand(n);
			if (n == taker && discard != null)
				hand = dealState.getCards();
			drawCards(rendition, names[n], n == dealer, n == taker, hand, xStart[n], yStart[n]);
			}
		if (discard != null)
			drawCards(rendition, resources.getString("dealPanel.discard"), false, false, discard, 0, yStart[2]);
		}
	// paintcomponent().


	/**
	* Draw cards.
	* This method draws the name of a set of cards, the list of the cards by suit,
	* and various title stuff.
	**/

	private void drawCards(Graphics2D rendition, String name, boolean dealer, boolean taker, Card[] cards, int x, int y) {
		String figures = resources.getString("colours.characters");
		String text = name;
		if (dealer)
			text = new StringBuffer().append(text).append(" (").append(resources.getString("dealPanel.dealer")).append(')').toString();
		if (bidsShown && cards.length == 18)
			text = new StringBuffer().append(text).append(" : ").append(resources.getString(bidKeys[TarotGame.evaluateHand(cards)])).toString();
		FontRenderContext renderContext = rendition.getFontRenderContext();
		TextLayout textLayout = new TextLayout(text, taker?boldFont:plainFont, renderContext);
		textLayout.draw(rendition, x, y + rowHeight - 1);
		int offset = rowHeight;
		for (int suit = 0; suit <= 4; suit++) {
			drawCardSlot(rendition, suit, x, y + offset + (rowHeight - 9) / 2, plainFont.getSize());
			if (cards != null) {
				StringBuffer buffer = new StringBuffer();
				for (int n = cards.length; n-- > 0;) {
					if (cards[n].getSuit() == suit) {
						if (cards[n].getRank() == 0)
							buffer.append(" Ex");
						else if (cards[n].getRank() >= 11 && suit != 0)
							buffer.append(new StringBuffer().append(" ").append(figures.charAt(cards[n].getRank() - 11)).toString());
						else buffer.append(new StringBuffer().append(" ").append(cards[n].getRank()).toString());
						}
					}
				rendition.drawString(buffer.toString(), x + 10, y + offset + rowHeight - 1);
				}
			offset += rowHeight;
			}
		}
	// drawCards().


	/**
	* Go back to the default deal.
	**/

	public final void apply() {
		resetDeal();
		}

	/**
	* Go back to the default deal.
	**/

	public final void refresh() {
		resetDeal();
		}
	// refresh().


	/**
	* Show the given deal and game state.
	* A null deal brings back the default deal and game state.
	**/

	public final void changeState(Deal newDeal, Game newState) {
		if (newDeal == null) {
			if (deal != defaultDeal || dealState != defaultState) {
				deal = defaultDeal;
				dealState = defaultState;
				repaint();
				}
			}
		else if (newDeal != deal || newState != dealState) {
			deal = newDeal;
			dealState = newState;
			repaint();
			}
		}
	// changeState().
	

	/**
	* Bring back the default deal and game state, and repaint.
	**/

	private void resetDeal() {
		if (deal != defaultDeal || dealState != defaultState) {
			deal = defaultDeal;
			dealState = defaultState;
			}
		repaint();
		}
	// resetDeal()
}
// dealhandspanel
