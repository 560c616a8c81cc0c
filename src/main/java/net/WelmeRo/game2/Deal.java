package net.WelmeRo.game2;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import net.n3.nanoxml.XMLElement;

/**
 * Represents the state of a deal at the beginning of the game, namely the cards
 * held by each player, as well as the dog and the dealer.
 */
public final class Deal implements Cloneable {
    /**
     * The list of listeners.
     */
    private List listeners = new LinkedList();
    /**
     * The hands, indexed by player.
     */
    private Card[][] hands;
    /**
     * The dealer, represented by an index.
     */
    private int dealer;
    /**
     * The dog.
     */
    private Card[] dog;
    /**
     * The list of games for this deal.
     */
    private List games = new LinkedList();
    /**
     * The number of this deal (begins with 0), or -1 if not set.
     */
    private int number;
    /**
     * The XML name of each suit.
     */
    private static final String[] suitNames = {
	"trump", "spade", "heart", "club", "diamond"};

    /**
     * Constructor.
     */
    public Deal() {
	this.reset();
    }
    /**
     * Returns a copy of this object. The hands and the list of games
     * are copied; the listeners are shared with this object.
     *
     * @return An object of the same type than <code>this</code>.
     */
    public final Object clone() throws CloneNotSupportedException {
	final Deal deal = (Deal) super.clone();
	deal.hands = (Card[][]) hands.clone();
	for (int i = 0; i < hands.length; i++)
	    deal.hands[i] = (Card[]) hands[i].clone();
	deal.games = (LinkedList) ((LinkedList) games).clone();
	return deal;
    }
    /**
     * Returns the hand held by a given player.
     *
     * @param position The player.
     * @return The hand.
     */
    public final Card[] getHand(int position) {
	return this.hands[position];
    }
    /**
     * Returns the dog.
     *
     * @return The dog.
     */
    public final Card[] getDog() {
	return this.dog;
    }
    /**
     * Returns the dealer.
     *
     * @return The dealer.
     */
    public final int getDealer() {
	return this.dealer;
    }
    /**
     * Returns the list of games played with this deal.
     *
     * @return The list of games.
     */
    public final List getGames() {
	return this.games;
    }
    /**
     * Returns the number of this deal.
     *
     * @return The number.
     */
    public final int getNumber() {
	return this.number;
    }
    /**
     * Resets this object.
     *
     * <p><b>NOTE: </b>All listeners are notified modification.</p>
     */
    public final void reset() {
	this.dealer = -1;
	this.hands = new Card[4][];
	final Card[] empty = new Card[0];
	for (int i = 0; i < 4; i++)
	    this.hands[i] = empty;
	this.dog = empty;
	this.games.clear();
	this.number = -1;
	this.notifyListeners();
    }
    /**
     * Copies another deal into this one. The primitives are copied,
     * the arrays and the list of games are cloned.
     *
     * <p><b>NOTE: </b>All listeners are notified modification.</p>
     *
     * @param deal The deal to clone
     */
    public final void copyFrom(Deal deal) {
	this.hands = new Card[4][];
	for (int i = 0; i < 4; i++)
	    this.hands[i] = (Card[]) deal.hands[i].clone();
	this.dog = (Card[]) deal.dog.clone();
	this.dealer = deal.dealer;
	this.games = (LinkedList) ((LinkedList) deal.games).clone();
	this.number = deal.number;
	this.notifyListeners();
    }
    /**
     * Loads the given hands, dog and dealer into this deal and clears
     * the list of games.
     *
     * @param hands The hands.
     * @param dog The dog.
     * @param dealer The dealer.
     */
    public final void load(Card[][] hands, Card[] dog, int dealer) {
	this.hands = (Card[][]) hands.clone();
	this.dog = (Card[]) dog.clone();
	this.dealer = dealer;
	this.games.clear();
	Arrays.sort(this.dog);
	this.notifyListeners();
    }
    /**
     * Adds a card to the hand of a given player.
     *
     * @param position The player.
     * @param card The card.
     */
    public final void addToHand(int position, Card card) {
	this.hands[position] = appendCard(this.hands[position], card);
	this.notifyListeners();
    }
    /**
     * Removes a card from the hand of a given player.
     *
     * @param position The player.
     * @param card The card.
     */
    public final void removeFromHand(int position, Card card) {
	this.hands[position] = removeCard(this.hands[position], card);
	this.notifyListeners();
    }
    /**
     * Adds a card to the dog.
     *
     * @param card The card.
     */
    public final void addToDog(Card card) {
	this.dog = appendCard(this.dog, card);
	this.notifyListeners();
    }
    /**
     * Removes a card from the dog.
     *
     * @param card The card.
     */
    public final void removeFromDog(Card card) {
	this.dog = removeCard(this.dog, card);
	this.notifyListeners();
    }
    /**
     * Sets the dealer.
     *
     * @param dealer The dealer.
     */
    public final void setDealer(int dealer) {
	this.dealer = dealer;
	this.notifyListeners();
    }
    /**
     * Adds a game played with this deal.
     *
     * @param game The game.
     */
    public final void addGame(Game game) {
	this.games.add(game);
    }
    /**
     * Sets the number of this deal.
     *
     * @param number The number.
     */
    public final void setNumber(int number) {
	this.number = number;
    }
    /**
     * Returns a sorted copy of the given cards with one card appended.
     */
    private static Card[] appendCard(Card[] old, Card card) {
	final int n = old.length;
	final Card[] ret = new Card[n + 1];
	for (int i = 0; i < n; i++)
	    ret[i] = old[i];
	ret[n] = card;
	Arrays.sort(ret);
	return ret;
    }
    /**
     * Returns a copy of the given cards without the given card.
     */
    private static Card[] removeCard(Card[] old, Card card) {
	final int n = old.length;
	final Card[] ret = new Card[n - 1];
	int k = 0;
	for (int i = 0; i < n; i++) {
	    if (old[i] != card) {
		ret[k] = old[i];
		k++;
	    }
	}
	return ret;
    }
    /**
     * Adds a listener to this object.
     *
     * @param action A listener.
     */
    public final void addListener(DealListener action) {
	this.listeners.add(action);
    }
    /* convenience method */
    private void notifyListeners() {
	for (Iterator i = this.listeners.iterator(); i.hasNext(); ) {
	    ((DealListener) i.next()).apply();
	}
    }
    /**
     * Returns the state of this object in XML format.
     *
     * <p>Only the tag &lt;deal&gt; is written.</p>
     *
     * @return The XML element.
     */
    public final XMLElement toXml() {
	final XMLElement ret = new XMLElement();
	ret.setName("deal");
	if (this.dealer != -1) 
	    ret.setAttribute("dealer", GameSerializer.directions[this.dealer]);
	if (this.number != -1) 
	    ret.setAttribute("number", Integer.toString(this.number+1));
	/* the hands */
	for (int i = 0; i < 4; i++)
	    ret.addChild(handToXml(this.hands[i], GameSerializer.directions[i]));
	/* the dog */
	ret.addChild(handToXml(this.dog, "dog"));
	/* the games */
	for (Iterator i = this.games.iterator(); i.hasNext(); ) 
	    ret.addChild(((Game) i.next()).toXml(null, -1));
	return ret;
    }
    /**
     * Updates this state from an XMLElement.
     *
     * @param element The XMLElement to process.
     */
    public final void fromXml(XMLElement element) {
	/* check the name */
	if (!"deal".equals(element.getName()))
	    throw new IllegalArgumentException("XMLElement should be `deal', "+
					       "but is `"+element.getName() +'\'');
	/* reset the object */
	this.reset();
	/* process attributes */
	int dealerN = -1;
	for (Enumeration i = element.enumerateAttributeNames(); i.hasMoreElements(); ) {
	    final String name = (String) i.nextElement();
	    final String value = element.getAttribute(name, null);
	    if (name.equals("dealer")) {
		boolean matched = false;
		for (int k = 0; k < GameSerializer.directions.length; k++) 
		    if (GameSerializer.directions[k].equals(value)) {
			dealerN = k;
			matched = true;
			break;
		    }
		if (!matched) 
		    throw new IllegalArgumentException("Unknown dealer : "+value);
	    } else if (name.equals("number")) {
		this.number = Integer.parseInt(value)-1;
	    }
	}
	/* process children */
	final Card[][] hands = new Card[4][];
	for (Enumeration i = element.enumerateChildren(); i.hasMoreElements(); ) {
	    final XMLElement child = (XMLElement) i.nextElement();
	    final String name = child.getName();
	    if (name.equals("dog")) {
		/* the dog */
		this.load(hands, parseCards(child), dealerN);
	    } else if (name.equals("game")) {
		/* a game */
		Game game = new Game();
		game.fromXml(child, this);
		this.games.add(game);
	    } else {
		/* a hand */
		boolean matched = false;
		for (int k = 0; k < GameSerializer.directions.length; k++) 
		    if (GameSerializer.directions[k].equals(name)) {
			hands[k] = parseCards(child);
			matched = true;
			break;
		    }
		if (!matched)
		    throw new IllegalArgumentException("Unknown child : "+name);
	    }
	}
    }
    /**
     * Minor Utility static method to convert an array of Cards into a <tt>hand</tt>
     * or <tt>dog</tt> element.
     */
    public static XMLElement handToXml(Card[] hand, String name) {
	final XMLElement ret = new XMLElement();
	ret.setName(name);
	final StringBuffer buffer = new StringBuffer();
	/* now, sort cards by suit */
	for (int suit = 0; suit <= 4; suit++) {
	    buffer.setLength(0);
	    for (int i = 0; i < hand.length; i++) {
		if (suit == hand[i].getSuit()) {
		    /* fill the buffer */
		    final int rank = hand[i].getRank();
		    if (rank >= 11 && suit != 0)
			buffer.append(GameSerializer.honors[rank-11]);
		    else
			buffer.append(Integer.toString(rank));
		    buffer.append(' ');
		}
	    }
	    /* put the buffer content into a suit element and add it to ret */
	    if (buffer.length() > 0) {
		final XMLElement suitElement = new XMLElement();
		suitElement.setName(suitNames[suit]);
		suitElement.setContent(buffer.toString());
		ret.addChild(suitElement);
	    }
	}
	return ret;
    }
    /**
     * Minor Utility static method to convert a <tt>hand</tt> or <tt>dog</tt> element
     * into an array of Cards.
     */
    public static Card[] parseCards(XMLElement hand) {
	final List list = new LinkedList();
	for (Enumeration i = hand.enumerateChildren(); i.hasMoreElements(); ) {
	    final XMLElement suit = (XMLElement) i.nextElement();
	    /* get the suit */
	    final String name = suit.getName();
	    int k = -1;
	    for (int j = 0; j < suitNames.length; j++) 
		if (name.equals(suitNames[j])) {
		    k = j;
		    break;
		}
	    if (k == -1)
		throw new IllegalArgumentException("Unknown card colour : "+name);
	    /* process the content */
	    final StringTokenizer content = new StringTokenizer(suit.getContent());
	    while (content.hasMoreElements()) {
		final String rank = (String) content.nextElement();
		final char c = rank.charAt(0);
		int value = -1;
		if (!Character.isDigit(c)) {
		    for (int j = 0; j < 4; j++) 
			if (c == GameSerializer.honors[j]) {
			    value = j+11;
			    break;
			}
		} else {
		    value = Integer.parseInt(rank);
		}
		final Card card = Card.of(k, value);
		list.add(card);
	    }
	}
	return (Card[]) list.toArray(new Card[list.size()]);
    }
}
/* EOF */
