/*
 * Writes a computer player's state from TarotPlayer into a <computerState> element and reads it
 * back into a TarotGame. toXml packs eleven flag and number attributes plus three children, used,
 * owner and coupe, each filled from one of TarotPlayer's arrays. fromXml checks the element name,
 * passes all attributes to loadComputerState in one call, then hands each child to a reader that
 * calls one TarotGame setter per value. Small ints are stored as words through three name tables,
 * and each reader turns a word back into the index where it sits in the same table, so writer and
 * reader depend on one table order.
 */
package net.WelmeRo.game2;

import java.util.Enumeration;
import java.util.StringTokenizer;

import net.n3.nanoxml.XMLElement;

/**
 * Converts computer player state data to and from XML.
 */
public final class ComputerStateXml
{
    /** Card status strings, indexed by status. */
    private static final String[] cardStatusNames = {"unused", "dog", "discard", "used"};

    /** Probability strings, indexed by probability. */
    private static final String[] probabilityNames = {"yes", "probable", "improbable", "no", "unknown"};

    /** Answers stored in the <code>&lt;coupe&gt;</code> element, indexed by answer. */
    private static final String[] coupeAnswers = {"yes", "perhaps", "no"};


    /**
     * Stores the computer player state in a <code>&lt;computerState&gt;</code> element.
     * @param player TarotPlayer, source of the state
     * @return a new <code>&lt;computerState&gt;</code> XMLElement with its children
     */
    public static XMLElement toXml(TarotPlayer player)
    {
        // Boolean.toString gives "true" and "false", which Boolean.valueOf in readAttributes turns
        // back into the same flags.
        String trueText = Boolean.TRUE.toString();
        String falseText = Boolean.FALSE.toString();
        // One buffer serves every list attribute and is passed on to the child builders; each use
        // starts with setLength(0), so text from an earlier list never carries into the next.
        StringBuffer buffer = new StringBuffer();
        boolean[] booleans;
        XMLElement parent, child;

        // Element itself
        parent = new XMLElement();
        parent.setName("computerState");

        // Attributes
        buffer.setLength(0);
        booleans = player.suitLed;
        // suitLed is read at indices 0 to 4, five entries, while the entamer and stratDefense
        // lists hold four; readAttributes sizes its arrays the same way.
        for (int i = 0; i <= 4; i++)
            buffer.append(booleans[i] ? trueText : falseText).append(' ');
        // Each token is followed by a space, so the value ends with one; StringTokenizer skips it
        // on reading.
        parent.setAttribute("ouvert", buffer.toString());

        parent.setAttribute("scuse", player.bidLocked ? trueText : falseText);

        buffer.setLength(0);
        booleans = player.handOut;
        for (int i = 0; i < 4; i++)
            buffer.append(booleans[i] ? trueText : falseText).append(' ');
        parent.setAttribute("entamer", buffer.toString());

        parent.setAttribute("entame_Atout", player.kingCalled ? trueText : falseText);
        parent.setAttribute("isExcuseBout", player.defending ? trueText : falseText);
        // Int fields are written in decimal with Integer.toString and read back with
        // Integer.parseInt.
        parent.setAttribute("stratPreneur", Integer.toString(player.contract2));

        buffer.setLength(0);
        int[] strategies = player.actionCodes;
        for (int i = 0; i < 4; i++)
            buffer.append(strategies[i]).append(' ');
        parent.setAttribute("stratDefense", buffer.toString());

        parent.setAttribute("longue_Preneur", Integer.toString(player.bestSuit));
        parent.setAttribute("longue_Creuse", player.finished ? trueText : falseText);
        parent.setAttribute("couleurs_Fortes", player.calledFool ? trueText : falseText);
        // This makes eleven attributes in all, the exact count readAttributes demands.
        parent.setAttribute("petitBout", player.canSlam ? trueText : falseText);

        // Child <used>
        child = usedToXml(player, buffer);
        // Children are added in the order used, owner, coupe, though fromXml accepts them in any
        // order.
        parent.addChild(child);

        // Child <owner>
        child = ownerToXml(player, buffer);
        parent.addChild(child);

        // Child <coupe>
        child = coupeToXml(player, buffer);
        parent.addChild(child);

        return parent;
    }


