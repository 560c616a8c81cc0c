/*
 * Each time the watched component is resized, stores the scroll pane's current size as "width,
 * height" under view.game.size. For example, a pane 640 by 480 is saved as "640, 480". The size
 * comes from the pane, not from the event's component.
 */
package net.WelmeRo.a.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

import net.WelmeRo.game.Settings;

final class GameSizeListener
extends ComponentAdapter {

  private final Settings view;
  private final JScrollPane scrollPane;

  GameSizeListener(Settings view, JScrollPane scrollPane) {
    this.view = view;
    this.scrollPane = scrollPane;
  }

  public final void componentResized(ComponentEvent event) {
    view.setProperty(
      "view.game.size",
      new StringBuffer().append(Integer.toString(scrollPane.getWidth()))
                        .append(", ")
                        .append(Integer.toString(scrollPane.getHeight()))
                        .toString()
    );
  }
}
