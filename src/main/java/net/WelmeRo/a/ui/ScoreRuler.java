/*
 * Paints five card slots across the strip, one every 60 pixels, which matches the preferred width
 * of 300. Only when the game state is 12, 13 or 14 does it also write each slot's card count
 * beside it. At construction it registers on the current game, whose notifications run refresh,
 * and refresh only repaints.
 */
package net.WelmeRo.a.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import net.WelmeRo.game.CardImages;
import net.WelmeRo.game2.Refreshable;

import jaltara.gui.tools.Resources;

final class ScoreRuler
extends BasePanel
implements Refreshable {

  private final InfoPanel statsSource;

  ScoreRuler(InfoPanel statsSource, Resources resources, CardImages cardImages) {
    super(resources, cardImages);
    this.statsSource = statsSource;
    InfoPanel.getGame(statsSource).getCurrentGame().addListener(this);
    setPreferredSize(new Dimension(300, 1));
  }

  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    int state = InfoPanel.getGame(statsSource).getState();
    Graphics2D g2d = (Graphics2D) graphics;
    int size = plainFont.getSize();
    int[] cardCounts = InfoPanel.getGame(statsSource).getCardCounts();
    int step = 20;
    int scoreSpread = 40;
    int x = 0;
    // The row of slots is centred vertically using the plain font size as the slot height.
    int y = (getHeight() - size) / 2;
    // Covers indices 0 to 4, so getCardCounts must return at least five entries. Each slot takes
    // 20 pixels, and its count is drawn just after it at x 20, 80, 140 and so on.
    for ( int suit = 0; suit <= 4; suit++ ) {
      drawCardSlot(g2d, suit, x, y, size);
      x += step;
      if ( state == 12 || state == 13 || state == 14 ) {
        g2d.drawString(
          Integer.toString(cardCounts[suit]), x, y + size
        );
      }
      x += scoreSpread;
    }
  }

  public final void refresh() {
    repaint();
  }
}
