/*
 * Runs the registration action on the Swing event thread and polls the open windows until a
 * licence dialog is showing. It then fills the dialog's two text fields and presses its default
 * button, always from the event thread. The test checks that OK stays disabled while only one
 * field is filled, and that a refused code keeps the dialog open with the error label, leaves both
 * deal seeds at their defaults and leaves the key invalid. It also checks that two more presses
 * close every window.
 */
package net.WelmeRo.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jaltara.gui.tools.Resources;
import net.WelmeRo.dialogs.RegisterAction;
import net.WelmeRo.game.Settings;

/** The registration item: a made-up code is refused and the copy stays unregistered. */
public class LicenceDialogTest {
  /**
   * Walks the component tree depth first and adds every descendant of the given type to found, in
   * the order visited; the test relies on that order, treating the first text field as the name
   * and the second as the code.
   */
  private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) find((Container) child, type, found);
    }
    return found;
  }

  /**
   * The timeout bounds the polling loop below, which would otherwise spin forever if no licence
   * dialog ever shows.
   */
  @Test(timeout = 60000)
  public void madeUpCodeIsRefused() throws Exception {
    Properties defaults = new Properties();
    try (InputStream in = getClass().getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt")) {
      defaults.load(in);
    }
    Settings settings = new Settings(defaults, Preferences.userRoot().node("net/WelmeRo/tests"));
    Resources resources = new Resources("net.WelmeRo.resources.WelmeRo");
    // invokeLater returns at once, so this thread stays free to poll for the dialog while the
    // action opens it on the event thread.
    SwingUtilities.invokeLater(() -> new RegisterAction(null, resources, settings).actionPerformed(null));
    LicenceDialog dialog = null;
    while (dialog == null) {
      Thread.sleep(50);
      for (Window w : Window.getWindows()) {
        if (w instanceof LicenceDialog && w.isShowing()) dialog = (LicenceDialog) w;
      }
    }
    // The dialog variable is reassigned in the loop, so this final copy is what the lambdas below
    // can capture.
    LicenceDialog shown = dialog;
    List<JTextField> fields = find(shown, JTextField.class, new ArrayList<>());
    JButton ok = shown.getRootPane().getDefaultButton();
    SwingUtilities.invokeAndWait(() -> fields.get(0).setText("John Smith"));
    assertFalse(ok.isEnabled()); // OK only when both fields are filled
    SwingUtilities.invokeAndWait(() -> {
      fields.get(1).setText("Mr7Wo-6RG3q-dPC9k-eXE4m");
      ok.doClick();
    });
    assertTrue(shown.isShowing());
    boolean errorShown = false;
    for (JLabel label : find(shown, JLabel.class, new ArrayList<>())) {
      errorShown |= resources.getString("licence.error").equals(label.getText());
    }
    assertTrue(errorShown);
    // The seed settings are compared with the defaults to show that the refused code changed
    // neither of them.
    assertTrue(LicenseKey.isInvalid());
    assertEquals(defaults.getProperty("free.deal.seed"), settings.getProperty("free.deal.seed"));
    assertEquals(defaults.getProperty("duplicate.deal.seed"), settings.getProperty("duplicate.deal.seed"));

    // the third failure cancels the dialog, and no thank-you box follows
    SwingUtilities.invokeAndWait(() -> { ok.doClick(); ok.doClick(); });
    // This empty task runs only after the events queued by the clicks have been handled, so the
    // loop below sees the windows in their final state.
    SwingUtilities.invokeAndWait(() -> { });
    for (Window w : Window.getWindows()) {
      assertFalse(w.isShowing());
    }
  }
}
