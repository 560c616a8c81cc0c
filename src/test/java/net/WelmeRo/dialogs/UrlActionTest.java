package net.WelmeRo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import jaltara.gui.tools.Resources;

/**
 * A help item hands its address to the browser command that BrowserLauncher2's Linux/Unix
 * configuration names, here the stand-in stubs/browser. The library finds the command on the
 * PATH of the JVM, which a test cannot change, so the item is fired in a child JVM.
 */
public class UrlActionTest {
  private static final String KEY = "help.main";

  /** In the child JVM: fires the "help-main" item, or with an argument the shareware dialog's order form button. */
  public static void main(String[] args) {
    Resources resources = new Resources("net.WelmeRo.resources.WelmeRo");
    (args.length == 0 ? new UrlAction(null, "help-main", KEY, resources) : new BuyDirectAction(null, resources, null))
        .actionPerformed(null);
  }

  /** Fires the action in a child JVM of the given language and returns the addresses the browser was handed. */
  private static List<String> browse(String language, String... args) throws Exception {
    Path bin = Files.createTempDirectory("stub-bin");
    Files.createSymbolicLink(bin.resolve("xdg-open"), Paths.get("stubs", "browser").toAbsolutePath());
    Path log = bin.resolve("browser.log");
    List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-Djava.awt.headless=true", "-Duser.language=" + language, "-cp", System.getProperty("java.class.path"),
        UrlActionTest.class.getName()));
    command.addAll(Arrays.asList(args));
    ProcessBuilder child = new ProcessBuilder(command);
    child.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
    child.environment().put("STUB_BROWSER_LOG", log.toString());
    assertEquals(0, child.inheritIO().start().waitFor()); // it ends once the browser command has run
    return Files.readAllLines(log);
  }

  @Test(timeout = 60000)
  public void helpItemHandsTheAddressToTheBrowser() throws Exception {
    assertEquals(Collections.singletonList(new Resources("net.WelmeRo.resources.WelmeRo").getString(KEY)),
        browse(System.getProperty("user.language")));
  }

  @Test(timeout = 60000)
  public void orderFormOpensAFormOfTheWorkingFolder() throws Exception {
    for (String language : new String[] {"en", "fr"}) {
      List<String> urls = browse(language, "order-form");
      assertEquals(1, urls.size());
      File form = new File(new URL(urls.get(0)).toURI());
      assertEquals(new File("").getAbsoluteFile(), form.getParentFile());
      assertTrue(form.getName(), Files.readString(form.toPath()).contains("contact@cardgame.example"));
    }
  }
}
