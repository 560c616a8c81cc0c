package net.WelmeRo.dialogs;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;

import jaltara.gui.tools.Resources;

/**
 * A help item hands its address to the browser command that BrowserLauncher2's Linux/Unix
 * configuration names, here the stand-in stubs/browser. The library finds the command on the
 * PATH of the JVM, which a test cannot change, so the item is fired in a child JVM.
 */
public class UrlActionTest {
  private static final String KEY = "help.main";

  /** In the child JVM: fires the "help-main" item. */
  public static void main(String[] args) {
    new UrlAction(null, "help-main", KEY, new Resources("net.WelmeRo.resources.WelmeRo")).actionPerformed(null);
  }

  @Test(timeout = 60000)
  public void helpItemHandsTheAddressToTheBrowser() throws Exception {
    Path bin = Files.createTempDirectory("stub-bin");
    Files.createSymbolicLink(bin.resolve("xdg-open"), Paths.get("stubs", "browser").toAbsolutePath());
    Path log = bin.resolve("browser.log");
    ProcessBuilder child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), UrlActionTest.class.getName());
    child.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
    child.environment().put("STUB_BROWSER_LOG", log.toString());
    assertEquals(0, child.inheritIO().start().waitFor()); // it ends once the browser command has run
    assertEquals(Collections.singletonList(new Resources("net.WelmeRo.resources.WelmeRo").getString(KEY)),
        Files.readAllLines(log));
  }
}
