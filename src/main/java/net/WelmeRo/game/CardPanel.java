/*
 * Base for panels that draw cards onto one shared JPanel and react to its mouse events. All
 * drawing state is static and shared by every subclass, so init must run before anything is drawn,
 * and layout places the hand row and the stack area. setCards keeps the given array, sorts a copy
 * by the suit order and direction read from settings, and records where each sorted card came
 * from. Subclasses add hit boxes per cursor index in refresh. mouseMoved then switches to the
 * cursor of the first box under the pointer, and popup triggers list the enabled actions of the
 * button source.
 */
package net.WelmeRo.game;

import com.jgoodies.looks.LookUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import net.WelmeRo.actions.StateButtonsPanel;
import net.WelmeRo.game2.Card;

import jaltara.gui.tools.Resources;

/**
Représente une partie de l'interface graphique contenant des cartes.

Chaque implémentation de cette classe peut avoir son propre gestionnaire d'événements.
*/

public abstract class CardPanel implements MouseListener, MouseMotionListener {

    /**
     * Resource key for the popup menu title; when it is null the popup has no label.
     */
    private String labelKey;

    /**
     * Six custom cursors, loaded by init in the order of cursorNames; the same index selects a
     * hit-box group.
     */
    private static final Cursor[] cursors = new Cursor[6];

    /**
     * Up to 20 rectangles per cursor index; only the first hitCounts[c] entries of row c are live,
     * so clearing just resets the counts and later boxes overwrite the old rectangles.
     */
    private static final Rectangle[][] hitBoxes = new Rectangle[6][20];
    private static final int[] hitCounts = new int[6];

    /**
     * originY is the top of the hand row drawn by drawCards, and handX/handY is the top-left of
     * the six-card stack area; all are recomputed by layout().
     */
    protected static int originX, originY, handX, handY;

    /**
     * Width kept free at the left edge; it is read by layout and by SeatPanel.layoutSeats.
     */
    protected static int leftMargin;

    private static final Color highlightColor = new Color(0, 192, 0);

    /**
     * Supplies the buttons whose enabled actions fill the popup; it must be set before the first
     * popup trigger.
     */
    private static StateButtonsPanel buttonSource;

    /** le JPanel */
    protected static JPanel panel;

    protected static CardImages images;

    /**
     * Cursor index last applied: -1 is the default cursor, and the initial -2 matches no index, so
     * the first setHoverCursor call always sets a cursor.
     */
    private static int hoverIndex = -2;

    protected static Resources resources;

    protected static Settings settings;

    /**
     * Sorted copy of originalCards that drawCards paints; it may hold null slots.
     */
    protected static Card[] cards;

    /**
     * One flag per image index: true draws the image as it is, false turns it by 180 degrees by
     * swapping the source corners.
     */
    private static final boolean[] mirrored = new boolean[78];

    protected boolean active;

    /**
     * Position of the last left-button press, left for subclasses to read.
     */
    protected int pressX, pressY;

    /**
     * The array exactly as passed to setCards, unsorted; sortedIndex points back into it.
     */
    protected static Card[] originalCards;

    /**
     * sortedIndex[i] is the position in originalCards of cards[i]; it has room for 24 cards.
     */
    protected static final int sortedIndex[] = new int[24];

    /**
     * Cards of the stack area; slot i is drawn at handX + i * card width.
     */
    protected static Card[] stack;

    /**
    Constructs a new card panel without popup label.
    */
    CardPanel() {
        this(null);
    }

    /* Constructs a new card panel with the specified popup label key. */
    CardPanel(String labelKey) {
        this.labelKey = labelKey;
    }

    public abstract void paint(Graphics g);