    /**
     * Restores the computer player state from a <code>&lt;computerState&gt;</code> XMLElement.
     * <p>Passes the attributes to {@link TarotGame#loadComputerState}, then the content of the
     * children to the matching setters.</p>
     * @param element <code>&lt;computerState&gt;</code> XMLElement
     * @param game    TarotGame receiving the state
     * @throws IllegalArgumentException if the XMLElement is not <code>&lt;computerState&gt;</code>,
     *                                  or has wrong attributes or children.
     */
    public static void fromXml(XMLElement element, TarotGame game)
    {
        // Checks the element name
        if(!"computerState".equals(element.getName()))
            throw new IllegalArgumentException("XMLElement should be `computerState', but is `"+
                element.getName()+'\'');

        // Attributes go first and in a single call, so loadComputerState runs before any of the
        // per-card setters called by the child readers.
        readAttributes(element, game);

        // Children
        for(Enumeration enumeration = element.enumerateChildren(); enumeration.hasMoreElements(); ) {
            XMLElement child = (XMLElement)enumeration.nextElement();
            String name = child.getName();

            if(name.equals("used"))
                readUsed(child, game);
            else if(name.equals("owner"))
                readOwner(child, game);
            else if(name.equals("coupe"))
                readCoupe(child, game);
            else
                throw new IllegalArgumentException("Unknown child : "+name);
        }
    }


    private static XMLElement usedToXml(TarotPlayer player, StringBuffer buffer)
    {
        XMLElement parent;

        // Parent
        parent = new XMLElement();
        parent.setName("used");

        // Children
        for(int suit = 0; suit <= 4; suit++) {
            XMLElement child;

            // Suit
            child = new XMLElement();
            // The element is named from GameSerializer.suits, which readUsed searches to get the
            // suit index back.
            child.setName(GameSerializer.suits[suit]);
            // Suit 0 covers card indices 0 to 21 (22 cards) and the other four cover 1 to 14 (14
            // cards, index 0 skipped), so the five lists hold 22 + 4 × 14 = 78 words.
            int start = (suit == 0 ? 0 : 1);
            int stop = (suit == 0 ? 22 : 15);
            buffer.setLength(0);
            int[] used = player.cardState[suit];
            for (int i = start; i < stop; i++)
                buffer.append(cardStatusNames[used[i]]).append(' ');
            child.setContent(buffer.toString());

            // Done
            parent.addChild(child);
        }
        return parent;
    }


    private static XMLElement ownerToXml(TarotPlayer player, StringBuffer buffer)
    {
        /* Content is read as cardChances[player][suit][card][owner]. */

        XMLElement parent, child, grandChild, great;

        // Parent
        parent = new XMLElement();
        parent.setName("owner");

        // Children
        for(int ptrSud = 0; ptrSud < 4; ptrSud++) {
            child = new XMLElement();
            child.setName("player");
            child.setAttribute("position", GameSerializer.directions[ptrSud]);

            // Grand children
            for(int owner = 0; owner < 4; owner++) {
                grandChild = new XMLElement();
                grandChild.setName("player");
                grandChild.setAttribute("position", GameSerializer.directions[owner]);

                for (int suit = 0; suit <= 4; suit++) {
                    // Great grand children
                    great = new XMLElement();
                    great.setName(GameSerializer.suits[suit]);

                    int start = (suit == 0 ? 0 : 1);
                    int stop = (suit == 0 ? 22 : 15);
                    buffer.setLength(0);
                    for (int i = start; i < stop; i++)
                        buffer.append(probabilityNames[player.cardChances[ptrSud][suit][i][owner]]).append(' ');
                    great.setContent(buffer.toString());

                    grandChild.addChild(great);
                }

                // Store grand children
                child.addChild(grandChild);
            }

            // Store children
            parent.addChild(child);
        }

        return parent;
    }


    private static XMLElement coupeToXml(TarotPlayer player, StringBuffer buffer)
    {
        /* Content is read as voids[player][suit][partner]. */

        XMLElement parent, child, grandChild;

        // Parent
        parent = new XMLElement();
        parent.setName("coupe");

        // Children
        for(int ptrSud = 0; ptrSud < 4; ptrSud++) {
            child = new XMLElement();
            child.setName("player");
            child.setAttribute("position", GameSerializer.directions[ptrSud]);

            // Grand children
            for(int partner = 0; partner < 4; partner++) {
                grandChild = new XMLElement();
                grandChild.setName("player");
                grandChild.setAttribute("position", GameSerializer.directions[partner]);

                buffer.setLength(0);
                for (int suit = 0; suit <= 4; suit++)
                    buffer.append(coupeAnswers[player.voids[ptrSud][suit][partner]]).append(' ');
                grandChild.setContent(buffer.toString());

                // Store grand children
                child.addChild(grandChild);
            }

            // Store children
            parent.addChild(child);
        }

        return parent;
    }


