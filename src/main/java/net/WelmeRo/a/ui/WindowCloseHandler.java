/*
 * When the window is closing, sets the dialog's own property key to false in the dialog's
 * settings.
 */
package net.WelmeRo.a.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler
extends WindowAdapter {

  private final BaseDialog dialog;

  WindowCloseHandler(BaseDialog dialog) {
    this.dialog = dialog;
  }

  public final void windowClosing(WindowEvent event) {
    dialog.settings.setProperty(dialog.propertyKey, false);
  }
}