    /**
     * Must be called once before any drawing, sorting or cursor change, since those read panel,
     * images, settings and the cursor array. Each cursor image is loaded as "/" + decksDirectory +
     * "cursor" + name + size suffix + color suffix + ".png".
     */
    public static void init(JPanel _panel, CardImages _images, String decksDirectory,
        Map deckComponents, Resources _resources, Settings _settings) {

        panel = _panel;
        images = _images;

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The finger hot spot is used for the first two cursors (the hand shapes); the others use
        // the point (8, 8).
        Point hotSpot = new Point(8, 8),
            finger = new Point(5, 0);
        // Picks the 16-pixel images when the platform's best size for a 16x16 request is no wider
        // than 16, and the 32-pixel images otherwise.
        String size = toolkit.getBestCursorSize(16, 16).width <= 16 ? "-16"
            : "-32";
        // Two-color displays get images with the "-2" suffix; others get no suffix.
        String colors = (2 == toolkit.getMaximumCursorColors()) ? "-2" : "";

        String[] cursorNames = new String[]{"HandOk", "HelpHand", "Ok",
            "HelpOk", "Clic", "Stop"};

        for (int i = 0; i < cursors.length; i++)
            cursors[i] = toolkit.createCustomCursor(toolkit.getImage(
                images.getClass().getResource("/" + decksDirectory + "cursor"
                + cursorNames[i] + size + colors + ".png")),
                i < 2 ? finger : hotSpot, cursorNames[i]);

        resources = _resources;
        settings = _settings;
    }

    /**
     * cards is replaced by the sorted copy inside sortCards. The cursor is reset and the hit boxes
     * are cleared so that boxes from the previous hand stop reacting before the subclass adds new
     * ones.
     */
    public final void setCards(Card[] _cards) {
        cards = _cards;
        originalCards = _cards;
        sortCards();
        // Méthode statique.
        setHoverCursor( -1);
        clearHitBoxes();
    }

    public static void setStack(Card[] _stack){
        stack = _stack;
    }

    private static final String[] suitNames
        = new String[]{"trump", "spade", "heart", "club", "diamond"};

    /**
     * Each suit name found in "interface.color-order" (split on commas and spaces) gets the next
     * rank; unknown names are ignored. For example "heart, spade, trump" gives heart 0, spade 1
     * and trump 2, while club and diamond keep the default 0 and tie with heart. The ranks and the
     * ascending flag then drive CardOrderComparator.
     */
    public void sortCards() {
        if (originalCards == null)
            return;

        int[] suitOrder = new int[5];

        String colorOrder = settings.getProperty("interface.color-order");

        StringTokenizer st = new StringTokenizer(colorOrder, ", ");

        int currentOrder = 0;

        while (st.hasMoreTokens()) {
            String colorName = st.nextToken();

            for (int i = 0; i < suitNames.length; i++)

                if (suitNames[i].equals(colorName)) {
                    suitOrder[i] = currentOrder++;
                    break;
                }
        }
        boolean ascending = settings.getBooleanProperty(
            "interface.card-order-ascending");

        // Sorting a clone leaves originalCards in its given order; the mapping below matches by
        // identity, so both arrays must hold the same objects.
        Arrays.sort(cards = originalCards.clone(),
            new CardOrderComparator(this, suitOrder, ascending));

        // Finds each sorted card's old position by identity. For example, original [A, B, C]
        // sorted as [C, A, B] gives sortedIndex [2, 0, 1].
        int cardCount = cards.length;
        for (int i = 0; i < cardCount; i++) {
            Card card = cards[i];
            for (int j = 0; j < cardCount; j++)
                if (card == originalCards[j]) {
                    sortedIndex[i] = j;
                    break;
                }
        }
    }

    /**
     * On Mac every flag is true, so all cards are drawn upright, and the short-circuit leaves
     * random untouched; elsewhere each image gets its own random flag.
     */
    public static void randomizeFlips(Random random) {
        for (int i = 0; i < mirrored.length; i++)
            mirrored[i] = LookUtils.IS_OS_MAC || random.nextBoolean();
    }

