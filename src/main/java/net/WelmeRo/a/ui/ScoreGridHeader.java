/*
 * Paints the strip above the score grid. A first row of player names and a second row of signed
 * totals are each centred in the player's column, with the highest total in bold, and a rule runs
 * along the bottom edge. All geometry (left margin, column width, cell height) comes from the
 * owning grid, and the names and scores come from the grid's score table. That table calls
 * onChange, so the header repaints whenever scores change.
 */
package net.WelmeRo.a.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import javax.swing.JPanel;

import net.WelmeRo.game2.GameListener;

/** The header of the score grid.
* It shows each player's name and total, the best total being drawn in bold.
**/

final class ScoreGridHeader extends JPanel implements GameListener {
private final ScoreGrid grid;


ScoreGridHeader(ScoreGrid p_grid)  {
	super();
	grid = p_grid;
	// The header sets the grid's total width as margin plus column count times column width; the
	// preferred width and the bottom rule both use this value.
	grid.setGridWidth(grid.getLeftMargin() + grid.getLastCols() * grid.getColumnWidth());
	
	// Two cell rows plus one pixel for the bottom rule.
	this.setPreferredSize(new Dimension(grid.getGridWidth(), 2 * grid.getCellHeight() + 1));
	grid.getScoreTable().addListener(this);
	}
// scoregridheader.


public final void paintComponent(Graphics mainRendition) {
	super.paintComponent(mainRendition);
	Graphics2D rendition = (Graphics2D) mainRendition;
	FontRenderContext renderContext = rendition.getFontRenderContext();
	FontMetrics metrics = mainRendition.getFontMetrics();
	int y = grid.getCellHeight() - 3;
	for (int n = 0; n < grid.getScoreTable().getPlayerCount(); n++) {
		int x = grid.getLeftMargin() + n * grid.getColumnWidth();
		mainRendition.drawString(grid.getScoreTable().getNames()[n], x + (grid.getColumnWidth() - metrics.stringWidth(grid.getScoreTable().getNames()[n])) / 2, y);
		}
	y = 2 * grid.getCellHeight() - 2;
	long maxScore = grid.getScoreTable().getMaxScore();
	for (int n = 0; n < grid.getScoreTable().getPlayerCount(); n++) {
		long value = grid.getScoreTable().getScore(n);
		// Non-negative totals get a leading plus, so 0 shows as "+0" and 12 as "+12"; negatives
		// keep their own minus.
		String text = new StringBuffer().append((value >= 0)?"+":"").append(value).toString();
		// Every total equal to the maximum is bold, so tied leaders are all highlighted.
		if (value == maxScore) {
			TextLayout layout = new TextLayout(text, BasePanel.boldFont, renderContext);
			// Centring uses the bold layout's own bounds, because the plain font metrics would
			// measure a different width.
			layout.draw(rendition, grid.getLeftMargin() + n * grid.getColumnWidth() + (grid.getColumnWidth() - (int) layout.getBounds().getWidth()) / 2, y);
			}
		else mainRendition.drawString(text, grid.getLeftMargin() + n * grid.getColumnWidth() + (grid.getColumnWidth() - metrics.stringWidth(text)) / 2, y);
		}
	y = getHeight() - 1;
	mainRendition.drawLine(0, y, grid.getGridWidth(), y);
	}
// paintComponent()


public final void onChange() {
	this.repaint();
	}
// onChange()
}
// scoregridheader
