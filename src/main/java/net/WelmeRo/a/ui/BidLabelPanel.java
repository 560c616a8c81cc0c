/*
 * Draws one centred bold line naming a game's bid and its taker, in a strip 20 pixels high. It
 * keeps two Game references: seatBid is fixed at construction, and trick is the game currently
 * shown. The score grid calls changeState when its selection changes, which points trick at the
 * chosen game or, on a null game, back to seatBid. refresh also restores seatBid and always
 * repaints.
 */
package net.WelmeRo.a.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import javax.swing.JPanel;

import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.Game;
import net.WelmeRo.game2.Refreshable;

import jaltara.gui.tools.Resources;

final class BidLabelPanel
extends JPanel
implements StateListener, Refreshable {

  private Game trick;
  private Game seatBid;
  private Resources resources;

  /**
   * Indexed directly by trick.getBid(), so bids must run from 0 to 4; any other value throws on
   * paint.
   */
  private final String[] bidKeys = {
    "bid.pass",
    "bid.take",
    "bid.guard",
    "bid.guardWithout",
    "bid.guardAgainst"
  };

  BidLabelPanel(
    DealPanel deal, Game scoreGame,
    ScoreGrid parent, int width, Resources resources ) {
    trick = scoreGame;
    seatBid = scoreGame;
    this.resources = resources;
    setPreferredSize(new Dimension(width, 20));
    trick.addListener(this);
    parent.addListener(this);
  }

  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    // A taker of -1, or no game at all, leaves the strip blank after the background is painted.
    int seat = -1;
    if ( trick != null ) {
      seat = trick.getTaker();
    }
    if ( seat != -1 ) {
      Font regularFont = getFont();
      Font boldFont = regularFont.deriveFont(Font.BOLD);
      Graphics2D g2d = (Graphics2D) graphics;
      FontRenderContext context = g2d.getFontRenderContext();
      TextLayout layout = new TextLayout(
        new StringBuffer().append(resources.getString(bidKeys[trick.getBid()]))
                          .append(' ')
                          .append(trick.getPlayerNames()[seat])
                          .toString(),
        boldFont, context
      );
      // Centring uses the laid-out glyph bounds; for example, text 120 wide in a 200-pixel panel
      // starts at x 40, on baseline 10 of the 20-pixel height.
      int width = (int) layout.getBounds().getWidth();
      layout.draw(g2d, (getWidth() - width) / 2, 10.0F);
    }
  }

  public final void refresh() {
    if ( trick != seatBid ) {
      trick = seatBid;
    }
    repaint();
  }

  /**
   * Repaints only when the shown game actually changes, so repeated clicks on the same cell cost
   * nothing here.
   */
  public final void changeState(Deal priorDeal, Game priorState) {
    if ( priorState == null ) {
      if ( trick != seatBid ) {
        trick = seatBid;
        repaint();
      }
    } else if ( priorState != trick ) {
      trick = priorState;
      repaint();
    }
  }
}
