package net.WelmeRo.game2;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import net.n3.nanoxml.XMLElement;

/**
 * Represents the state of a game: the cards of the taker, the bid, the
 * discard, the handfulls, the tricks played and the score.
 */
public final class Game implements Cloneable {

    private List listeners = new LinkedList();
    private static final String[] bids =
        new String[] {
            "pass",
            "take",
            "guard",
            "guardWithout",
            "guardAgainst" };
    private static final String[] handfullTypes =
        new String[] { "simple", "double", "triple" };

    private static final char[] suits =
        new char[] { 'T', 'S', 'H', 'C', 'D' };
    private static final String[] smallResults =
        new String[] { "won", "lost" };
    private static final String[] slamAnnouncements =
        new String[] {
            "announced",
            "lost",
            "done" };

    // bid
    private int taker;
    private int bid;
    private Card[] cards;
    private String[] playerNames = new String[4];

    private Card[] discard;

    // slam
    private boolean slam;

    // handfulls (1 no handfull, 2 simple handfull, 3 double handfull, 4 triple handfull)
    private int handfull[] = new int[4];

    // tricks
    private int trickCount;
    private Trick tricks[] = new Trick[18];
    private int trickScores[] = new int[18];
    private int points;
    private int scoreTotal;

    // score
    private int result;
    private int score;
    private int defense;
    /*
     * 1: small played, 2: small lost, 4: slam, 8: slam announced, 0x10: slam
     * lost.
     */
    private int flags;

    /*
     * Position of the player, or -1 if none.
     */
    private int player;

    /**
     * Creates an initialized Game instance.
     */
    public Game() {
        reset();
    }

    /**
     * Creates a copy whose arrays are independent from this object.
     * 
     * @return A clone of this object.
     */
    public final Object clone() throws CloneNotSupportedException {
        Game clone = (Game) super.clone();
        if (this.cards != null)
            clone.cards = (Card[]) this.cards.clone();
        clone.playerNames = (String[]) this.playerNames.clone();
        if (this.discard != null)
            clone.discard = (Card[]) this.discard.clone();
        clone.handfull = (int[]) this.handfull.clone();
        clone.tricks = (Trick[]) this.tricks.clone();
        clone.trickScores = (int[]) this.trickScores.clone();
        return clone;
    }

    /**
     * Resets the game state to initial state, same as would be got with
     * Game().
     */
    public final void reset() {
        taker = -1;
        discard = null;
        slam = false;
        for (int i = 0; i < 4; i++)
            handfull[i] = 1;
        trickCount = 0;
        points = 0;
        scoreTotal = 0;
        result = -1;
        score = -1;
        defense = -1;
        flags = -1;
        player = -1;
        notifyListeners();
    }

    /**
     * Copies all state from the provided one.
     */
    public final void copyFrom(Game other) {
        taker = other.taker;
        bid = other.bid;
        if (other.cards != null)
            cards = (Card[]) other.cards.clone();
        else
            cards = null;
        playerNames = (String[]) other.playerNames.clone();
        if (other.discard != null)
            discard = (Card[]) other.discard.clone();
        else
            discard = null;
        slam = other.slam;
        handfull = (int[]) other.handfull.clone();
        trickCount = other.trickCount;
        tricks = (Trick[]) other.tricks.clone();
        trickScores = (int[]) other.trickScores.clone();
        points = other.points;
        scoreTotal = other.scoreTotal;
        result = other.result;
        score = other.score;
        defense = other.defense;
        flags = other.flags;
        player = other.player;
    }

    /**
     * Sets the initial state for the game starting with this deal.
     * 
     * @param taker Direction of taker
     * @param bid The bid of the taker
     */
    public final void deal(int taker, int bid, Deal deal) {
        reset();
        // memorize the info for later use
        this.taker = taker;
        this.bid = bid;

        // process the hand
        Card hand[] = deal.getHand(taker);
        Card cards[] = new Card[(bid > 2) ? 18 : 24];
        for (int i = 0; i < 18; i++)
            cards[i] = hand[i];
        if (bid <= 2) {
            Card dog[] = deal.getDog();
            for (int i = 0; i < dog.length; i++)
                cards[i + 18] = dog[i];
        }
        this.cards = cards;
        notifyListeners();
    }

    /**
     * Remember the names of the players.
     */
    public final void setPlayerNames(String[] names) {
        for (int i = 0; i < 4; i++)
            playerNames[i] = names[i];
    }