    public final void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    /**
     * Cards are laid left to right at originY, one card spacing apart, and only the last non-null
     * card is drawn in full; the others show a strip of spacing plus overlap. When removeLast is
     * false, null slots are skipped and take no room. When it is true, a null slot still moves the
     * next card one spacing along, leaving a gap.
     */
    protected final void drawCards(Graphics g, boolean removeLast) {
        if (cards == null)
            return;

        int lastIndex;
        // Skips trailing null slots; lastIndex ends at -1 when every slot is null.
        for (lastIndex = cards.length - 1; (lastIndex >= 0)
             && (cards[lastIndex] == null); lastIndex--)
            ;

        if (lastIndex == -1) // La pile est vide.
            return;

        int realIndex = 0;

        for (int i = 0; i <= lastIndex; i++) {
            if (cards[i] == null) {
                if (!removeLast)
                    continue;
            }

            else {
                int imageIndex = images.getImageIndex(cards[i]);

                if (i == lastIndex) { // On dessine juste une carte.
                    drawCard(g, imageIndex, realIndex * images.getCardSpacing(),
                        originY);
                }

                else {
                    // The card just before a gap is widened to two spacings plus the overlap, so
                    // the gap does not show the background. For example, spacing 20 and overlap 10
                    // give a 50-pixel strip instead of 30.
                    if (removeLast && (cards[i + 1] == null)) {
                        // The turned branch below reads the right-hand strip of the image with
                        // swapped corners, which after the 180-degree turn is the card's left
                        // edge.
                        if (mirrored[imageIndex])
                            g.drawImage(images.getImage(imageIndex),
                                realIndex * images.getCardSpacing(),
                                originY,
                                realIndex * images.getCardSpacing()
                                + 2 * images.getCardSpacing() + images.getCardOverlap(), originY
                                + images.getCardHeight(), 0, 0,
                                2 * images.getCardSpacing() + images.getCardOverlap(),
                                images.getCardHeight(), panel);
                        else
                            g.drawImage(images.getImage(imageIndex),
                                realIndex * images.getCardSpacing(), originY,
                                realIndex * images.getCardSpacing()
                                + 2 * images.getCardSpacing() + images.getCardOverlap(), originY
                                + images.getCardHeight(), images.getCardWidth(), images.getCardHeight(),
                                images.getCardWidth() - 2 * images.getCardSpacing()
                                - images.getCardOverlap(), 0, panel);
                    }
                    else
                        drawOverlappedCard(g, imageIndex,
                            realIndex * images.getCardSpacing(), originY);
                }
            }
            // realIndex counts drawn cards and, when removeLast is true, the gaps left by null
            // slots.
            realIndex++;
        }
    }

    /**
     * Fills a border behind six card widths, then draws each non-null slot; empty slots leave the
     * border color showing.
     */
    protected final void drawStack(Graphics g) {
        g.setColor(highlightColor);
        g.fillRect(handX - 4, handY - 4, 6 * images.getCardWidth() + 8, images.getCardHeight() + 8);

        for (int i = 0; i < stack.length; i++)
            if (stack[i] != null)
                drawCard(g, images.getImageIndex(stack[i]), handX + i * images.getCardWidth(), handY);
    }

    /**
     * Swapping the source corners in the else branch turns the image by 180 degrees.
     */
    protected static void drawCard(Graphics g, int index, int x, int y) {

        if (mirrored[index])
            g.drawImage(images.getImage(index), x, y, x + images.getCardWidth(), y + images.getCardHeight(),
                0, 0, images.getCardWidth(), images.getCardHeight(), panel);
        else
            g.drawImage(images.getImage(index), x, y, x + images.getCardWidth(), y + images.getCardHeight(),
                images.getCardWidth(), images.getCardHeight(), 0, 0, panel);
    }