    private static void readAttributes(XMLElement element, TarotGame game)
    {
        // Accepted names are distinct and unknown ones throw below, so exactly 11 attributes means
        // all eleven are present; the defaults below survive only where a list has fewer tokens
        // than its array.
        if(element.getAttributeCount() != 11) {
            throw new IllegalArgumentException("XMLElement "+element.getName()+" has "+
                element.getAttributeCount()+" instead of 11 attributes");
        }

        // Array sizes match the writer: five for ouvert, four each for entamer and stratDefense; a
        // list with more tokens throws ArrayIndexOutOfBoundsException, one with fewer leaves the
        // rest false or 0.
        boolean[] revealed = new boolean[5];
        boolean scuse = false;
        boolean[] led = new boolean[4];
        boolean leadTrump = false;
        boolean excuseTrick = false;
        int contractStrategy = -1;
        int[] defenseStrategy = new int[4];
        int contractLong = -1;
        boolean longueCreuse = false;
        boolean couleursFortes = false;
        boolean petitBout = false;

        for(Enumeration enumeration = element.enumerateAttributeNames(); enumeration.hasMoreElements(); ) {
            String name = (String)enumeration.nextElement();
            // Boolean.valueOf yields true only for "true", ignoring case, so any other text
            // silently becomes false, whereas Integer.parseInt throws NumberFormatException on
            // text that is not a number.
            String value = element.getAttribute(name, null);

            if(name.equals("ouvert")) {
                int suit = 0;
                for(StringTokenizer tokenizer = new StringTokenizer(value); tokenizer.hasMoreTokens(); ) {
                    revealed[suit] = Boolean.valueOf(tokenizer.nextToken());
                    suit++;
                }
            }
            else if(name.equals("scuse")) {
                scuse = Boolean.valueOf(value);
            }
            else if(name.equals("entamer")) {
                int suit = 0;
                for(StringTokenizer tokenizer = new StringTokenizer(value); tokenizer.hasMoreTokens(); ) {
                    led[suit] = Boolean.valueOf(tokenizer.nextToken());
                    suit++;
                }
            }
            else if(name.equals("entame_Atout")) {
                leadTrump = Boolean.valueOf(value);
            }
            else if(name.equals("isExcuseBout")) {
                excuseTrick = Boolean.valueOf(value);
            }
            else if(name.equals("stratPreneur")) {
                contractStrategy = Integer.parseInt(value);
            }
            else if(name.equals("stratDefense")) {
                int partner = 0;
                for(StringTokenizer tokenizer = new StringTokenizer(value); tokenizer.hasMoreTokens(); ) {
                    defenseStrategy[partner] = Integer.parseInt(tokenizer.nextToken());
                    partner++;
                }
            }
            else if(name.equals("longue_Preneur")) {
                contractLong = Integer.parseInt(value);
            }
            else if(name.equals("longue_Creuse")) {
                longueCreuse = Boolean.valueOf(value);
            }
            else if(name.equals("couleurs_Fortes")) {
                couleursFortes = Boolean.valueOf(value);
            }
            else if(name.equals("petitBout")) {
                petitBout = Boolean.valueOf(value);
            }
            else
                throw new IllegalArgumentException("Unknown attribute : "+name);
        }

        // All eleven values go over in one call, in the fixed order loadComputerState takes them.
        game.loadComputerState(revealed, scuse, led, leadTrump, excuseTrick, contractStrategy,
            defenseStrategy, contractLong, longueCreuse, couleursFortes, petitBout);
    }


    private static void readUsed(XMLElement element, TarotGame game)
    {
        Enumeration enumeration = element.enumerateChildren();
        for( ; enumeration.hasMoreElements(); ) {
            XMLElement child = (XMLElement)enumeration.nextElement();

            String name = child.getName();
            int suit = 0;
            // Linear search for the suit index by name; a name not in GameSerializer.suits runs
            // past the end and throws ArrayIndexOutOfBoundsException.
            for( ; !name.equals(GameSerializer.suits[suit]); suit++)
                ;
            // Tokens fill consecutive card indices from the same start the writer used, so for a
            // non-zero suit the third word sets card 3, and for suit 0 it sets card 2.
            int start = (suit == 0 ? 0 : 1);
            StringTokenizer tokenizer = new StringTokenizer(child.getContent());
            for( ; tokenizer.hasMoreTokens(); start++) {
                String value = tokenizer.nextToken();
                int status = 0;
                // Same linear search against cardStatusNames; the index found is the status passed
                // on.
                for( ; !value.equals(cardStatusNames[status]); status++)
                    ;
                game.setCardStatus(suit, start, status);
            }
        }
    }


