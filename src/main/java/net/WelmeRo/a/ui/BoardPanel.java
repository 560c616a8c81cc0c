package net.WelmeRo.a.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import net.WelmeRo.game.CardImages;
import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.DealListener;
import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.Game;
import net.WelmeRo.game2.Refreshable;
import net.WelmeRo.game2.Trick;

import jaltara.gui.tools.Resources;

/**
 * Panel for the display of the results of each trick for a given deal.
 */
public final class BoardPanel extends BasePanel
	implements Scrollable, StateListener, Refreshable, DealListener
{
	/** Deal being viewed. */
	private Deal deal;
	/** Game State being viewed. */
	private Game data;
	
	/** Default for the deal being viewed, used for reset. */
	private Deal defaultDeal;
	
	/** Default for game State being viewed, used for reset. */
	private Game defaultData;

	/** Height of a deal row on the board panel. */
	private int rowHeight;

	/** Width of a cell on the board panel. */
	private int cellUnit;

	/** Width of a margin on the board panel. */
	private int marginWidth;

	/** Width of a trick column on the board panel. */
	private int columnWidth;

	/** Total width of the board panel. */
	private int width;

	/**
	 * Creates the actual view for the score dialog. Note that the component returned by
	 *   this method is a JScrollPane that wraps the {@link BoardPanel}, the actual board
	 *   panel component for this application.
	 * @param stats game state source for this view
	 * @param deal deal source for this view
	 * @param scoreGrid score grid at the buttom of this view
	 * @param resources internationalisation resources
	 * @param settings settings of this application instance
	 * @param cardImages card background image resource
	 * @return the component for the score dialog
	 */
	public static JComponent createView(final Game stats, Deal deal,
		final ScoreGrid scoreGrid, final Resources resources,
		final Settings settings, final CardImages cardImages)
	{
		final BoardPanel panel = new BoardPanel(stats, deal, scoreGrid,
			resources, cardImages);
		JScrollPane result = new JScrollPane(panel,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		Dimension maximumSize = new Dimension(
			panel.width + 6 * panel.marginWidth / 4,
			23 * panel.rowHeight + panel.rowHeight / 2);
		Dimension preferredSize;
		String gamePrefs = settings.getProperty("view.game.size");
		if ("default".equals(gamePrefs))
		{
			preferredSize = maximumSize;
		}
		else
		{
			StringTokenizer tok = new StringTokenizer(gamePrefs, ",");
			preferredSize = new Dimension(
				Integer.parseInt(tok.nextToken().trim()),
				Integer.parseInt(tok.nextToken().trim()));
		}
		result.setPreferredSize(preferredSize);
		result.setMaximumSize(maximumSize);
		result.setMinimumSize(new Dimension(
			panel.width + 6 * panel.marginWidth / 4,
			4 * panel.rowHeight));
		result.addComponentListener(new GameSizeListener(settings, result));
		return result;
	}

	/**
	 * Private constructor, for use by factory only.
	 * @param stats game stats model for the current deal
	 * @param deal the current deal
	 * @param scoreGrid score grid at the buttom of this view
	 * @param resources internationalisation resources
	 * @param cardImages card background image resource
	 */
	private BoardPanel(final Game stats, Deal deal, final ScoreGrid scoreGrid,
		final Resources resources, final CardImages cardImages)
	{
		super(resources, cardImages);
		this.deal = deal;
		this.data = stats;
		
		defaultDeal = deal;
		defaultData = stats;

		rowHeight = plainFont.getSize() + 3;
		cellUnit = (plainFont.getSize()+ plainFont.getSize()/2 - 2)  / 2;
		marginWidth = 3 * cellUnit;
		columnWidth = 5 * cellUnit;
		width = 2 * marginWidth + 7 * columnWidth;
		setPreferredSize(new Dimension(width, 21 * rowHeight));
		stats.addListener(this);
		deal.addListener(this);
		scoreGrid.addListener(this);
	}

	/** {@inheritDoc} */
	@Override
    public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		for (int row = 0; row < 21; ++row)
		{
			int y = (row + 1) * rowHeight;
			if (row < 19) g.drawLine(0, y, width, y);
			if (row > 0 && row < 19)
				g.drawString(Integer.toString(row),
					cellUnit / 2 + (row < 10 ? cellUnit : 0),
					(row + 1) * rowHeight - 2);
		}
		g.drawLine(marginWidth, rowHeight, marginWidth, 19 * rowHeight);
		g.drawLine(width - marginWidth, rowHeight, width - marginWidth, 19 * rowHeight);
		String[] names = data.getPlayerNames();
		if (data.getTaker() > -1)
		{
			FontMetrics fm = g.getFontMetrics();
			int dealer = deal.getDealer();
			int taker = data.getTaker();
			for (int seat = 0; seat < 7; ++seat)
			{
				int cell = (dealer + seat) % 4;
				if (cell != taker)
				{
					g.drawString(names[cell],
						marginWidth + seat * columnWidth
							+ (columnWidth - fm.stringWidth(names[cell])) / 2,
						rowHeight - 3);
					continue;
				}
				Graphics2D g2D = (Graphics2D) g;
		        FontRenderContext frc = g2D.getFontRenderContext();
		        TextLayout layout = new TextLayout(names[cell],
		        	boldFont, frc);
		        int layoutWidth = (int) layout.getBounds().getWidth();
		        layout.draw(g2D, marginWidth + seat * columnWidth
						+ (columnWidth - layoutWidth) / 2,
					rowHeight - 3);
			}
			int imageWidth = cardImages.getSuitImage(1).getWidth(this);
			int hPadding = imageWidth / 4;
			int wPadding = fm.stringWidth("8");
			int textStart = wPadding + hPadding + imageWidth;
			int offset = textStart
				+ (columnWidth - textStart) / 2 - imageWidth;
			String colours = resources.getString("colours.characters");
			Trick[] tricks = data.getTricks();
			int[] trickScores = data.getTrickScores();
			int trickCount = data.getTrickCount();
			for (int trick = 0; trick < trickCount; ++trick)
			{
				int offsetSeat = (4 + tricks[trick].getLeader() - dealer) % 4;
				Card[] cards = tricks[trick].getCards();
				boolean first4 = true;
				if (trick == trickCount - 1)
				{
					for (int cell = 0; cell < 4; ++cell)
					{
						if (cards[cell] == null)
						{
							first4 = false;
							break;
						}
					}
				}
				if (!first4) continue;
				for (int cell = 0; cell < 4; ++cell)
				{
					int rank = cards[cell].getRank();
					int x = marginWidth + (offsetSeat + cell) * columnWidth;
					if (cards[cell].isTrumpSuit())
					{
						Graphics2D g2D = (Graphics2D) g;
				        FontRenderContext frc = g2D.getFontRenderContext();
				        TextLayout layout = new TextLayout(
							rank > 0 ?
								Integer.toString(rank) :
								"Ex",
							boldFont, frc);
				        int layoutWidth = (int) layout.getBounds().getWidth();
				        layout.draw(g2D, x + (columnWidth - layoutWidth) / 2,
							(trick + 2) * rowHeight - 2);
						continue;
					}
					g.drawString(rank < 11 ?
							Integer.toString(rank) :
							"" + colours.charAt(rank - 11),
						x + offset - wPadding - hPadding
							- (rank == 10 ? wPadding : 0),
						(trick + 2) * rowHeight - 2);
					drawCardSlot((Graphics2D) g, cards[cell].getSuit(),
						x + offset,
						(trick + 1) * rowHeight + 2,
						-1);
				}
				if (trickScores[trick] == 0) continue;
				g.drawString(Integer.toString(trickScores[trick]),
					width - marginWidth + cellUnit / 2
						+ (trickScores[trick] < 10 ? cellUnit : 0),
					(trick + 2) * rowHeight - 2);
			}
			if (trickCount == 18)
			{
				String discard = resources.getString("gamePanel.discard");
				int discardStart = fm.stringWidth(discard) + 5;
				g.drawString(discard,
					width - marginWidth - discardStart, 20 * rowHeight - 2);
				g.drawString(Integer.toString(data.getPoints()),
					width - marginWidth + cellUnit / 2
						+ (data.getPoints() < 10 ? cellUnit : 0),
					20 * rowHeight - 2);
				String total = resources.getString("gamePanel.total");
				int totalStart = fm.stringWidth(total) + 5;
				g.drawString(total,
					width - marginWidth - totalStart, 21 * rowHeight - 2);
				g.drawString(Integer.toString(data.getScoreTotal()),
					width - marginWidth + cellUnit / 2
						+ (data.getScoreTotal() < 10 ? cellUnit : 0),
					21 * rowHeight - 2);
			}
			if (data.getTaker() == -1) return;
			g.drawString(resources.getString(bidKeys[data.getBid()]) + ' '
				+ names[data.getTaker()],
				cellUnit / 2, 21 * rowHeight - 2);
		}
	}

	/** {@inheritDoc} */
	public final void refresh()
	{
		resetState();
		int row = data.getTrickCount();
		if (row == 18) row = 20;
		scrollRectToVisible(new Rectangle(0, row * rowHeight,
			width, rowHeight));
		repaint();
	}

	/** {@inheritDoc} */
	public final void apply()
	{
		resetState();
		repaint();
	}

	/** {@inheritDoc} */
	public final void changeState(Deal deal, Game stats)
	{
		if (deal == null)
		{
			if (this.deal != defaultDeal)
			{
				resetState();
				repaint();
			}
		}
		else
		{
			if (deal != this.deal || stats != data)
			{
				this.deal = deal;
				this.data = stats;
				repaint();
			}
		}
	}

	/**
	 * Resets the deal and data changes to their defaults.
	 */
	private void resetState()
	{
		if (deal != defaultDeal)
		{
			this.deal = defaultDeal;
			this.data = defaultData;
		}
	}

	/** {@inheritDoc} */
	public final Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	/** {@inheritDoc} */
	public final int getScrollableBlockIncrement(Rectangle visibleRect,
		int orientation, int direction)
	{
		if (orientation == SwingConstants.HORIZONTAL)
		{
			return visibleRect.width - columnWidth;
		}
		else
		{
			return visibleRect.height - rowHeight;
		}
	}

	/** {@inheritDoc} */
	public final boolean getScrollableTracksViewportHeight()
	{
		return false;
	}

	/** {@inheritDoc} */
	public final boolean getScrollableTracksViewportWidth()
	{
		return false;
	}

	/** {@inheritDoc} */
	public final int getScrollableUnitIncrement(Rectangle visibleRect,
		int orientation, int direction)
	{
		int position, quantity, unit, offset;
		if (orientation == SwingConstants.HORIZONTAL)
		{
			position = visibleRect.x;
			quantity = visibleRect.width;
			unit = columnWidth;
			offset = marginWidth;
		}
		else
		{
			position = visibleRect.y;
			quantity = visibleRect.height;
			unit = rowHeight;
			offset = 0;
		}
		// If direction < 0 we're moving up/left.
		if (direction < 0)
		{
			if (position < offset) return position;
			int rest = (position - offset) % unit;
			// If rest == 0 we are already aligned.
			if (rest == 0) return unit;
			return rest;
		}
		int rest = (position - offset + quantity) % unit;
		if (rest == 0) return unit;
		return unit - rest;
	}
}
