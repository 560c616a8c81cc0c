package net.WelmeRo.game;

import java.awt.Graphics;

import net.WelmeRo.game2.TarotGame;

/**
 * This class represents a panel which displays a row of cards.
 */
final class CardStrip extends SeatPanel implements HandfulChoiceListener
{

    /**
     * A tarot game in this CardStrip.
     */
    private TarotGame source;

    /**
     * The underlying model.
     */
    private HandfulChoice model;

    /**
     * Flags telling for each position whether its card is drawn raised.
     */
    private boolean [] visible;

    /**
     * Constructs a new CardStrip for the specified game and model.
     *
     * @param tarot the tarot game.
     * @param bids the model observed by this CardStrip.
     */
    CardStrip (final TarotGame tarot, final HandfulChoice bids)
    {
        source = tarot;
        model = bids;
        bids.addListener(this);
        visible = source.previewHandful(bids.getHandful());
    }

    /**
     * Renders this CardStrip.
     *
     * @param g the graphics context onto which this CardStrip will be rendered.
     */
    public final void paint (final Graphics g)
    {
        drawSeats(g);

        // Paints the cards, overlapping the next one when it is on the same row.
        final int length = cards.length;

        for (int i = 0; i < length; i++)
        {
            final int card = images.getCardOffset(cards[i]);

            if (visible[sortedIndex[i]])
            {
                if (i == length - 1 || !visible[sortedIndex[i + 1]])
                {
                    drawCard(g, card, 0 + i * images.getSpacing(), originY - 20);
                }
                else
                {
                    drawOverlappedCard(g, card, 0 + i * images.getSpacing(), originY - 20);
                }
            }
            else
            {
                if (i == length - 1 || visible[sortedIndex[i + 1]])
                {
                    drawCard(g, card, 0 + i * images.getSpacing(), originY);
                }
                else
                {
                    drawOverlappedCard(g, card, 0 + i * images.getSpacing(), originY);
                }
            }
        }
    }

    /**
     * Changes the visibility of cards, and repaints this CardStrip.
     */
    public final void update ()
    {
        visible = source.previewHandful(model.getHandful());
        panel.repaint();
    }
}
// end of CardStrip.java