    private static void readOwner(XMLElement element, TarotGame game)
    {
        Enumeration enumeration = element.enumerateChildren();
        for( ; enumeration.hasMoreElements(); ) {
            XMLElement child = (XMLElement)enumeration.nextElement();
            // Only player elements are accepted at both nesting levels; anything else throws.
            if(!"player".equals(child.getName())) {
                throw new IllegalArgumentException("Should be `player', but is `"+
                    child.getName()+'\'');
            }

            // A missing position gives null and a NullPointerException in the loop below; an
            // unknown one runs off the directions array.
            String position = child.getAttribute("position", null);
            int ptrSud = 0;
            for( ; !position.equals(GameSerializer.directions[ptrSud]); ptrSud++)
                ;

            Enumeration enumeration2 = child.enumerateChildren();
            for( ; enumeration2.hasMoreElements(); ) {
                XMLElement child2 = (XMLElement)enumeration2.nextElement();
                if(!"player".equals(child2.getName())) {
                    throw new IllegalArgumentException("Should be `player', but is `"+
                        child2.getName()+'\'');
                }

                String position2 = child2.getAttribute("position", null);
                int owner = 0;
                for( ; !position2.equals(GameSerializer.directions[owner]); owner++)
                    ;

                Enumeration enumeration3 = child2.enumerateChildren();
                for( ; enumeration3.hasMoreElements(); ) {
                    XMLElement child3 = (XMLElement)enumeration3.nextElement();

                    String name = child3.getName();
                    int suit = 0;
                    for( ; !name.equals(GameSerializer.suits[suit]); suit++)
                        ;
                    // Card indices restart for each suit element, with the same 0 or 1 start as
                    // ownerToXml.
                    int start = (suit == 0 ? 0 : 1);
                    StringTokenizer tokenizer = new StringTokenizer(child3.getContent());
                    for( ; tokenizer.hasMoreTokens(); start++) {
                        String value = tokenizer.nextToken();
                        int probability = 0;
                        for( ; !value.equals(probabilityNames[probability]); probability++)
                            ;
                        // Arguments follow the array order ptrSud, suit, card, owner, not the XML
                        // nesting order.
                        game.setCardChance(ptrSud, suit, start, owner, probability);
                    }
                }
            }
        }
    }


    private static void readCoupe(XMLElement element, TarotGame game)
    {
        Enumeration enumeration = element.enumerateChildren();
        for( ; enumeration.hasMoreElements(); ) {
            XMLElement child = (XMLElement)enumeration.nextElement();
            if(!"player".equals(child.getName())) {
                throw new IllegalArgumentException("Should be `player', but is `"+
                    child.getName()+'\'');
            }

            String position = child.getAttribute("position", null);
            int ptrSud = 0;
            for( ; !position.equals(GameSerializer.directions[ptrSud]); ptrSud++)
                ;

            Enumeration enumeration2 = child.enumerateChildren();
            for( ; enumeration2.hasMoreElements(); ) {
                XMLElement child2 = (XMLElement)enumeration2.nextElement();
                if(!"player".equals(child2.getName())) {
                    throw new IllegalArgumentException("Should be `player', but is `"+
                        child2.getName()+'\'');
                }

                String position2 = child2.getAttribute("position", null);
                int partner = 0;
                for( ; !position2.equals(GameSerializer.directions[partner]); partner++)
                    ;

                // The suit comes from the token's place in the content, not from a name, so the
                // words must appear in suit order 0 to 4.
                int suit = 0;
                for(StringTokenizer tokenizer = new StringTokenizer(child2.getContent()); tokenizer.hasMoreTokens(); suit++) {
                    String value = tokenizer.nextToken();
                    int answer = 0;
                    for( ; !value.equals(coupeAnswers[answer]); answer++)
                        ;
                    // answer is the index in coupeAnswers, from 0 to 2.
                    game.setVoid(ptrSud, suit, partner, answer);
                }
            }
        }
    }


    /**
     * Private constructor: every method is static, so no instance is needed.
     */
    private ComputerStateXml() {}
}
