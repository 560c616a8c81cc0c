/*
 * Starts a separate JVM that serves the contents of a temporary properties file on a loopback
 * port, reads the server's address from its first output line, and points fresh settings at it
 * with the running version fixed at 2.0.0. Each test writes the file, then fetches it directly or
 * through the check action, and inspects the update.* settings that result. One test uses a socket
 * that accepts connections but never answers, to show that cancelling the wait dialog ends the
 * check. After each test the process is killed and the file is deleted.
 */
package net.WelmeRo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jaltara.gui.tools.Resources;
import net.WelmeRo.game.Settings;

/** "Check now" against the update server stand-in (stubs/UpdateServer.java) on a free loopback port. */
public class UpdateCheckTest {
  private Process server;
  private Path data;
  private Settings settings;

  @Before
  public void startStandIn() throws Exception {
    data = Files.createTempFile("newVersion", ".properties");
    // The port argument 0 and the data file path go to the server program; redirectErrorStream
    // merges its error output into the stream read below.
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/UpdateServer.java", "0",
        data.toString()).redirectErrorStream(true).start();
    // readLine blocks until the server prints its address, so no test connects before the server
    // is listening.
    String address = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    Properties defaults = new Properties();
    try (InputStream in = getClass().getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt")) {
      defaults.load(in);
    }
    settings = new Settings(defaults, Preferences.userRoot().node("net/WelmeRo/tests"));
    settings.setProperty("update.server", address);
    // With 2.0.0 as the running version, a served 2.1.0 counts as newer and a served 2.0.0 as the
    // same.
    settings.setProperty("version.number", "2.0.0");
  }

  @After
  public void stopStandIn() throws Exception {
    server.destroy();
    Files.delete(data);
  }

  private void serve(String number) throws Exception {
    // The ampersand and the accented French text check that values reach the settings unchanged
    // after being written as UTF-8.
    Files.write(data, ("number=" + number + "\ntext=Version " + number + "\nmessage.en=Faster & fairer\n"
        + "message.fr=Plus rapide, \u00e9t\u00e9 compris\nurl=http://download.example/page\n")
        .getBytes(StandardCharsets.UTF_8));
  }

  /** Runs the dialog's "check now" action, as its button does. */
  private void checkNow() {
    Resources resources = new Resources("net.WelmeRo.resources.WelmeRo");
    NewVersionDialog dialog = new NewVersionDialog(null, resources, settings);
    // The action runs on the calling thread, so this method returns only when the check ends; the
    // dialog is disposed afterwards so that no window stays open.
    new CheckAction(dialog, null, resources, settings).actionPerformed(null);
    dialog.dispose();
  }

  @Test(timeout = 60000)
  public void newerVersionIsFetchedAndStored() throws Exception {
    serve("2.1.0");
    // Messages are keyed by the suffix after message., so message.en is read back under en.
    VersionInfo info = new UpdateFetcher().fetchVersion(settings);
    assertEquals("2.1.0", info.getNumber());
    assertEquals("Faster & fairer", info.getMessages().get("en"));

    checkNow();
    assertEquals("2.1.0", settings.getProperty("update.latest-version.number"));
    assertEquals("Version 2.1.0", settings.getProperty("update.latest-version.text"));
    assertEquals("Plus rapide, \u00e9t\u00e9 compris", settings.getProperty("update.message.fr"));
    assertEquals("http://download.example/page", settings.getProperty("update.download-url"));
  }

  @Test(timeout = 60000)
  public void sameVersionClearsTheStoredOne() throws Exception {
    settings.setProperty("update.latest-version.number", "2.1.0");
    settings.setProperty("update.message.en", "Faster");
    settings.setProperty("update.download-url", "http://download.example/page");
    serve("2.0.0");
    checkNow();
    // When the served version equals the running one, the stored update keys are blanked to empty
    // strings, while a check date is still recorded.
    assertEquals("", settings.getProperty("update.latest-version.number"));
    assertEquals("", settings.getProperty("update.message.en"));
    assertEquals("", settings.getProperty("update.download-url"));
    assertEquals(false, settings.getProperty("update.date-check").isEmpty());
  }

  /** A server that takes the connection and never answers: cancel on the wait dialog ends the check at once. */
  @Test(timeout = 60000)
  public void cancelDuringASlowCheckReturns() throws Exception {
    // Port 0 gives a free port; because accept is never called, the client's connection only waits
    // in the backlog and no reply ever comes.
    ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    try {
      settings.setProperty("update.server", "http://127.0.0.1:" + silent.getLocalPort());
      // Cleared so that the final assertion shows a cancelled check records no date.
      settings.setProperty("update.date-check", "");
      // checkNow blocks, so it runs on its own thread; as a daemon thread, a hung check cannot
      // keep the JVM alive.
      Thread check = new Thread(this::checkNow);
      check.setDaemon(true);
      check.start();
      JOptionPane[] wait = new JOptionPane[1];
      while (wait[0] == null) {
        Thread.sleep(100);
        // The wait dialog is found as the showing dialog whose first content component is an
        // option pane; the search runs on the event thread.
        SwingUtilities.invokeAndWait(() -> {
          for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
              wait[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
        });
      }
      SwingUtilities.invokeAndWait(() -> wait[0].setValue(wait[0].getOptions()[0])); // its cancel button
      // After the cancel, the check must end within five seconds.
      check.join(5000);
      assertFalse(check.isAlive());
      assertEquals("", settings.getProperty("update.date-check"));
    } finally {
      silent.close();
    }
  }
}