    /**
     * Returns the names of the players.
     */
    public final String[] getPlayerNames() {
        return playerNames;
    }

    /**
     * Returns direction of taker
     */
    public final int getTaker() {
        return taker;
    }

    /**
     * Returns the bid of the taker
     */
    public final int getBid() {
        return bid;
    }

    /**
     * Returns the cards of the player.
     */
    public final Card[] getCards() {
        return cards;
    }

    /**
     * Returns the cards of the discard.
     */
    public final Card[] getDiscard() {
        return discard;
    }

    /**
     * Returns true if the taker has announced a slam.
     */
    public final boolean isSlam() {
        return slam;
    }

    /**
     * Returns the handfull status for the player in that position.
     * 
     * @param position The position of the player.
     */
    public final int getHandfull(int position) {
        return handfull[position];
    }

    /**
     * Returns the number of finished tricks.
     */
    public final int getTrickCount() {
        return trickCount;
    }

    /**
     * Returns the list of finished tricks.
     */
    public final Trick[] getTricks() {
        return tricks;
    }

    /**
     * Returns the scores of tricks.
     */
    public final int[] getTrickScores() {
        return trickScores;
    }

    /**
     * Returns the point count set by setPoints.
     */
    public final int getPoints() {
        return points;
    }

    /**
     * Returns the point count including the last scored trick.
     */
    public final int getScoreTotal() {
        return scoreTotal;
    }

    /**
     * Returns the actual count of final points.
     */
    public final int getResult() {
        return result;
    }

    /**
     * Returns the actual score.
     */
    public final int getScore() {
        return score;
    }

    /**
     * Returns the defense value of the score, or -1.
     */
    public final int getDefense() {
        return defense;
    }

    /**
     * Returns the flags associated with the score (small and slam results).
     */
    public final int getFlags() {
        return flags;
    }

    /**
     * Returns the position of the player, or -1.
     */
    public final int getPlayer() {
        return player;
    }

    /**
     * Remembers the discard cards and removes those found from the hand of the
     * taker.
     * 
     * @param discard The cards which are to be part of the discard.
     */
    public final void setDiscard(Card[] discard) {
        this.discard = discard;

        // remove the discard cards from the hand
        int newSize = cards.length;
        for (int i = 0; i < discard.length; i++)
            for (int j = 0; j < newSize; j++)
                if (cards[j] == this.discard[i]) {
                    newSize--;
                    for (int k = j; k < newSize; k++)
                        cards[k] = cards[k + 1];
                    break;
                }

        Card[] newCards = new Card[newSize];
        for (int i = 0; i < newSize; i++)
            newCards[i] = cards[i];
        cards = newCards;
        Arrays.sort(cards);
        notifyListeners();
    }

    /**
     * Sets the slam status to announced.
     */
    public final void announceSlam() {
        slam = true;
    }

    /**
     * Sets the handfull status for the specified player.
     * 
     * @param whose Position of the player associated with the handfull.
     * @param status 1 for none, 2 for simple, 3 for double, 4 for triple.
     */
    public final void setHandfull(int whose, int status) {
        handfull[whose] = status;
        notifyListeners();
    }

    /**
     * Adds a trick to the list of played tricks.
     * 
     * @param trick Trick to be added.
     */
    public final void addTrick(Trick trick, int score) {
        tricks[trickCount] = trick;
        trickScores[trickCount++] = score;
        if (score != 0) scoreTotal = points + score;
        notifyListeners();
    }

    /**
     * Sets all tricks at once.
     */
    private void setTricks(Trick[] tricks, int[] scores, int tricksCount) {
        for (int i = 0; i < tricksCount; i++) {
            this.tricks[i] = tricks[i];
            this.trickScores[i] = scores[i];
            if (scores[i] != 0) scoreTotal = scores[i] + points;
        }
        this.trickCount = tricksCount;
        notifyListeners();
    }

    /**
     * Removes the last played trick.
     */
    public final void removeLastTrick() {
        scoreTotal = points;
        setTricks(tricks, trickScores, trickCount - 1);
    }

    /**
     * Sets the point count, and the total to the same value.
     * 
     * @param points Point count.
     */
    public final void setPoints(int points) {
        this.points = points;
        scoreTotal = points;
        notifyListeners();
    }

    /**
     * Sets the result of the game, once it has ended.
     * 
     * @param result The actual count of points.
     * @param score The score itself.
     * @param defense The defense value, or -1.
     * @param flags A set of flags, like small, slam, etc.
     */
    public final void setScore(
        int result,
        int score,
        int defense,
        int flags) {
        this.result = result;
        this.score = score;
        this.defense = defense;
        this.flags = flags;
    }

