/*
 * Draws a score table as a grid, with one row per card count and one column per player. Marked
 * cells show a bid letter, small coloured flag marks, an order value and a weight. Score-table
 * notifications run onChange, which resizes the grid when its dimensions change and rebuilds three
 * rectangles that bound the clickable areas. A click inside them selects a row or cell, finds the
 * matching Deal and Game in the TarotGame, and passes them to every StateListener. Scrolling
 * through Scrollable snaps to cell edges.
 */
package net.WelmeRo.a.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import net.WelmeRo.editor.EditorModel;
import net.WelmeRo.game.CardImages;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.GameListener;
import net.WelmeRo.game2.ScoreTable;
import net.WelmeRo.game2.Game;
import net.WelmeRo.game2.Refreshable;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

public final class ScoreGrid
extends BasePanel
implements MouseListener, MouseMotionListener, Scrollable, Refreshable, GameListener {

  /**
   * Holds StateListener objects; mouseClicked casts every entry to that type.
   */
  private List listeners = new LinkedList();
  private TarotGame scoreSource;
  private ScoreTable scoreTable;
  private EditorModel editorModel;
  /**
   * Dimensions last seen by onChange; updateSize sizes the grid from these, not from the table
   * directly.
   */
  private int lastRows;
  private int lastCols;
  private int gridWidth;
  private int cellHeight;
  private int columnWidth;
  private int leftMargin;
  /**
   * Current selection: row -1 means none, and a row with column -1 selects the whole row.
   */
  private int hoverRow;
  private int hoverCol;
  private int unit;
  private JPanel panel;
  /**
   * Rectangles built as width and height -1 are empty, so contains is false for every point until
   * onChange fills them.
   */
  private Rectangle bidBounds = new Rectangle(-1, -1);
  private Rectangle rowBounds = new Rectangle(-1, -1);
  private Rectangle extraBounds = new Rectangle(-1, -1);

  private static final Color GREEN = new Color(0, 128, 0);
  private static final Color RED = new Color(192, 0, 0);
  private static final Color YELLOW = new Color(255, 255, 0);

  public ScoreGrid(ScoreTable scoreTable, Game statsGame,
                       TarotGame scoreSource, EditorModel editorModel,
                       Resources resources, CardImages cardImages) {
    super(resources, cardImages);
    this.scoreTable = scoreTable;
    this.scoreSource = scoreSource;
    this.editorModel = editorModel;
    scoreTable.addListener(this);
    hoverRow = -1;
    hoverCol = -1;
    // Metrics come from the plain font; at size 12, cellHeight is 15, unit is (12 + 6 - 2) / 2 =
    // 8, leftMargin is 24 and columnWidth is 80.
    cellHeight = plainFont.getSize() + 3;
    unit = (plainFont.getSize() + plainFont.getSize() / 2 - 2) / 2;
    leftMargin = unit * 3;
    columnWidth = unit * 10;
    addMouseListener(this);
    addMouseMotionListener(this);
    statsGame.addListener(this);
    panel = new ScoreGridHeader(this);
  }

  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    for ( int row = 0; row < scoreTable.getCardCount(); row++ ) {
      int y = row * cellHeight;
      graphics.drawLine(0, y, gridWidth, y);
      // Row numbers below 10 are shifted right by one unit so single digits line up with the
      // two-digit ones: at unit 8, "5" starts at x 12 and "10" at x 4.
      graphics.drawString(
        Integer.toString(row + 1),
        unit / 2 + (row < 9 ? unit : 0),
        y + cellHeight - 2
      );
    }
    FontMetrics metrics = graphics.getFontMetrics();
    for ( int col = 0; col < scoreTable.getPlayerCount(); col++ ) {
      int x = leftMargin + col * columnWidth;
      graphics.drawLine(
        x, 0, x, scoreTable.getCardCount() * cellHeight
      );
    }
    FontRenderContext context = ((Graphics2D) graphics).getFontRenderContext();
    String bidInitials = resources.getString("scorePanel.bidInitials");
    // Only rows before the current turn can hold content, even though grid lines are drawn for
    // every card count.
    for ( int row = 0; row < scoreTable.getTurn(); row++ ) {
      for ( int col = 0; col < scoreTable.getPlayerCount(); col++ ) {
        if ( scoreTable.isMarked(row, col) ) {
          // The cursor must be set first: getValue, getFlags, getOrder and getWeight all read the
          // cell it points at.
          scoreTable.setCursor(row, col);
          int x = leftMargin + col * columnWidth + unit / 2;
          int y = (row + 1) * cellHeight;
          int bid;
          // A bid of 0 draws no letter, flags or order; bid n takes the nth character of the
          // localised initials.
          if ( (bid = scoreTable.getValue()) > 0 ) {
            String stringBid = bidInitials.substring(bid - 1, bid);
            TextLayout layout = new TextLayout(stringBid, boldFont, context);
            layout.draw(((Graphics2D) graphics), x, y - 2);
            // Flag bits are drawn as small marks to the right of the bid letter
            char flags;
            // Bits 0 and 1 give a small top mark, green unless bit 1 is set.
            if ( ((flags = scoreTable.getFlags()) & 0x03) != 0 ) {
              int markX = x + 10;
              int markY = y - cellHeight + 3;
              graphics.setColor( ((flags & 0x02) == 0) ? GREEN : RED);
              graphics.drawLine(markX, markY    , markX + 2, markY    );
              graphics.drawLine(markX, markY + 2, markX + 2, markY + 2);
              graphics.drawLine(markX + 1, markY + 1, markX + 1, markY + 1);
            }
            // Bits 2 to 4 give a middle bar whose colour follows the highest of these bits that is
            // set: bit 4 red, bit 3 yellow, bit 2 alone green.
            if ( (flags & 0x1c) != 0 ) {
              int markX = x + 10;
              int markY = y - cellHeight + 8;
              if ( (flags & 0x10) != 0 ) {
                graphics.setColor(RED);
              } else if ( (flags & 0x08) != 0 ) {
                graphics.setColor(YELLOW);
              } else {
                graphics.setColor(GREEN);
              }
              graphics.drawLine(markX, markY    , markX + 2, markY);
              graphics.drawLine(markX, markY + 1, markX + 2, markY + 1);
            }
            // Bits 5 to 7 give short vertical strokes, red when bit 7 is set. Bits 5 and 6 choose
            // how many: 0x20 gives one stroke, 0x40 or neither gives two, and 0x60 gives three.
            if ( (flags & 0xe0) != 0 ) {
              int markX = x + 10;
              int markY = y - cellHeight + 11;
              graphics.setColor( ((flags & 0x80) == 0) ? GREEN : RED);
              graphics.drawLine(markX, markY, markX, markY + 2);
              if ( (flags & 0x60) != 0x20 ) {
                graphics.drawLine(markX + 2, markY, markX + 2, markY + 2);
                if ( (flags & 0x60) == 0x60 ) {
                  graphics.drawLine(markX + 4, markY, markX + 4, markY + 2);
                }
              }
            }
            int order = scoreTable.getOrder();
            graphics.setColor( (order >= 0) ? GREEN : RED);
            String text = (order >= 0 ? "+" : "") + order;
            // The order is right-aligned at x + 4 units + 7, so at unit 8 its right edge sits 39
            // pixels into the cell.
            graphics.drawString(
              text, x + unit * 4 + 7 - metrics.stringWidth(text), y - 2
            );
          }
          // Colour goes back to black after the marks, so the weight and the hover frame are
          // always drawn in black.
          graphics.setColor(Color.black);
          int weight = scoreTable.getWeight();
          String text = (weight >= 0 ? "+" : "") + weight;
          graphics.drawString(
            text, x + unit * 8 + 8 - metrics.stringWidth(text), y - 2
          );
        }
      }
    }
    if ( hoverRow != -1 ) {
      if ( hoverCol != -1 ) {
        // This loop runs once, with pass set to 1, drawing a frame inset by one pixel.
        for ( int pass = 1; pass < 2; pass++ ) {
          graphics.drawRect(
            leftMargin + hoverCol * columnWidth + pass,
            hoverRow * cellHeight + pass,
            columnWidth - pass * 2, cellHeight - pass * 2
          );
        }
      } else {
        for ( int pass = 1; pass < 2; pass++ ) {
          // A whole-row selection spans the number margin and every player column.
          graphics.drawRect(
            pass - 1,
            hoverRow * cellHeight + pass,
            leftMargin + scoreTable.getPlayerCount() * columnWidth - pass * 2,
            cellHeight - pass * 2
          );
        }
      }
    }
  }

  public final void onChange() {
    // Size is recomputed only when the player or card count differs from the last one seen.
    if ( scoreTable.getPlayerCount() != lastCols || scoreTable.getCardCount() != lastRows ) {
      lastCols = scoreTable.getPlayerCount();
      lastRows = scoreTable.getCardCount();
      updateSize();
    }
    // bidBounds restarts as a zero-size point at the top-left of row 1, so the union with row 0
    // still covers it.
    bidBounds.setBounds(leftMargin, cellHeight, 0, 0);
    rowBounds.setBounds(0, 0, -1, -1);
    extraBounds.setBounds(0, 0, -1, -1);
    // Each row is scanned for runs of marked columns. A run starting at column 0 seeds rowBounds,
    // and its contiguous neighbours stretch it to their bottom-right corners. Once an unmarked
    // column has been passed, a later run replaces extraBounds instead. A point added to a
    // rectangle with negative size resets it to that point.
    for ( int row = 0; row < scoreTable.getTurn(); row++ ) {
      int markCount = 0;
      boolean lastMarked = false;
      boolean insideSubset = false;
      for ( int col = 0; col < scoreTable.getPlayerCount(); col++ ) {
        if ( scoreTable.isMarked(row, col) ) {
          if ( lastMarked ) {
            if ( !insideSubset ) {
              rowBounds.add(
                leftMargin + columnWidth * (col + 1), cellHeight * (row + 1)
              );
            } else {
              extraBounds.add(
                leftMargin + columnWidth * (col + 1), cellHeight * (row + 1)
              );
            }
          } else {
            if ( col == 0 ) {
              rowBounds.setBounds(
                leftMargin, cellHeight * row, columnWidth, cellHeight
              );
            } else {
              extraBounds.setBounds(
                leftMargin + columnWidth * col, cellHeight * row,
                columnWidth, cellHeight
              );
            }
          }
          lastMarked = true;
          markCount++;
        } else {
          lastMarked = false;
          insideSubset = true;
        }
      }
      // Only fully marked rows merge into bidBounds, after which the per-row rectangles are reset.
      // A partly marked row leaves its spans in rowBounds and extraBounds until a later full row
      // clears them. For example, with 4 players, a row 2 marked in columns 0 and 1 only leaves
      // rowBounds covering those two cells.
      if ( markCount == scoreTable.getPlayerCount() ) {
        if ( !scoreTable.isOpen() ) {
          // For a table that is not open, complete rows also reach back to x 0, so clicks on the
          // row number count.
          rowBounds.add(0, cellHeight * row);
        }
        bidBounds.add(rowBounds);
        rowBounds.setBounds(0, 0, -1, -1);
        extraBounds.setBounds(0, 0, -1, -1);
      }
    }
    repaint();
    // Scrolls so the last played row is visible; before any turn, it shows row 0.
    int visibleRow = scoreTable.getTurn() - 1;
    if ( visibleRow < 0 ) {
      visibleRow = 0;
    }
    scrollRectToVisible(
      new Rectangle(0, visibleRow * cellHeight, gridWidth, cellHeight)
    );
  }

  /** Clears the current selection. */
  public final void refresh() {
    // Repaints only if something was selected.
    if ( hoverRow != -1 ) {
      hoverRow = -1;
      hoverCol = -1;
      repaint();
    }
  }

  public final void updateSize() {
    gridWidth = leftMargin + lastCols * columnWidth;
    setPreferredSize(
      new Dimension(gridWidth, lastRows * cellHeight)
    );
    Component owner = getParent();
    // Climbs to the nearest enclosing BaseDialog and packs it, so the window adopts the new
    // preferred size.
    while ( owner != null && !(owner instanceof BaseDialog) ) {
      owner = owner.getParent();
    }
    if ( owner instanceof BaseDialog ) {
      ((BaseDialog) owner).pack();
    }
  }

  public final void mouseClicked(MouseEvent event) {
    int x = event.getX();
    int y = event.getY();
    int row;
    int col;
    if ( bidBounds.contains(x, y) || rowBounds.contains(x, y) ||
         extraBounds.contains(x, y) ) {
      row = y / cellHeight;
      // Cell picking is allowed only while the table is open; otherwise the column is -1 and the
      // whole row is selected. At leftMargin 24 and columnWidth 80, x 130 gives column 1.
      col = scoreTable.isOpen() ? ((x - leftMargin) / columnWidth) : -1;
    } else {
      row = -1;
      col = -1;
    }
    // Clicking the same selection again does nothing. A click outside every rectangle sets row and
    // column to -1 and broadcasts that change.
    if ( row != hoverRow || col != hoverCol ) {
      hoverRow = row;
      hoverCol = col;
      Deal priorDeal = scoreSource.getDealByNumber(row);
      Game priorState = null;
      Deal searchedDeal = scoreSource.getDealByNumber(row);
      if ( searchedDeal != null ) {
        for (
          Iterator dc = searchedDeal.getGames().iterator();
          dc.hasNext() ;
        ) {
          Game state = (Game) dc.next();
          // Picks the first game whose player equals the selected column. If none matches, null is
          // sent, which makes listeners such as the bid label fall back to their default game.
          if ( state.getPlayer() == col ) {
            priorState = state;
            break;
          }
        }
      }
      for (
        Iterator lc = listeners.iterator();
        lc.hasNext() ;
      ) {
        ((StateListener) lc.next()).changeState(priorDeal, priorState);
      }
      repaint();
    }
  }

  public final void mouseEntered(MouseEvent event) {
  }

  public final void mouseExited(MouseEvent event) {
  }

  public final void mousePressed(MouseEvent event) {
    if ( event.isPopupTrigger() ) {
      showPopup(event);
    }
  }

  public final void mouseReleased(MouseEvent event) {
    if ( event.isPopupTrigger() ) {
      showPopup(event);
    }
  }

  private void showPopup(MouseEvent event) {
    int y;
    // Accepts y from 1 up to one row past the last played turn. The menu shows the 1-based row
    // number, while the action receives the 0-based row.
    if ( (y = event.getY()) > 0 && y < (scoreTable.getTurn() + 1) * cellHeight ) {
      JPopupMenu popup = new JPopupMenu();
      String menuText = MessageFormat.format(
        resources.getString("scorePanel.deal-to-editor"),
        new Integer(y / cellHeight + 1)
      );
      JMenuItem menuItem = new JMenuItem(menuText);
      menuItem.addActionListener(new ScoreRowToEditorAction(this, y / cellHeight));
      popup.add(menuItem);
      popup.show(event.getComponent(), event.getX(), y);
    }
  }

  public final void mouseDragged(MouseEvent event) {
  }

  public final void mouseMoved(MouseEvent event) {
    int x = event.getX();
    int y = event.getY();
    if ( bidBounds.contains(x, y) || rowBounds.contains(x, y) ||
         extraBounds.contains(x, y) ) {
      setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    } else {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  public final void addListener(StateListener listener) {
    listeners.add(listener);
  }

  public final Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  public final int getScrollableBlockIncrement(
    Rectangle rectangle, int orientation, int direction ) {
    if ( orientation == SwingConstants.HORIZONTAL ) {
      // A block scroll moves one visible extent less one column or row, keeping that much of the
      // old view on screen.
      return rectangle.width - columnWidth;
    } else {
      return rectangle.height - cellHeight;
    }
  }

  public final boolean getScrollableTracksViewportHeight() {
    return false;
  }

  public final boolean getScrollableTracksViewportWidth() {
    return false;
  }

  /**
   * Snaps unit scrolling to cell edges measured from origin. Vertically, with cellHeight 15 and y
   * 40, scrolling back returns 40 % 15 = 10 to land on 30. Scrolling forward with height 100
   * returns 15 - (140 % 15) = 10, bringing the bottom edge to 150. Horizontally, going back while
   * still inside the left margin returns the whole offset, which reaches 0.
   */
  public final int getScrollableUnitIncrement(
    Rectangle rectangle, int orientation, int direction ) {
    int offset;
    int size;
    int increment;
    int origin;
    if ( orientation == SwingConstants.HORIZONTAL ) {
      offset = rectangle.x;
      size = rectangle.width;
      increment = columnWidth;
      origin = leftMargin;
    } else {
      offset = rectangle.y;
      size = rectangle.height;
      increment = cellHeight;
      origin = 0;
    }
    int computedIncrement;
    if ( direction < 0 ) {
      if ( offset < origin ) {
        return offset;
      } else {
        return ((computedIncrement = (offset - origin) % increment) == 0) ?
          increment : computedIncrement;
      }
    } else {
      return ((computedIncrement = (offset - origin + size) % increment) == 0) ?
        increment : (increment - computedIncrement);
    }
  }

  public final JPanel getPanel() {
    return panel;
  }

  public final int getUnit() {
    return unit;
  }

  public final int getCellHeight() {
    return cellHeight;
  }

  public final int getLastRows() {
    return lastRows;
  }

  // Accessors for the helper classes of this package

  static TarotGame getScoreSource(ScoreGrid fromGrid) { return fromGrid.scoreSource; }
  static EditorModel getEditorModel(ScoreGrid fromGrid) { return fromGrid.editorModel; }
  /**
   * Lets a helper override the width used for horizontal lines and the scroll target; the next
   * updateSize replaces it.
   */
  final int setGridWidth(int toWidth) { return gridWidth = toWidth; }
  final int getLeftMargin() { return leftMargin; }
  final int getLastCols() { return lastCols; }
  final int getColumnWidth() { return columnWidth; }
  final int getGridWidth() { return gridWidth; }
  static int getCellHeightOf(ScoreGrid fromGrid) { return fromGrid.cellHeight; }
  final ScoreTable getScoreTable() { return scoreTable; }
}
