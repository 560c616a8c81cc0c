package net.WelmeRo.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Random;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.Test;

import jaltara.gui.tools.Resources;
import net.WelmeRo.game.GameSoundPlayer;
import net.WelmeRo.game.Settings;

/** The about box opened as the menu does: a click on the picture's hot spot runs the transition. */
public class AboutDialogTest {
  static {
    MouseEvent.getMouseModifiersText(0); // initialized before any window shows: first built on a test thread, it can deadlock with the toolkit
  }

  @Test(timeout = 60000)
  public void hotSpotClickTurnsToTheOtherPicture() throws Exception {
    Properties defaults = new Properties();
    try (InputStream in = getClass().getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt")) {
      defaults.load(in);
    }
    Settings settings = new Settings(defaults, Preferences.userRoot().node("net/WelmeRo/tests"));
    Resources resources = new Resources("net.WelmeRo.resources.WelmeRo");
    AboutDialog.setSounds(new GameSoundPlayer(new Random(), settings), "engine");
    SwingUtilities.invokeLater(() -> new AboutAction(null, "net/WelmeRo/resources/images/", resources, settings)
        .actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "about")));
    AboutDialog dialog = null;
    while (dialog == null) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) {
        if (w instanceof AboutDialog && w.isShowing()) dialog = (AboutDialog) w;
      }
    }
    Field field = AboutDialog.class.getDeclaredField("aboutPanel");
    field.setAccessible(true);
    AboutPanel panel = (AboutPanel) field.get(dialog);
    field = AboutPanel.class.getDeclaredField("pointer"); // the centre of the hot spot
    field.setAccessible(true);
    Point spot = new Point((Point) field.get(panel));
    SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(
        new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, spot.x, spot.y, 1, false)));
    assertTrue(AboutPanel.isFlipped(panel)); // the circle grows before the pictures swap
    while (AboutPanel.isFlipped(panel)) {
      Thread.sleep(50);
    }
    assertNotEquals(spot, field.get(panel)); // the other picture, with its own hot spot
    AboutDialog shown = dialog;
    SwingUtilities.invokeAndWait(shown::doCancel);
    assertFalse(shown.isShowing());
  }
}
