/*
 * Panel with four seats, each a card slot with a name label, drawn above the sorted hand row.
 * setup stores the round's data and rebuilds the hit boxes, and layoutSeats fixes the positions
 * from the card size and left margin. When a listener is set, a left-button release anywhere that
 * no popup consumed calls onClick(-1). A pending task runs once, queued on the event thread after
 * the next paint.
 */
package net.WelmeRo.game;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.font.LineMetrics;

import javax.swing.SwingUtilities;

import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Player;

class SeatPanel extends CardPanel {
    /**
     * One card per seat 0 to 3; a null entry leaves that seat's slot empty.
     */
    private Card[] seatCards;
    /**
     * Seat whose card gets a red ring; a value outside 0 to 3 marks none.
     */
    private int highlightSeat;

    protected ClickHandler listener;

    private Player[] seatLabels;
    /**
     * This seat's label is drawn white on black instead of black on white.
     */
    private int takerSeat;

    protected int currentSeat;

    /**
     * Top-left of each seat's card slot, set by layoutSeats.
     */
    protected int[] seatX = new int[4], seatY = new int[4];

    /**
     * Anchor of each name label; drawSeats shifts it per seat before drawing.
     */
    private int[] labelX = new int[4], labelY = new int[4];

    private static final Color
        seatColor = new Color(0, 192, 0),
        currentSeatColor = new Color(0, 96, 0),
        alertColor = new Color(192, 0, 0);

    /**
     * False while a task waits for the next paint.
     */
    private boolean ready = true;

    private Runnable pendingTask;

    /**
     Constructs a new seat panel with no popup label.
     */
    SeatPanel() {
        this(null);
    }

    /**
     Constructs a new seat panel with the specified popup label key.
     */
    SeatPanel(String labelKey) {
        super(labelKey);
    }

    /**
     * setCards sorts the hand and clears the hit boxes, and refresh runs after the listener is
     * stored, so the full-panel hit box exists only when there is a listener.
     */
    final void setup(Card[] handCards, Card[] _seatCards, int _highlightSeat,
                     Player[] _seatLabels, int _takerSeat, int _currentSeat,
                     ClickHandler aListener) {
        setCards(handCards);
        seatCards = _seatCards;
        highlightSeat = _highlightSeat;
        seatLabels = _seatLabels;
        takerSeat = _takerSeat;
        currentSeat = _currentSeat;

        listener = aListener;
        refresh();
    }

    /**
     * A second call before the next paint replaces the first task, which then never runs.
     */
    final void setPendingTask(Runnable task) {
        pendingTask = task;
        ready = false;
    }

    @Override
    public void paint(Graphics g) {

        drawSeats(g);

        if (cards != null)
            drawCards(g, false);

        // The flag is reset first so the task is queued only once, and invokeLater runs it after
        // this paint has returned.
        if (!ready) {
            ready = true;
            SwingUtilities.invokeLater(pendingTask);
        }
    }

    /**
     * The label box height h is the font height plus one. Seats 0 and 3 move their label down by h
     * + 1, and seats 2 and 3 shift it left by its width + 3 so it ends at the anchor. For example,
     * font height 15 gives h = 16, and seat 0's box then starts one pixel below labelY.
     */
    protected final void drawSeats(Graphics g) {
        FontMetrics fm = g.getFontMetrics();

        int h = fm.getHeight();
        h++;

        for (int s = 0; s < 4; s++) {
            g.setColor((s == currentSeat) ? currentSeatColor : seatColor);

            // Green frame reaching 4 pixels past the card on every side, drawn for every seat even
            // when it has no card.
            g.fillRect(seatX[s] - 4, seatY[s] - 4, images.getCardWidth() + 8,
                images.getCardHeight() + 8);

            if (seatCards[s] != null) {

                if (s == highlightSeat) {
                    g.setColor(alertColor);
                    g.fillRect(seatX[s] - 2, seatY[s] - 2,
                        images.getCardWidth() + 4, images.getCardHeight() + 4);
                }
                drawCard(g, images.getImageIndex(seatCards[s]), seatX[s],
                    seatY[s]);
            }

            int x2 = labelX[s], y2 = labelY[s];

            if (s == 0 || s == 3)
                y2 += h + 1;

            int nameWidth = fm.stringWidth(seatLabels[s].getName());

            if (s == 2 || s == 3)
                x2 -= nameWidth + 3;

            String name = seatLabels[s].getName();

            LineMetrics lm = fm.getLineMetrics(name, g);

            g.setColor((s == takerSeat) ? Color.black : Color.white);
            g.fillRect(x2, y2 - h, nameWidth + 2, h);

            g.setColor((s == takerSeat) ? Color.white : Color.black);
            g.drawRect(x2, y2 - h, nameWidth + 2, h);
            g.drawString(name, x2 + 1, (int)(y2 - lm.getDescent()));
        }
    }

    /**
     * A popup that was shown consumes the event and cancels the click. A left-button release with
     * a listener resets the cursor and reports -1, whatever point was clicked.
     */
    public void mouseReleased(MouseEvent e) {
        showPopup(e);

        if (e.isConsumed())
            return;

        if (e.getButton() == MouseEvent.BUTTON1) {

            if (listener != null) {
                setHoverCursor( -1);
                listener.onClick( -1);
                return;
            }
        }
    }

    /**
     * One hit box covering the whole panel uses cursor index 4, the "Clic" image loaded by init.
     */
    @Override
    public void refresh() {
        clearHitBoxes();

        if (listener != null)
            addHitBox(4, 0, 0, panel.getWidth(), panel.getHeight());
    }

    /**
     * Lays the seats out as a cross: seat 0 at the top and seat 2 below it in the middle column,
     * with seats 1 and 3 to the left and right, half a card lower. For example, margin 0 and
     * 80x120 cards give seat 0 (118, 4), seat 1 (29, 64), seat 2 (118, 133) and seat 3 (207, 64).
     */
    final void layoutSeats() {

        seatX[0] = leftMargin + 20 + images.getCardWidth() + 18;
        seatY[0] = 4;
        labelX[0] = seatX[0] + images.getCardWidth() + 5;
        labelY[0] = seatY[0] - 4;

        seatX[1] = leftMargin + 20 + 9;
        seatY[1] = seatY[0] + images.getCardHeight() / 2;
        labelX[1] = seatX[1] - 4;
        labelY[1] = seatY[1] - 5;

        seatX[2] = seatX[0];
        seatY[2] = seatY[0] + images.getCardHeight() + 9;
        labelX[2] = seatX[2] - 5;
        labelY[2] = seatY[2] + images.getCardHeight();

        seatX[3] = seatX[1] + 2 * images.getCardWidth() + 18;
        seatY[3] = seatY[1];
        labelX[3] = seatX[3] + images.getCardWidth() + 4;
        labelY[3] = seatY[3] + images.getCardHeight() + 5;
    }
}
