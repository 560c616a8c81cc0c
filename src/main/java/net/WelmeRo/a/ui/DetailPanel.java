package net.WelmeRo.a.ui;

import javax.swing.JButton;
import javax.swing.JPanel;

import jaltara.gui.tools.Resources;

final class DetailPanel
extends JPanel {

  private final InfoPanel editor;

  DetailPanel(
    InfoPanel editor, InfoPanel statsSource, Resources resources ) {
    this.editor = editor;
    JButton editButton = new JButton(
      new ToggleAction(
        this, resources.getString("statisticsPanel.detail"),
        editor, statsSource
      )
    );
    add(editButton);
  }

  // Accessor for the helper classes of this package

  static InfoPanel getEditor(DetailPanel fromPanel) { return fromPanel.editor; }
}
