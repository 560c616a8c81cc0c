package net.WelmeRo.a.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import net.WelmeRo.game.CardImages;
import net.WelmeRo.game2.Refreshable;

import jaltara.gui.tools.Resources;

/**
 * A panel that contains a detailed grid for the results of the current hand
 */
final class ScoreGridPanel extends BasePanel implements Refreshable
{
	/** Height of a deal row on the grid panel. */
	private int rowHeight;

	/** Size of a cell on the grid panel. */
	private int cellSize;

	/** The padding between two grids on the same row */
	private int margin;

	/** Horizontal offset for the various grids that will appear on the panel */
	private final int[] xOffsets = {-1, 0, 1, 1, 0};

	/** Vertical offset for the various grids that will appear on the panel */
	private final int[] yOffsets = {-1, 1, 1, 2, 2};

	/** The panel that contains this display panel. */
	private final InfoPanel owner;

	/**
	 * Constructor.
	 * @param owner the panel that contains this display panel
	 * @param resources internationalisation resources
	 * @param cardImages card background image resource
	 */
	ScoreGridPanel(final InfoPanel owner, final Resources resources,
		final CardImages cardImages)
	{
		super(resources, cardImages);
		this.owner = owner;
		InfoPanel.getGame(owner).getCurrentGame().addListener(this);
		rowHeight = plainFont.getSize() + 1;
		cellSize = (plainFont.getSize() + plainFont.getSize() / 2 - 2) / 2;
		margin = cellSize / 4;
		setPreferredSize(new Dimension(preferredWidth(), 15 * rowHeight + 6));
	}

	/** {@inheritDoc} */
	@Override
    public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int state = InfoPanel.getGame(owner).getState();
		if (state != 12 && state != 13 &&state !=14)
			return;
		Graphics2D g2D = (Graphics2D) g;
		int[][][] bidMatrix = InfoPanel.getGame(owner).getBidMatrix();
		boolean[][] validPlays = InfoPanel.getGame(owner).getValidPlays();

		// We first display the bid grid, and then the various grids
		// corresponding to each suit.
		//   First draw the dividing lines
		g2D.drawLine(0, 0, getWidth(), 0);
		g2D.drawLine(0, 5 * rowHeight + 2, getWidth(), 5 * rowHeight + 2);
		g2D.drawLine(0, 10 * rowHeight + 4, getWidth(), 10 * rowHeight + 4);
		g2D.drawLine(getWidth() / 2, 5 * rowHeight + 2, getWidth() / 2,getHeight());
		//   Next display the bid grid
		drawCardSlot(g2D, 0, 3, 2, plainFont.getSize());
		int eachSize = (getWidth() - 2 - margin) / 23;
		for (int col = 0; col < 22; ++col)
		{
			if (validPlays[0][col]) continue;
			drawCentered(g2D, col > 0 ? Integer.toString(col) : "Ex",
				margin + 1 + (col + 1) * eachSize, rowHeight, eachSize);
		}
		String cardinal = resources.getString("cardinal.initials");
		drawGrid(g2D, bidMatrix[0], validPlays[0], 0, 21,
			cardinal, 0, rowHeight + 1, eachSize);
		//   Next, display the other grids
		String keys = resources.getString("colours.characters");
		eachSize = getWidth() / 2 / 15;
		for (int suit = 1; suit <= 4; ++suit)
		{
			int x = this.xOffsets[suit] * getWidth() / 2 + 1;
			int y = this.yOffsets[suit] * (5 * rowHeight + 2);
			drawCardSlot(g2D, suit, x + 2, y, rowHeight);
			for (int col = 0; col < 14; ++col)
			{
				if (validPlays[suit][col + 1]) continue;
				drawCentered(g2D,
					col < 10 ? Integer.toString(col + 1) : "" + keys.charAt(col - 10),
					x + margin + 1 + (col + 1) * eachSize, y + rowHeight, eachSize);
			}
			drawGrid(g2D, bidMatrix[suit], validPlays[suit], 1, 14,
				cardinal, x, y + rowHeight, eachSize);
		}
	}

	/**
	 * Draws the details grid.
	 * @param g2D Graphics container for drawing
	 * @param gridMatrix the matrix being displayed
	 * @param validPlays flags of the cells to leave empty
	 * @param start first grid element
	 * @param end last grid element
	 * @param cardinal initials of the four row labels
	 * @param x the horizontal offset for the grid on the panel
	 * @param y the vertical offset for the grid on the panel
	 * @param eachSize cell size for the game grid
	 */
	private void drawGrid(Graphics2D g2D, int[][] gridMatrix, boolean[] validPlays,
		int start, int end, String cardinal, int x, int y, int eachSize)
	{
		String symbols = "O+-x.";
		for (int row = 0; row < 4; ++row)
		{
			drawCentered(g2D, "" + cardinal.charAt(row),
				x + 1,	y + (row + 1) * rowHeight, eachSize);
			for (int col = start; col <= end; ++col)
			{
				if (validPlays[col]) continue;
				drawCentered(g2D, "" + symbols.charAt(gridMatrix[col][row]),
					x + (col - start + 1) * eachSize + 1 + margin, y + (row + 1) * rowHeight, eachSize);
			}
		}
	}

	/**
	 * Centers a text on a grid cell
	 * @param g2D Graphics container for drawing
	 * @param s the text to write
	 * @param x left edge of the cell
	 * @param y vertical position of the text
	 * @param cellWidth width of the cell
	 */
	private static void drawCentered(Graphics2D g2D, String s, int x, int y,
							int cellWidth)
	{
		g2D.drawString(s, x + (cellWidth - g2D.getFontMetrics().stringWidth(s)) / 2,
					y);
	}


	/** {@inheritDoc} */
	public final void refresh()
	{
		repaint();
	}

	/**
	 * Panel width for the layout of the various containing panels
	 * @return the preferred score panel width
	 */
	private int preferredWidth()
	{
		return 2 * ((cellSize + cellSize / 2) * 15 + margin + 2 + 1);
	}

	/**
	 * @param panel the grid panel
	 * @return the preferred width of the panel
	 */
	static int getPreferredWidth(ScoreGridPanel panel)
	{
		return panel.preferredWidth();
	}

}
