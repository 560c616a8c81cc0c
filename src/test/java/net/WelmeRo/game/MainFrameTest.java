package net.WelmeRo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.WelmeRo.actions.StateButtonsPanel;

import org.junit.Test;

/** Starts the program as Main does, with the packaged resources and a throwaway settings store; run under xvfb-run. */
public class MainFrameTest {
	static {
		System.setProperty("java.util.prefs.userRoot", System.getProperty("java.io.tmpdir") + "/welmero-prefs-" + System.nanoTime());
		MouseEvent.getMouseModifiersText(0); // initialized before any window shows: first built on a test thread, it can deadlock with the toolkit
	}

	@Test
	public void startsToTheMainWindowThroughTheSplash() throws Exception {
		List<String> dialogs = new ArrayList<>();
		// the user clicks the splash away, then closes each dialog that follows it
		Timer user = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof SplashFrame)
					w.dispatchEvent(new MouseEvent(w, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				else if (w.isShowing() && w instanceof Dialog && ((Dialog) w).isModal()) {
					dialogs.add(((Dialog) w).getTitle());
					w.dispose();
				}
		});
		// the packaged defaults, even if an earlier test in this JVM fixed the settings store elsewhere
		Preferences node = Preferences.userNodeForPackage(Class.forName("net.WelmeRo.java.Java"));
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		node.exportNode(saved);
		node.clear();
		try {
			user.start();
			MainFrame frame = new MainFrame(null);
			for (int i = 0; i < 200 && dialogs.size() < 2; i++)
				Thread.sleep(100);
			user.stop();

			GamePanel panel = (GamePanel) frame.getContentPane().getComponent(0);
			GamePanel2 table = (GamePanel2) panel.getComponent(0);
			assertTrue(table.isShowing());
			assertTrue(table.getComponent(0) instanceof StateButtonsPanel);
			// the menus of WelmeRo.gui, each item bound to one of the table's actions and named from the bundle
			JMenuBar bar = frame.getJMenuBar();
			assertEquals(5, bar.getMenuCount());
			for (int m = 0; m < bar.getMenuCount(); m++)
				for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
					JMenuItem item = bar.getMenu(m).getItem(i);
					if (item != null) {
						assertTrue(item.getText(), table.getActions().containsValue(item.getAction()));
						assertNotEquals(item.getAction().getValue("Name"), item.getText());
					}
				}
			// the five side windows
			int sideWindows = 0;
			for (Window w : frame.getOwnedWindows())
				if (w instanceof Dialog && ((Dialog) w).getTitle().startsWith("WelmeRo - "))
					sideWindows++;
			assertEquals(5, sideWindows);
			// after the splash: the shareware dialog of an unregistered copy, then the one-time question
			jaltara.gui.tools.Resources res = GamePanel.getResourcesOf(panel);
			assertEquals(List.of(res.getString("shareware.title"), res.getString("new-version.title")), dialogs);
			for (int i = 0; i < 50 && "ask".equals(panel.getSettings().getProperty("update.check-automatically")); i++)
				Thread.sleep(100); // the answer is stored once the closed question returns on the event thread
			assertEquals("false", panel.getSettings().getProperty("update.check-automatically"));

			// moving the window stores its position
			SwingUtilities.invokeAndWait(() -> frame.setLocation(40, 30));
			for (int i = 0; i < 50 && !"40, 30".equals(panel.getSettings().getProperty("view.main.position")); i++)
				Thread.sleep(100);
			assertEquals("40, 30", panel.getSettings().getProperty("view.main.position"));
			for (Window w : frame.getOwnedWindows())
				w.dispose();
			frame.dispose();
		} finally {
			Preferences.importPreferences(new ByteArrayInputStream(saved.toByteArray()));
		}
	}
}
