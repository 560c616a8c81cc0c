package net.WelmeRo.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;
import net.WelmeRo.dialogs.newgame.NewGameSetup;
import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.TarotGame;
import net.WelmeRo.license.LicenseKey;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Game menu's jobs, fired through GamePanel2's action map as the menu bar fires them; run under xvfb-run. */
public class GameMenuTest {
	private static final String IMAGES = "net/WelmeRo/resources/images/";
	private static Resources resources;
	private static Properties defaults = new Properties();
	private static Timer user;
	private static Object answer = JOptionPane.NO_OPTION;
	private static File opened;
	private Settings settings;
	private GamePanel2 panel;
	private TarotGame game;

	@BeforeClass
	public static void setUpClass() throws Exception {
		// a throwaway preferences root (taken when this class is the first to touch Preferences)
		System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
		LicenseKey.validate("", ""); // an unregistered copy
		defaults.load(GameMenuTest.class.getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt"));
		defaults.setProperty("interface.card-tempo", "0");
		defaults.setProperty("sound.effects", "false");
		defaults.setProperty("sound.cards", "false");
		defaults.setProperty("rules.free-deals.is-minimum-bid", "true");
		defaults.setProperty("rules.free-deals.bid", "guard");
		resources = new Resources("net.WelmeRo.resources.WelmeRo");
		// the user: OK in the new game dialogs, confirms a replay, answers No to "save first?" (or the answer set),
		// closes the score sheet (the table then waits at the end of the deal, state 17), picks the file to open
		user = new Timer(20, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof FileDialog && opened != null) {
					((FileDialog) w).setDirectory(opened.getParent());
					((FileDialog) w).setFile(opened.getName());
					w.setVisible(false);
				} else if (w.isShowing() && w instanceof AbstractDialog)
					((AbstractDialog) w).okAction().actionPerformed(null);
				else if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					pane.setValue(resources.getString("score.replay.title").equals(((JDialog) w).getTitle()) ? pane.getOptions()[0]
							: pane.getOptions() == null ? answer : JOptionPane.CLOSED_OPTION);
				}
		});
		user.start();
	}

	@AfterClass
	public static void tearDownClass() throws Exception {
		user.stop();
		Preferences.userRoot().node("net/WelmeRo/menu-test").removeNode();
	}

	/** A new table, as at the program's start. */
	@Before
	public void setUp() throws Exception {
		settings = new Settings(defaults, Preferences.userRoot().node("net/WelmeRo/menu-test"));
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			panel = new GamePanel2(frame, "WelmeRo", resources, settings, new CardImages(IMAGES, "small", frame), IMAGES);
			frame.getContentPane().add(panel); // as MainFrame holds it, not shown: each step runs what painting would start
			game = panel.getGame();
		});
	}

	private Action action(String name) {
		return (Action) panel.getActions().get(name);
	}

	private void fire(String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> action(name).actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, name)));
	}

	/** South, the human, passes, shows no handful, plays the suggested card and confirms each trick. */
	private void playUntil(BooleanSupplier done) throws Exception {
		while (!done.getAsBoolean())
			SwingUtilities.invokeAndWait(() -> {
				if (game.getState() == 4)
					game.applyChoice(0, false);
				else if (game.getState() == 10)
					game.setHandful(1);
				else if (game.getState() == 12)
					game.playCard(Arrays.asList(game.getHand()).indexOf(game.getSelectedCard()));
				else if (game.getState() == 13)
					new ContinueClickHandler(panel).onClick(0);
				else
					game.runStateMachine();
			});
	}

	@Test
	public void newSimpleGameDealsToTheChosenSeats() throws Exception {
		fire("new");
		NewGameSetup setup = GamePanel2.getNewGameSetupOf(panel);
		assertEquals(0, setup.getKind());
		assertTrue(setup.isFreeMinimumBid()); // the rules' minimum bid, a guard, copied into the setup
		assertEquals(2, setup.getFreeBid());
		assertEquals(4, game.getState()); // south bids
		assertEquals(2, game.getCurrentPlayer());
		assertEquals(18, game.getHand().length);
		assertEquals(resources.getString("cardinal.south"), game.getPlayers()[2].getName());
		assertTrue(action("resign").isEnabled());
		// an unregistered copy neither saves nor opens
		assertFalse(action("save").isEnabled());
		assertFalse(action("save-as").isEnabled());
		assertFalse(action("open").isEnabled());
	}

	@Test
	public void nextRandomDealDealsNewCards() throws Exception {
		fire("new");
		Card[] hand = game.getHand();
		playUntil(() -> game.getState() == 17);
		assertTrue(action("next-random-deal").isEnabled());
		fire("next-random-deal");
		assertEquals(4, game.getState());
		assertEquals(18, game.getHand().length);
		assertFalse(Arrays.equals(hand, game.getHand()));
		assertFalse(action("next-random-deal").isEnabled());
	}

	@Test
	public void replayLastDealDealsTheSameCards() throws Exception {
		fire("new");
		playUntil(() -> game.getState() == 17);
		Card[] hand = game.getDeal().getHand(2).clone(); // as dealt to south
		settings.setProperty("rules.restrictions", true);
		assertFalse(action("replay-last-deal").isEnabled());
		settings.setProperty("rules.restrictions", false);
		assertTrue(action("replay-last-deal").isEnabled());
		fire("replay-last-deal");
		assertEquals(4, game.getState());
		assertArrayEquals(hand, game.getHand());
	}

	@Test
	public void undoLastTrickTakesTheTrickBack() throws Exception {
		fire("new");
		playUntil(() -> game.getState() == 13 && game.getCurrentGame().getTrickCount() == 1); // the second trick
		assertTrue(action("undo-last-trick").isEnabled());
		int tricks = game.getCurrentGame().getTrickCount(), cards = game.getHand().length;
		fire("undo-last-trick");
		assertEquals(tricks - 1, game.getCurrentGame().getTrickCount());
		assertEquals(cards + 1, game.getHand().length);
		assertFalse(action("undo-last-trick").isEnabled());
	}

	@Test
	public void resignWithoutSavingEndsTheGame() throws Exception {
		fire("new");
		fire("resign");
		assertEquals(0, game.getState());
		assertFalse(game.isDirty());
		assertFalse(action("resign").isEnabled());
	}

	@Test
	public void savedGameGivenAtStartResumes() throws Exception {
		fire("new");
		playUntil(() -> game.getCurrentGame().getTrickCount() == 3 && game.getState() == 12);
		File file = File.createTempFile("menu", ".WelmeRo");
		file.deleteOnExit();
		game.saveGame(file, settings.toXml(), true);
		assertTrue(game.isSaved());
		Card[] hand = game.getHand(), trick = game.getTrickCards();

		setUp(); // the program starts again with the file as its argument
		SwingUtilities.invokeAndWait(() -> panel.loadGame(file));
		assertEquals(file, game.getFile());
		assertEquals(12, game.getState());
		assertEquals(3, game.getCurrentGame().getTrickCount());
		assertArrayEquals(hand, game.getHand());
		assertArrayEquals(trick, game.getTrickCards());
	}

	@Test
	public void resignWhoseSaveFailsKeepsTheGame() throws Exception {
		fire("new");
		File folder = Files.createTempDirectory("gone").toFile();
		game.setFile(new File(folder, "game.WelmeRo")); // saved there once; the folder is gone since
		folder.delete();
		answer = JOptionPane.YES_OPTION; // save first: yes
		try {
			fire("resign");
		} finally {
			answer = JOptionPane.NO_OPTION;
		}
		assertEquals(4, game.getState());
		assertTrue(game.isDirty());
	}

	@Test
	public void gameOpenedAfterSavingTheCurrentOneKeepsItsOwnFile() throws Exception {
		fire("new");
		File current = File.createTempFile("current", ".WelmeRo");
		current.deleteOnExit();
		File file = File.createTempFile("opened", ".WelmeRo");
		file.deleteOnExit();
		game.saveGame(file, settings.toXml(), true);
		game.saveGame(current, settings.toXml(), true);
		playUntil(() -> game.getState() != 4); // south bids: the game is modified
		answer = JOptionPane.YES_OPTION; // save first: yes
		opened = file;
		try {
			SwingUtilities.invokeAndWait(() -> panel.loadGame(null)); // Game > Open
		} finally {
			answer = JOptionPane.NO_OPTION;
			opened = null;
		}
		assertEquals(file, game.getFile());
	}
}
