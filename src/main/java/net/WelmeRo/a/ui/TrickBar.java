package net.WelmeRo.a.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import net.WelmeRo.game.CardImages;
import net.WelmeRo.game2.Game;
import net.WelmeRo.game2.Player;
import net.WelmeRo.game2.Refreshable;
import net.WelmeRo.game2.Trick;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

/**
 * Shows the latest trick of a four-player game as four cells. Each cell has a 20-pixel name header
 * above a small card image, and the cells run in play order from the trick's leader. The taker's
 * header is filled, with white text, and a red frame four pixels thick marks the winner's header.
 * Before any trick exists, four card backs are drawn instead. Repaints happen whenever the watched
 * game notifies through refresh.
 */
public final class TrickBar
extends BasePanel
implements Refreshable {

  private TarotGame scoreSource;
  private Game trick;
  private int cellWidth;

  public TrickBar(TarotGame scoreSource, Game trick,
                      Resources resources, CardImages cardImages) {
    super(resources, cardImages);
    this.scoreSource = scoreSource;
    this.trick = trick;
    cellWidth = cardImages.getSmallWidth();
    // Four cells of small-card width, with an extra 20 pixels for the name header.
    setPreferredSize(
      new Dimension(cellWidth * 4, cardImages.getSmallHeight() + 20)
    );
    this.trick.addListener(this);
  }

  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    int currentTrick;
    if ( (currentTrick = trick.getTrickCount()) > 0 ) {
      FontMetrics metrics = graphics.getFontMetrics();
      int baseline = (20 + metrics.getHeight()) / 2;
      Trick[] tricks = trick.getTricks();
      int taker = trick.getTaker();
      Player[] players = scoreSource.getPlayers();
      // currentTrick is a count, so index currentTrick - 1 is the latest trick.
      int startPlayer = tricks[currentTrick - 1].getLeader();
      int endPlayer = tricks[currentTrick - 1].getWinner();
      for ( int player = 0; player < 4; player++ ) {
        // Seats rotate from the leader: with leader 2, the cells show seats 2, 3, 0 and 1.
        int seat = (startPlayer + player) % 4;
        String name = players[seat].getName();
        int width = metrics.stringWidth(name);
        if ( seat == taker ) {
          // The fill uses whatever colour the graphics context holds at that point, and black is
          // restored after the name is drawn.
          graphics.fillRect(player * cellWidth, 0, cellWidth, 20);
          graphics.setColor(Color.white);
        }
        graphics.drawString(
          name, player * cellWidth + (cellWidth - width) / 2, baseline
        );
        if ( seat == taker ) {
          graphics.setColor(Color.black);
        }
        graphics.drawImage(
          cardImages.getCardImageFor(tricks[currentTrick - 1].getCards()[player]),
          player * cellWidth, 20, this
        );
      }
      // Converts the winner's seat to a cell index: leader 2 and winner 1 give (1 - 2 + 4) % 4 =
      // 3, the fourth cell.
      int offset = (endPlayer - startPlayer + 4) % 4;
      graphics.setColor(Color.red);
      // Four nested rectangles, each inset one pixel further, form a frame four pixels thick.
      for ( int thickness = 0; thickness < 4; thickness++ ) {
        graphics.drawRect(
          offset * cellWidth + thickness,
          thickness,
          cellWidth - 1 - thickness * 2,
          20 - thickness * 2
        );
      }
    } else {
      for ( int card = 0; card < 4; card++ ) {
        graphics.drawImage(
          cardImages.getSmallBackImage(), card * cellWidth, 20, this
        );
      }
    }
  }

  public final void refresh() {
    repaint();
  }
}
