/*
 * Holds a single button whose ToggleAction gets this panel, a localised detail label and both
 * InfoPanels. A static accessor hands the primary InfoPanel to helper classes.
 */
package net.WelmeRo.a.ui;

import javax.swing.JButton;
import javax.swing.JPanel;

import jaltara.gui.tools.Resources;

final class DetailPanel
extends JPanel {

  private final InfoPanel infoPanel;

  DetailPanel(
    InfoPanel infoPanel, InfoPanel statsSource, Resources resources ) {
    this.infoPanel = infoPanel;
    JButton editButton = new JButton(
      new ToggleAction(
        this, resources.getString("statisticsPanel.detail"),
        infoPanel, statsSource
      )
    );
    add(editButton);
  }

  // Accessor for the helper classes of this package

  static InfoPanel getInfoPanel(DetailPanel fromPanel) { return fromPanel.infoPanel; }
}
