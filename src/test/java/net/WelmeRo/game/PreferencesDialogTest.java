/*
 * Drives the preferences dialog from the menu's "preferences" action over a shown table, with
 * sounds off and small cards. A Swing timer finds the open dialog and changes one control on each
 * of its six tabs, then presses OK or Cancel. The find helper walks the component tree depth
 * first, picking a control either by type and position or by the action bound to a button. The OK
 * test checks every stored property and that the table follows the new values; the Cancel test
 * checks that the settings map and card width are unchanged. Each test builds new settings over
 * the same node, and the node is removed afterwards.
 */
package net.WelmeRo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.TarotGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

/** The preferences dialog, opened from the menu's action over a table; run under xvfb-run. */
public class PreferencesDialogTest {

	static {
		// Runs before any Preferences call in this class, so the node below is created under the
		// temporary root.
		try {
			System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
		} catch (Exception e) {
			// Wrapped because a checked exception cannot leave a static initializer.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The same path in every test; tearDown removes it so the next test starts again from the
	 * packaged defaults.
	 */
	private final Preferences node = Preferences.userRoot().node("net/WelmeRo/preferences-test");
	private Settings settings;
	private CardImages images;
	private GamePanel2 panel;

	@Before
	public void setUp() throws Exception {
		Properties defaults = new Properties();
		defaults.load(getClass().getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt"));
		settings = new Settings(defaults, node);
		settings.setProperty("sound.effects", false);
		settings.setProperty("sound.cards", false);
		// Set explicitly so both tests start from the small deck, whose width the Cancel test
		// checks afterwards.
		settings.setProperty("interface.card-size", "small");
		JFrame frame = new JFrame();
		images = new CardImages("net/WelmeRo/resources/images/", "small", frame);
		panel = new GamePanel2(frame, "WelmeRo", new Resources("net.WelmeRo.resources.WelmeRo"), settings, images,
				"net/WelmeRo/resources/images/");
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		// The empty task returns only after every event queued before it has been handled,
		// including the layout that follows setVisible.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {}); // the table has taken its size
	}

	@After
	public void tearDown() throws Exception {
		node.removeNode();
	}

	/** The n-th component of the given type, depth first, or the button of the given action. */
	private static Component find(Container root, Class type, int[] n, Action action) {
		// n is a one-element array so the countdown is shared across recursive calls; because it
		// is a post-decrement, n = {1} skips the first match, drops to 0, and returns the second.
		for (Component c : root.getComponents()) {
			// When an action is given, type and n are not used; the first button bound to that
			// action is returned.
			if (action == null ? type.isInstance(c) && n[0]-- == 0
					: c instanceof AbstractButton && ((AbstractButton) c).getAction() == action)
				return c;
			// The recursive result is put in c, and a non-null value means the match was found
			// deeper in this branch.
			if (c instanceof Container && (c = find((Container) c, type, n, action)) != null)
				return c;
		}
		// null when neither this container nor anything under it matches.
		return null;
	}

	private static AbstractButton button(Container tab, Class type, int n) {
		// A fresh counter on each call, so n counts only within the given tab.
		return (AbstractButton) find(tab, type, new int[] {n}, null);
	}

	/** Opens the dialog as the menu does, changes one setting on each tab and presses OK or Cancel; returns the language chosen. */
	private String changeEveryTab(boolean ok) throws Exception {
		// An array so the timer's lambda can write back the language it chose.
		String[] language = {null};
		// The timer fires while the modal dialog blocks the invokeAndWait below; otherwise that
		// call would never return.
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof AbstractDialog) {
					AbstractDialog dialog = (AbstractDialog) w;
					JTabbedPane tabs = (JTabbedPane) find(dialog, JTabbedPane.class, new int[1], null);
					Container[] tab = new Container[6];
					for (int i = 0; i < 6; i++)
						tab[i] = (Container) tabs.getComponentAt(i);
					((JComboBox) find(tab[0], JComboBox.class, new int[1], null)).setSelectedIndex(2); // large
					button(tab[0], JRadioButton.class, 0).doClick(); // ascending
					button(tab[1], JCheckBox.class, 0).doClick(); // shuffle
					button(tab[2], JRadioButton.class, 1).doClick(); // select and confirm
					button(tab[3], JCheckBox.class, 0).doClick(); // bid help
					((JSlider) find(tab[4], JSlider.class, new int[1], null)).setValue(7); // default level
					AbstractButton french = button(tab[5], JRadioButton.class, 0), english = button(tab[5], JRadioButton.class, 1);
					// The expected language is the one not selected when the dialog opens: if
					// french is on, english is clicked and "english" is returned.
					language[0] = french.isSelected() ? "english" : "french";
					(french.isSelected() ? english : french).doClick();
					// Leaving tab 5 selected is what the OK test reads back as
					// preferences.selected-tab-index.
					tabs.setSelectedIndex(5);
					((AbstractButton) find(dialog, null, null, ok ? dialog.okAction() : dialog.cancelAction())).doClick();
				}
		});
		timer.start();
		Action preferences = (Action) panel.getActions().get("preferences");
		SwingUtilities.invokeAndWait(() -> preferences.actionPerformed(new ActionEvent(preferences, 0, null)));
		// Stopped only after invokeAndWait returns, which happens once the dialog has closed.
		timer.stop();
		return language[0];
	}