    /**
     * Sets the player.
     * 
     * @param player The direction (position) of the player.
     */
    public final void setPlayer(int player) {
        this.player = player;
    }

    /**
     * Adds a class implementing a method to be called when the state changes.
     * 
     * @param listener The added listener.
     */
    public final void addListener(Refreshable listener) {
        listeners.add(listener);
    }

    /**
     * Force refresh of all listeners.
     */
    private void notifyListeners() {
        for (Iterator iter = listeners.iterator(); iter.hasNext();)
            ((Refreshable) iter.next()).refresh();
    }

    /**
     * Returns an XML representation of the game. This also includes the current
     * trick.
     * 
     * @param trick The current trick (or null).
     * @param trickOpener Who opened this trick.
     */
    public final XMLElement toXml(Card[] trick, int trickOpener) {
        XMLElement gameNode = new XMLElement();
        gameNode.setName("game");
        if (taker != -1)
            gameNode.setAttribute(
                "taker",
                GameSerializer.directions[taker]);
        gameNode.setAttribute("bid", bids[bid]);
        if (player != -1)
            gameNode.setAttribute("player", Integer.toString(player + 1));
        if (slam) gameNode.setAttribute("slam", slamAnnouncements[0]);
        if (discard != null)
            gameNode.addChild(Deal.handToXml(discard, "discard"));
        for (int i = 0; i < 4; i++) {
            int status = handfull[i];
            if (status != 1) {
                XMLElement handfullNode = new XMLElement();
                handfullNode.setName("handfull");
                handfullNode.setAttribute(
                    "position",
                    GameSerializer.directions[i]);
                handfullNode.setAttribute(
                    "type",
                    handfullTypes[status - 2]);
                gameNode.addChild(handfullNode);
            }
        }
        for (int i = 0; i < trickCount; i++)
            gameNode.addChild(
                trickToXml(
                    i + 1,
                    tricks[i].getLeader(),
                    tricks[i].getWinner(),
                    trickScores[i],
                    tricks[i].getCards()));
        if (trick != null && trick.length > 0)
            gameNode.addChild(
                trickToXml(
                    trickCount + 1,
                    trickOpener,
                    -1,
                    0,
                    trick));
        if (score != -1) {
            XMLElement scoreNode = new XMLElement();
            scoreNode.setName("score");
            scoreNode.setAttribute("result", Integer.toString(result));
            scoreNode.setAttribute("score", Integer.toString(score));
            if (defense != -1)
                scoreNode.setAttribute(
                    "defense",
                    Integer.toString(defense));
            if ((flags & 3) != 0)
                scoreNode.setAttribute(
                    "small",
                    smallResults[
                        (flags & 2) == 0 ? 0 : 1]);
            if ((flags & 0x1c) != 0) {
                int type =
                    ((flags & 0x10) != 0)
                        ? 1
                        : ((flags & 8) != 0)
                        ? 0
                        : 2;
                scoreNode.setAttribute("slam", slamAnnouncements[type]);
            }
            gameNode.addChild(scoreNode);
        }
        return gameNode;
    }

    private static XMLElement trickToXml(
        int number,
        int opener,
        int winner,
        int score,
        Card[] trick) {
        XMLElement trickNode = new XMLElement();
        trickNode.setName("trick");
        trickNode.setAttribute("number", Integer.toString(number));
        trickNode.setAttribute("opener", GameSerializer.directions[opener]);
        if (winner != -1)
            trickNode.setAttribute(
                "winner",
                GameSerializer.directions[winner]);
        if (score != 0)
            trickNode.setAttribute("score", Integer.toString(score));
        StringBuffer cards = new StringBuffer();
        for (int i = 0; i < trick.length; i++) {
            int value = trick[i].getRank();
            int suit = trick[i].getSuit();
            if (value >= 11 && suit != 0)
                cards.append(GameSerializer.honors[value - 11]);
            else
                cards.append(Integer.toString(value));
            cards.append(suits[suit]).append(' ');
        }
        trickNode.setContent(cards.toString());
        return trickNode;
    }

