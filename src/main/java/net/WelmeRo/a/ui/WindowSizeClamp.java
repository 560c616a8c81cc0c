/*
 * Keeps a dialog between its content's minimum and maximum sizes after every resize. Note that
 * savedSize receives the content's maximum size and savedMaxSize receives its minimum.
 */
package net.WelmeRo.a.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowSizeClamp
extends ComponentAdapter {

  private final BaseDialog dialog;

  WindowSizeClamp(BaseDialog dialog) {
    this.dialog = dialog;
  }

  public final void componentResized(ComponentEvent event) {
    BaseDialog.setSavedSize(dialog, BaseDialog.getContent(dialog).getMaximumSize());
    BaseDialog.setSavedMaxSize(dialog, BaseDialog.getContent(dialog).getMinimumSize());
    // Width below the content minimum is raised and width above the maximum is lowered. For
    // example, a minimum of 200 and a maximum of 800 turn 900 into 800 and 150 into 200. Height
    // follows the same rule.
    int newWidth = (dialog.getWidth() < BaseDialog.getSavedMaxSize(dialog).width ?
        BaseDialog.getSavedMaxSize(dialog).width :
      ((dialog.getWidth() > BaseDialog.getSavedSize(dialog).width ?
          BaseDialog.getSavedSize(dialog).width : dialog.getWidth())));
    int newHeight = (dialog.getHeight() < BaseDialog.getSavedMaxSize(dialog).height ?
        BaseDialog.getSavedMaxSize(dialog).height :
      ((dialog.getHeight() > BaseDialog.getSavedSize(dialog).height ?
          BaseDialog.getSavedSize(dialog).height : dialog.getHeight())));
    // Calling setSize only on a change stops the resize it triggers from setting the size again.
    if ( newWidth != dialog.getWidth() || newHeight != dialog.getHeight() ) {
      dialog.setSize(newWidth, newHeight);
    }
  }
}
