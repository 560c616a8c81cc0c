/*
 * Stacks a bid label strip above a hands table for one deal and wires both into the score grid's
 * selection events. The same mouse listener sits on both children, so a popup trigger over either
 * offers a menu item that sends the deal to the editor. The popup is offered only once a real deal
 * is loaded. Static accessors expose the table and editor model to the action class without
 * widening field access.
 */
package net.WelmeRo.a.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import net.WelmeRo.editor.EditorModel;
import net.WelmeRo.game.CardImages;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.Game;

import jaltara.gui.tools.Resources;

public final class DealPanel
extends JPanel
implements MouseListener {

  private DealHandsPanel table;
  private Resources resources;
  private EditorModel editorModel;

  public DealPanel(Deal scoreDeal, Game scoreGame, ScoreGrid parent,
                       EditorModel editorModel,
                       Resources resources, CardImages cardImages) {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.editorModel = editorModel;
    this.resources = resources;
    // The table is created first because the label's width is read from it just below.
    table = new DealHandsPanel(scoreDeal, scoreGame, resources, cardImages);
    // Attaching to the grid lets the table follow the deal and game picked there, as the label
    // does.
    table.attachTo(parent);
    table.addMouseListener(this);
    BidLabelPanel labelPane = new BidLabelPanel(
      this, scoreGame, parent, table.getWidth(), resources
    );
    labelPane.addMouseListener(this);
    add(labelPane);
    add(table);
  }

  public final void mouseClicked(MouseEvent event) {
  }

  public final void mouseEntered(MouseEvent event) {
  }

  public final void mouseExited(MouseEvent event) {
  }

  public final void mousePressed(MouseEvent event) {
    // A deal number of -1 means no deal is loaded, so there is nothing to send to the editor.
    // Press and release are both checked because Swing reports the popup trigger on either one,
    // depending on platform.
    if ( table.getDeal().getNumber() != -1 && event.isPopupTrigger() ) {
      showPopup(event);
    }
  }

  public final void mouseReleased(MouseEvent event) {
    if ( table.getDeal().getNumber() != -1 && event.isPopupTrigger() ) {
      showPopup(event);
    }
  }

  private void showPopup(MouseEvent event) {
    JPopupMenu popup = new JPopupMenu();
    JMenuItem menuItem = new JMenuItem(
      resources.getString("dealPanel.deal-to-editor")
    );
    menuItem.addActionListener(new DealToEditorAction(this));
    popup.add(menuItem);
    // The menu opens at the click point of whichever child received the event.
    popup.show(event.getComponent(), event.getX(), event.getY());
  }

  // Accessors for the helper classes of this package

  static DealHandsPanel getTable(DealPanel fromPanel) { return fromPanel.table; }
  /**
   * Used by the deal-to-editor action, which is handed only this panel and reads the table and
   * editor model through these static accessors.
   */
  static EditorModel getEditorModel(DealPanel fromPanel) { return fromPanel.editorModel; }
}