    private void scoreFromXml(XMLElement xml) {
        if (!"score".equals(xml.getName()))
            throw new IllegalArgumentException(
                "XMLElement should be `score', but is `"
                    + xml.getName()
                    + '\'');
        int result = Integer.MIN_VALUE;
        int score = Integer.MIN_VALUE;
        int defense = -1;
        int flags = 0;
        for (Enumeration attributes = xml.enumerateAttributeNames();
            attributes.hasMoreElements();
            ) {
            String key = (String) attributes.nextElement();
            String value = xml.getAttribute(key, null);
            if ("result".equals(key))
                result = Integer.parseInt(value);
            else if ("score".equals(key))
                score = Integer.parseInt(value);
            else if ("defense".equals(key))
                defense = Integer.parseInt(value);
            else if ("small".equals(key)) {
                int i = 0;
                for (; i < smallResults.length; i++)
                    if (smallResults[i].equals(value)) {
                        flags |= 1;
                        if (i != 0) flags |= 2;
                        break;
                    }
                if (i == smallResults.length)
                    throw new IllegalArgumentException(
                        "Line "
                            + xml.getLineNr()
                            + " : Illegal value for attribute `"
                            + key
                            + "' : "
                            + value);
            }
            else if ("slam".equals(key)) {
                int i = 0;
                for (; i < slamAnnouncements.length; i++)
                    if (slamAnnouncements[i].equals(value)) {
                        switch (i) {
                            case 0 :
                                flags |= 0xc;
                                break;
                            case 1 :
                                flags |= 0x18;
                                break;
                            case 2 :
                                flags |= 4;
                                break;
                            default :
                                throw new IllegalArgumentException(
                                    "Line "
                                        + xml.getLineNr()
                                        + " : Illegal value for attribute `"
                                        + key
                                        + "' : "
                                        + value);
                        }
                        break;
                    }
                if (i == slamAnnouncements.length)
                    throw new IllegalArgumentException(
                        "Line "
                            + xml.getLineNr()
                            + " : Illegal value for attribute `"
                            + key
                            + "' : "
                            + value);
            }
            else
                throw new IllegalArgumentException(
                    "Unknown attribute for score : " + key);
        }
        if (result == Integer.MIN_VALUE || score == Integer.MIN_VALUE)
            throw new IllegalArgumentException(
                "Line "
                    + xml.getLineNr()
                    + " : Attribute `"
                    + "result"
                    + "' or `"
                    + "score"
                    + "' not set for `"
                    + "score"
                    + "' tag.");
        setScore(result, score, defense, flags);
    }

