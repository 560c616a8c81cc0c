/*
 * Draws a filled square with the four cardinal initials and, around it, text labels for each seat
 * that depend on the game state: the dealer and bids so far, the leader, handful and slam
 * announcements, or the taker's current bid. Layout is fixed in the constructor from the font
 * size. drawLabel stacks the labels of a seat, starting at the seat's base y on each paint and
 * moving by that seat's step, so seat 0 labels grow upward and the others downward. The panel
 * repaints on every game state change.
 */
package net.WelmeRo.actions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.LineMetrics;

import javax.swing.JPanel;

import net.WelmeRo.game2.Game;
import net.WelmeRo.game2.Listener;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

final class CompassPanel extends JPanel implements Listener {
	/**
	 * Full bid names indexed by bid code, used for seats 0 and 2.
	 */
	private static final String[] bidLabels = {
		"bid.pass",
		"bid.take",
		"bid.guard",
		"bid.guardWithout",
		"bid.guardAgainst",
	};

	/**
	 * Shorter keys for the two last bids, used for seats 1 and 3 beside the square.
	 */
	private static final String[] bidLabelsAlt = {
		"bid.pass",
		"bid.take",
		"bid.guard",
		"info.bid.guardWithout.short",
		"info.bid.guardAgainst.short",
	};

	/**
	 * Indexed by handful value; drawAnnouncements skips value 1.
	 */
	private static final String[] handfulKeys = {
		"",
		"", // No handful, never drawn
		"info.handful.simple",
		"info.handful.double",
		"info.handful.triple",
	};

	private Resources resources;
	private TarotGame state;

	private int cardX;
	private int cardY;
	private int cardSize;
	
	/**
	 * Four characters; characters 0 to 3 are drawn at the top, left, bottom and right of the
	 * square.
	 */
	private String initials;

	private int fontSize;

	private int[] labelX = new int[4];
	private int[] labelY = new int[4];
	private int[] nextY = new int[4];
	private int[] stepY = new int[4];

	public CompassPanel(Resources resources, TarotGame state)
	{
		this.resources = resources;
		this.state = state;
		// With a font of size 12, fontSize is 14, cardY and cardSize are 42 and cardX is 63,
		// giving a preferred size of 168 by 126.
		fontSize = getFont().getSize() + 2;
		cardY = 3*fontSize;
		cardX = cardY + cardY/2;
		cardSize = cardY;
		setPreferredSize(new Dimension(2*cardX + cardSize, 2*cardY + cardSize));

		initials = resources.getString("cardinal.initials");

		// Negative x means the label is right-aligned to -x
		labelX[0] = cardX;
		// Seat 1 sits left of the square, its text ending 5 pixels before the square's left edge.
		labelX[1] = -(cardX - 5);
		labelX[2] = labelX[0];
		labelX[3] = cardX + cardSize + 5;

		// Seat 0 starts just above the square and steps upward, seat 2 starts one line below the
		// square, and seats 1 and 3 start one line below the square's top edge.
		labelY[0] = cardY - 2;
		labelY[1] = cardY + fontSize;
		labelY[2] = cardY + cardSize + fontSize;
		labelY[3] = labelY[1];

		stepY[0] = -fontSize;
		stepY[1] = fontSize;
		stepY[2] = fontSize;
		stepY[3] = fontSize;
		state.addStateListener(this);
	}

	public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		// The stacking positions are reset on each paint; without this, labels would drift further
		// on every repaint.
		for (int i = 0; i < 4; i++) {
			nextY[i] = labelY[i];
		}

