package net.WelmeRo.a.ui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;

import javax.swing.JPanel;

import net.WelmeRo.game.CardImages;

import jaltara.gui.tools.Resources;

/** A base panel with common resources for all panels.
**/

public class BasePanel extends JPanel {
/** The resources dictionary, shared by other panels. **/
protected static Resources resources;
/** The standard font used throughout the panel. **/
protected static Font plainFont;
/** The boldfaced font used for some text. **/
protected static Font boldFont;
/** The card images, set by the first panel created. **/
protected static CardImages cardImages;
/** The keys for each kind of contract, corresponding to the indices used internally. **/
protected static final String[] bidKeys = {"bid.pass", "bid.take", "bid.guard", "bid.guardWithout", "bid.guardAgainst"};


	/**
	* Create the panel setup.
	**/

	public BasePanel(Resources p_resources, CardImages p_cardImages) {
		resources = p_resources;
		if (cardImages == null) {
			cardImages = p_cardImages;
			plainFont = this.getFont();
			boldFont = plainFont.deriveFont(Font.BOLD);
			}
		}
	// basepanel()
	

	/**
	* Draw the symbol of a suit: the trump initial for trumps, an image otherwise.
	**/

	protected final void drawCardSlot(Graphics2D rendition, int suit, int x, int y, int fontSize) {
		if (suit == 0) {
			TextLayout layout = new TextLayout(resources.getString("colours.trump.initial"), BasePanel.boldFont, rendition.getFontRenderContext());
			layout.draw(rendition, x, y + fontSize - 1);
			}
		else rendition.drawImage(cardImages.getSuitImage(suit), x, y + 2, this);
		}
	// drawCardSlot()
}
// basepanel