	/** Whether the cards of each suit follow one another by rising rank. */
	private static boolean ascending(Card[] cards) {
		// Only neighbours of the same suit are compared, so a change of suit never fails; for
		// example, ranks 5 then 3 within one suit return false. Empty or one-card arrays return
		// true.
		for (int i = 1; i < cards.length; i++)
			if (cards[i].getSuit() == cards[i - 1].getSuit() && cards[i].getRank() < cards[i - 1].getRank())
				return false;
		return true;
	}

	@Test
	public void okStoresEveryTabAndTheTableFollows() throws Exception {
		// the human at south is asked to bid, with the hand on the table
		TarotGame game = panel.getGame();
		SwingUtilities.invokeAndWait(() -> {
			game.startGame(GamePanel2.getNewGameSetupOf(panel));
			do
				game.runStateMachine();
			while (game.getState() == 6);
		});
		assertEquals(4, game.getState());
		assertEquals(18, CardPanel.cards.length);
		// The hand must start out of ascending order so that the check after OK shows it was
		// re-sorted.
		assertFalse(ascending(CardPanel.cards));

		String language = changeEveryTab(true);
		assertEquals("large", settings.getProperty("interface.card-size"));
		assertEquals("true", settings.getProperty("interface.card-order-ascending"));
		assertEquals("true", settings.getProperty("rules.shuffle"));
		assertEquals("select-and-confirm", settings.getProperty("card-play.play"));
		assertEquals("false", settings.getProperty("help.bid"));
		assertEquals("7", settings.getProperty("level.default"));
		assertEquals(language, settings.getProperty("interface.language"));
		assertEquals("5", settings.getProperty("preferences.selected-tab-index"));

		// the table: the large deck, the hand re-sorted, and the select-and-confirm board for the next card to play
		assertEquals(132, images.getWidth());
		assertTrue(ascending(CardPanel.cards));
		// Run on the event thread so the mouse handler is chosen again from the stored
		// card-play.play.
		SwingUtilities.invokeAndWait(() -> GamePanel2.refreshPlayOf(panel));
		// Identity, not equality: the panel's select-and-confirm board itself must be the active
		// handler.
		assertSame(GamePanel2.getSelectAndConfirmPlayOf(panel), GamePanel2.getMouseHandlerOf(panel));
	}

	@Test
	public void cancelStoresNothing() throws Exception {
		// A snapshot copy, because the settings map itself could change while the dialog is open.
		Map before = new HashMap(settings);
		changeEveryTab(false);
		assertEquals(before, new HashMap(settings));
		// Cancel leaves the small deck as it was, so the images keep their starting width.
		assertEquals(83, images.getWidth());
	}
}