		{ // Draw square and compass initials
			Graphics g2 = g;
			g2.fillRect(cardX, cardY, cardSize, cardSize);
			g2.setColor(Color.WHITE);
			FontMetrics metrics = g2.getFontMetrics();
			int x;
			LineMetrics lineMetrics;

			String s;

			s = initials.substring(0, 1);
			// Top initial: centred horizontally, with its baseline one font line below the top
			// edge.
			x = cardX + (cardSize - metrics.stringWidth(s))/2;
			lineMetrics = metrics.getLineMetrics(s, g2);
			g2.drawString(s,
				x,
				cardY + fontSize - (int)lineMetrics.getDescent() - 1);

			s = initials.substring(1, 2);
			x = cardX + 2;
			lineMetrics = metrics.getLineMetrics(s, g2);
			// The left and right initials are centred vertically using line height minus descent.
			g2.drawString(s,
				x,
				cardY + (int)((cardSize + lineMetrics.getHeight()
					- lineMetrics.getDescent())/2) - 1);

			s = initials.substring(2, 3);
			x = cardX + (cardSize - metrics.stringWidth(s))/2;
			lineMetrics = metrics.getLineMetrics(s, g2);
			g2.drawString(s,
				x,
				cardY + cardSize - (int)lineMetrics.getDescent());

			s = initials.substring(3, 4);
			x = cardX + cardSize - metrics.stringWidth(s) - 2;
			lineMetrics = metrics.getLineMetrics(s, g2);
			g2.drawString(s,
				x,
				cardY + (int)((cardSize + lineMetrics.getHeight()
					- lineMetrics.getDescent())/2) - 1);

			// Switches back to black so the labels below are not drawn in the white used for the
			// initials.
			g2.setColor(Color.BLACK);
		}

		// States 0 to 2, 16 and 17 add no labels, and a state outside 0 to 17 throws.
		switch (state.getState()) {

			case 0:
			case 1:
			case 2:
				break;

			case 3:
			case 4:
			case 5:
			case 6:
			{
				// Show the dealer and the bids so far
				drawLabel(g, resources.getString("info.dealer"),
					state.getDeal().getDealer());
				drawBids(g);
				break;
			}

			case 7:
			case 8:
				drawLeader(g);
				drawBids(g);
				break;

			case 9: {
				drawLeader(g);
				drawBids(g);
				drawAnnouncements(g);
				break;
			}

			case 10: 
			case 11: 
			case 12:
			case 13:
			case 14:
			case 15:
			{
				// Print label of the current bid
				int leader = state.getCurrentGame().getTaker();
				// Short labels when the taker sits at seat 1 or 3, matching drawBids.
				String[] bidKeys = 
					(leader == 1 || leader == 3) ? bidLabelsAlt : bidLabels;

				int bid = state.getCurrentGame().getBid();
				drawLabel(g, resources.getString(bidKeys[bid]), leader);

				drawAnnouncements(g);
				break;
			}

			case 16:
			case 17:
				// Nothing to draw here
				break;

			default:
				throw new IllegalArgumentException(
					"Unknown state : " + state.getState());
		}
	}

	/**
	 * A negative labelX right-aligns the text, so for -58 and a text 30 wide the text starts at x
	 * 28; the seat's next line then moves by its step.
	 */
	private void drawLabel(Graphics g, String s, int seat)
	{
		int x;
		x = labelX[seat];

		if (x < 0)
			x = -x - g.getFontMetrics().stringWidth(s);

		g.drawString(s, x, nextY[seat]);
		nextY[seat] += stepY[seat];
	}

	private void drawBids(Graphics g)
	{
		int[] bids = state.getBids();
		int n = state.getBidCount();
		int d = state.getDeal().getDealer();
		for (int i = 0; i < n; i++) {
			// Bidding starts at the seat after the dealer, so with dealer 3 the first bid belongs
			// to seat 0, then seat 1, and so on modulo 4.
			d = (d + 1) % 4;
			String[] bidKeys = 
				(d == 1 || d == 3) ? bidLabelsAlt : bidLabels;
			drawLabel(g, resources.getString(bidKeys[bids[i]]), d);
		}
	}

	private void drawAnnouncements(Graphics g)
	{
		Game gs = state.getCurrentGame();

		// Draw handful announcement for each seat that has one
		for (int i = 0; i < 4; i++) {
			// Value 1 means no handful and is not drawn.
			int handful = gs.getHandfull(i);
			if (handful != 1)
				drawLabel(g, resources.getString(handfulKeys[handful]), i);
		}

		// Draw slam announcement if a slam was announced
		if (gs.isSlam()) {
			drawLabel(g, resources.getString("info.slam-announced"),
				gs.getTaker());
		}
	}

	private void drawLeader(Graphics g)
	{
		drawLabel(g, resources.getString("info.leader"), state.getLeader());
	}

	public final void onStateChanged()
	{
		repaint();
	}
	
}