    /**
     * Draws only the left strip of a card, spacing plus overlap wide, which is the part left
     * visible when the next card covers the rest.
     */
    protected static void drawOverlappedCard(Graphics g, int index, int x, int y) {

        if (mirrored[index])
            g.drawImage(images.getImage(index), x, y,
                x + images.getCardSpacing() + images.getCardOverlap(), y + images.getCardHeight(), 0,
                0,
                images.getCardSpacing() + images.getCardOverlap(), images.getCardHeight(), panel);
        else
            g.drawImage(images.getImage(index), x, y,
                x + images.getCardSpacing() + images.getCardOverlap(), y + images.getCardHeight(), images.getCardWidth(),
                images.getCardHeight(),
                images.getCardWidth() - (images.getCardSpacing() + images.getCardOverlap()), 0, panel);
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    /**
     * Acts only on the platform's popup trigger, which is why both press and release call it.
     * Enabled actions are added in reverse button order, and the menu shows only if at least one
     * is enabled. Consuming the event lets subclasses such as SeatPanel skip their own click
     * handling.
     */
    protected final void showPopup(MouseEvent me) {
        if (me.isPopupTrigger()) {
            JButton[] buttons = buttonSource.currentButtons();
            if (buttons.length > 0) {
                JPopupMenu popup = new JPopupMenu();

                if (labelKey != null)
                    popup.setLabel(resources.getString(labelKey).trim());

                // On teste si on va afficher le menu.

                boolean hide = true;

                int buttonsLen = buttons.length;
                Action action;

                for (int i = buttonsLen - 1; i >= 0; i--) {
                    if ((action = buttons[i].getAction()).isEnabled()) {
                        popup.add(new JMenuItem(action));
                        hide = false;
                    }
                }

                if (!hide) {
                    popup.show(me.getComponent(), me.getX(), me.getY());
                    me.consume();
                }

            }
        }
    }

    public void mousePressed(MouseEvent me) {
        if (me.getButton() == MouseEvent.BUTTON1) {
            pressX = me.getX();
            pressY = me.getY();
        }

        showPopup(me);
    }

    public void mouseReleased(MouseEvent me) {
        showPopup(me);
    }

    public void mouseDragged(MouseEvent me) {
    }

    // Permet de modifier le curseur en fonction de son emplacement.
    public void mouseMoved(MouseEvent me) {
        int x = me.getX(), y = me.getY();
        for (int c = 0; c < cursors.length; c++)
            for (int h = 0; h < hitCounts[c]; h++)
                if (hitBoxes[c][h].contains(x, y)) {
                    setHoverCursor(c);
                    return;
                }

        setHoverCursor( -1);
    }

    /**
     * The base version only clears the hit boxes; subclasses add their own boxes after this.
     */
    public void refresh() {
        clearHitBoxes();
    }

    /**
     * setCursor is called only when the index changes; -1 means the default cursor.
     */
    public static void setHoverCursor(int index) {
        if (index != hoverIndex) {
            if (index == -1) {
                panel.setCursor(Cursor.getDefaultCursor());
            }
            else {
                panel.setCursor(cursors[index]);
            }

            hoverIndex = index;
        }
    }

    protected static void clearHitBoxes() {
        for (int i = 0; i < hitCounts.length; i++)
            hitCounts[i] = 0;
    }

    /**
     * A new box whose x starts exactly where a box with the same y ends is merged into it by
     * widening it; the height is not compared. For example, (10, 5, 20, h) then (30, 5, 20, h)
     * leaves one box (10, 5, 40, h).
     */
    protected static void addHitBox(int index, int x, int y, int width,
        int height) {

        for (int i = 0; i < hitCounts[index]; i++) {
            Rectangle hitBox = hitBoxes[index][i];

            if (hitBox.y == y)
                if (hitBox.x + hitBox.width == x) {
                    hitBoxes[index][i].width += width;
                    return;
                }
        }

        hitBoxes[index][hitCounts[index]] = new Rectangle(x, y, width, height);
        hitCounts[index]++;
    }

    /**
     * Takes effect on the next call to layout or layoutSeats.
     */
    public static void setLeftMargin(int width) {
        leftMargin = width;
    }

    /**
     * Puts the hand row on the bottom edge and centres six card widths right of leftMargin, and
     * two card heights vertically, clamping at the margin and at 0. For example, width 800, margin
     * 100 and card width 80 give handX = 100 + (800 - 100 - 480) / 2 = 210; height 600 and card
     * height 120 give handY = 180.
     */
    static void layout() {
        int width = panel.getWidth();
        int height = panel.getHeight();

        originX = 0;
        originY = height - images.getCardHeight();

        handX = leftMargin + (width - leftMargin - images.getCardWidth() * 6) / 2;

        if (handX < leftMargin)
            handX = leftMargin;

        handY = (height - 2 * images.getCardHeight()) / 2;

        if (handY < 0)
            handY = 0;
    }

    public static void setButtonSource(StateButtonsPanel buttonPanel) {
        buttonSource = buttonPanel;
    }
}