    /**
     * Sets the state of the instance from an XMLElement. This method clears
     * the object on which it is called.
     * 
     * @param xml The XMLElement representing the game, including score if
     *        finished.
     * @param deal The deal from which the hand of the taker and the dog are
     *        taken.
     * @throws IllegalArgumentException If the game descrition is somehow not
     *         right.
     */
    public final void fromXml(XMLElement xml, Deal deal) {
        if (!"game".equals(xml.getName()))
            throw new IllegalArgumentException(
                "XMLElement should be `game', but is `"
                    + xml.getName()
                    + '\'');
        reset();
        int taker = -1;
        int bid = -1;
        int player = -1;
        boolean slam = false;
        for (Enumeration attributes = xml.enumerateAttributeNames();
            attributes.hasMoreElements();
            ) {
            String key = (String) attributes.nextElement();
            String value = xml.getAttribute(key, null);
            if (key.equals("taker")) {
                int i;
                for (i = 0; i < GameSerializer.directions.length; i++)
                    if (value.equals(GameSerializer.directions[i])) {
                        taker = i;
                        break;
                    }
                if (taker == -1) throw new IllegalArgumentException("Wrong taker : " + value);
            }
            else if (key.equals("bid")) {
                int i;
                for (i = 0; i < bids.length; i++)
                    if (value.equals(bids[i])) {
                        bid = i;
                        break;
                    }
                if (bid == -1) throw new IllegalArgumentException("Wrong bid : " + value);
            }
            else if (key.equals("player")) {
                // the "player" attribute is one-based
                player = Integer.parseInt(value) - 1;
            }
            else if (key.equals("slam")) {
                if (!value.equals(slamAnnouncements[0])) // "announced"
                    throw new IllegalArgumentException(
                        "Wrong slam announcement : " + value);
                slam = true;
            }
            else
                throw new IllegalArgumentException(
                    "Unknown attribute for game : " + key);
        }
        if (taker != -1) deal(taker, bid, deal);
        if (player != -1) this.player = player;
        this.slam = slam;
        Trick[] tricks = new Trick[18];
        int[] trickScores = new int[18];
        for (Enumeration children = xml.enumerateChildren();
            children.hasMoreElements();
            ) {
            XMLElement child = (XMLElement) children.nextElement();
            String key = child.getName();
            if (key.equals("discard"))
                setDiscard(Deal.parseCards(child));
            else if (key.equals("handfull")) {
                int who = -1, what = -1;
                for (Enumeration attributes = child.enumerateAttributeNames();
                    attributes.hasMoreElements();
                    ) {
                    String key2 = (String) attributes.nextElement();
                    String value = child.getAttribute(key2, null);
                    if (key2.equals("position")) {
                        int i;
                        for (i = 0; i < 4; i++)
                            if (value
                                .equals(GameSerializer.directions[i])) {
                                who = i;
                                break;
                            }
                        if (who == -1)
                            throw new IllegalArgumentException(
                                "Wrong handfull position : " + value);
                    }
                    else if (key2.equals("type")) {
                        int i;
                        for (i = 0; i < handfullTypes.length; i++)
                            if (value.equals(handfullTypes[i])) {
                                what = i;
                                break;
                            }
                        if (what == -1)
                            throw new IllegalArgumentException(
                                "Wrong handfull type : " + value);
                    }
                }
                setHandfull(who, what + 2);
            }
            else if (key.equals("trick")) {
                int number = -1, opener = -1, winner = -1, score = 0;
                for (Enumeration attributes = child.enumerateAttributeNames();
                    attributes.hasMoreElements();
                    ) {
                    String key2 = (String) attributes.nextElement();
                    String value = child.getAttribute(key2, null);
                    if (key2.equals("number")) {
                        number = Integer.parseInt(value);
                        if (number < 1 || number > 18)
                            throw new IllegalArgumentException(
                                "Wrong trick number : " + number);
                        if (tricks[number - 1] != null)
                            throw new IllegalArgumentException(
                                "2 tricks have same number : " + number);
                        number--;
                    }
                    else if (key2.equals("opener")) {
                        int i;
                        for (i = 0; i < 4; i++)
                            if (value
                                .equals(GameSerializer.directions[i])) {
                                opener = i;
                                break;
                            }
                        if (opener == -1)
                            throw new IllegalArgumentException(
                                "Wrong trick opener : " + value);
                    }
                    else if (key2.equals("winner")) {
                        int i;
                        for (i = 0; i < 4; i++)
                            if (value
                                .equals(GameSerializer.directions[i])) {
                                winner = i;
                                break;
                            }
                        if (winner == -1)
                            throw new IllegalArgumentException(
                                "Wrong trick winner : " + value);
                    }
                    else if (key2.equals("score"))
                        score = Integer.parseInt(value);
                }
                StringTokenizer cards =
                    new StringTokenizer(child.getContent());
                Card[]trick = new Card[4];
                int cardCount = 0;
                while (cards.hasMoreTokens()) {
                    String cardDesc = cards.nextToken();
                    char c = cardDesc.charAt(0);
                    int suit = -1, value = -1;
                    if (!Character.isDigit(c)) {
                        int i;
                        for (i = 0; i < GameSerializer.honors.length; i++)
                            if (c == GameSerializer.honors[i]) {
                                value = i + 11;
                                break;
                            }
                    }
                    else
                        value =
                            Integer.parseInt(
                                cardDesc.substring(0, cardDesc.length() - 1));
                    c = cardDesc.charAt(cardDesc.length() - 1);
                    int i;
                    for (i = 0; i < suits.length; i++)
                        if (c == suits[i]) {
                            suit = i;
                            break;
                        }
                    if (cardCount < 4) trick[cardCount] = Card.of(suit, value);
                    cardCount++;
                }
                tricks[number] = new Trick(trick, opener, winner);
                trickScores[number] = score;
            }
            else if (key.equals("score"))
                scoreFromXml(child);
            else
                throw new IllegalArgumentException("Unknown child : " + key);
        }
        if (bid < 4) {
            Card[] cards;
            if (bid == 3)
                cards = deal.getDog();
            else
                cards = discard;
            if (cards != null) setPoints(TarotGame.countFacePoints(cards, 6));
        }
        int count;
        for (count = 0;
            count < 18 && tricks[count] != null;
            count++) { /*empty*/
        }
        for (int i = count; i < 18; i++)
            if (tricks[i] != null)
                throw new IllegalArgumentException(
                    "Missing trick number : "
                        + (count));
        setTricks(tricks, trickScores, count);
    }
}
