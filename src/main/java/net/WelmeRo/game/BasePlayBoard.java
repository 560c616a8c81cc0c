package net.WelmeRo.game;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Player;

import jaltara.gui.tools.MyPropertiesListener;

class BasePlayBoard
extends SeatPanel
implements MyPropertiesListener {
	
	
	protected Card card;
	private boolean[] playable;
	
	protected GameSoundPlayer sounds;
	
	
	BasePlayBoard(GameSoundPlayer  d) {
		this(null, d);
	}
	
	private BasePlayBoard(String imagePath, GameSoundPlayer  d) {
		super(null);
		sounds = d;
		
		settings.addPropertyListener(this, "help.cursor.card-play");
		settings.addPropertyListener(this, "rules.restrictions");
	}
	

	/* Initialize the instance: cards, current card and which cards are playable. */

	void setup(Card[] nc, Card[] oc, int oi, Card  cc, boolean[] pl, Player[] ss, int a, int c, ClickHandler s) {
		
		card = cc;
		playable = pl;
		super.setup(nc, oc, oi, ss, a, c, s);
	}
	
	
	/* Return the index of the card the cursor hovers over, else return -1. */

	private static int cardIndexAt(int x, int y) {
		
		int index = -1;
		
		if (y >= originY && x >= 0 && x <= (cards.length - 1) * images.getSpacing() + images.getWidth()) {
			
			if ((index = x / images.getSpacing()) > cards.length - 1)
				index = cards.length - 1;
		}
		
		return index;
	}
	
	/* If no popup menu was shown, play the card pressed and released under the cursor.
	 * Prevent this when the selected card cannot be played. */
	
	public void mouseReleased(MouseEvent event) {
		
		showPopup(event);
		
		if (event.isConsumed() || event.getButton() != MouseEvent.BUTTON1)
			return;
		
		int index;
		if ((index = cardIndexAt(event.getX(), event.getY())) != -1)
			if (index == cardIndexAt(pressX, pressY))
				if (canPlay(index)) {
					setHoverCursor(-1);
					sounds.playCardSound();
					listener.onClick(sortedIndex[index]);
				}
	}
	
	
	/* Can the card at the index be played? We cannot play cards that don't match those
	 * that are playable. Depending upon the user's choice, play is forbidden with a beep or
	 * a message is shown to explain why. */
	
	protected final boolean canPlay(int index) {
		
		boolean ok;
		if (!(ok = playable[sortedIndex[index]])) {
			
			if (settings.getBooleanProperty("rules.message-for-forbidden-cards")) {
				
				// Show a message to explain why the player cannot play this card. The cards are read
				// as dealt, since a held card leaves its slot empty.
				
				int followedIndex = -1;
				boolean mustLeadTrump = true;
				for (int t = 0; t < cards.length; t++) {
					
					boolean isPlayable;
					if ((isPlayable = playable[sortedIndex[t]]) && originalCards[sortedIndex[t]] != Card.EXCUSE)
						followedIndex = sortedIndex[t];
					
					if (!isPlayable && originalCards[sortedIndex[t]].isTrumpSuit())
						mustLeadTrump = false;
				}
				
				String errorKey;
				if (originalCards[followedIndex].getSuit() == 0)
					if (mustLeadTrump)
						errorKey = "error.play.trump-mandatory";
					
					else
						errorKey = "error.play.overtrump-mandatory";
				
				else
					errorKey = "error.play.follow-suit-mandatory";
				
				JOptionPane.showMessageDialog(
						null,
						resources.getString(errorKey),
						resources.getString("error.play.title"),
						JOptionPane.ERROR_MESSAGE);
			}
			
			else
				Toolkit.getDefaultToolkit().beep();
		}
		
		return ok;
	}
	
	
	/* Update drawing of cards if the rules options change. */
	
	public void propertyChanged(String key) {
		if (active)
			refresh();
	}
	
	
	/* Update the hit boxes for the cards. */
	
	public void refresh() {

		clearHitBoxes();
		
		int cardStyle = playableStyle();
		int highlightStyle = heldStyle();
		
		boolean highlight = settings.getBooleanProperty("help.cursor.card-play") && !settings.getBooleanProperty("rules.restrictions");
		
		// Skip an empty last slot.
		
		int lastIndex = cards[cards.length - 1] == null ? cards.length - 2 : cards.length - 1;
		
		for (int t = 0; t <= lastIndex; t++) {
			if (cards[t] != null) {
				
				int style;
				
				// The current card gets the highlight style when highlighting is on.
				
				if (highlight && cards[t] == card)
					style = highlightStyle;
				
				// Playable cards get the standard style, unplayable cards style 5.
				
				else
					if (playable[sortedIndex[t]])
						style = cardStyle;
					
					else
						style = 5;
				
				
				int width = images.getSpacing();
				
				if (t == lastIndex)
					width = images.getWidth();
				
				else
					if (cards[t + 1] == null)
						width <<= 1;
				
				addHitBox(style, 0 + t * images.getSpacing(), originY, width, images.getHeight());
			}
		}
	}
	
	
	/* Styles of playable and highlighted cards. */
	
	protected int playableStyle() {
		return 2;
	}
	
	protected int heldStyle() {
		return 3;
	}
}
