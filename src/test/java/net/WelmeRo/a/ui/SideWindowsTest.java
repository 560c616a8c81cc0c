package net.WelmeRo.a.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;
import java.util.prefs.Preferences;

import javax.swing.DebugGraphics;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.WelmeRo.dialogs.newgame.NewGameSetup;
import net.WelmeRo.editor.EditorModel;
import net.WelmeRo.game.CardImages;
import net.WelmeRo.game.Scorer;
import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.Trick;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

import org.junit.Test;

/** The five side windows, built as GamePanel.createWindows builds them, follow a deal of four computers; run under xvfb-run. */
public class SideWindowsTest {
	static {
		MouseEvent.getMouseModifiersText(0); // initialized before any window shows: first built on a test thread, it can deadlock with the toolkit
	}

	private static int[] pixels(JComponent c) {
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image.getRGB(0, 0, c.getWidth(), c.getHeight(), null, 0, c.getWidth());
	}

	/** Whether anything is drawn inside the given box: more than one colour. */
	private static boolean drawn(JComponent c, int x, int y, int w, int h) {
		int[] p = pixels(c);
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if (p[j * c.getWidth() + i] != p[y * c.getWidth() + x])
					return true;
		return false;
	}

	@Test
	public void windowsFollowTheDeal() throws Exception {
		Properties defaults = new Properties();
		defaults.load(getClass().getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt"));
		Settings settings = new Settings(defaults, Preferences.userRoot().node("net/WelmeRo/side-test"));
		for (String key : new String[] {"sound.effects", "sound.cards"})
			settings.setProperty(key, false);
		for (String key : new String[] {"rules.free-deals.is-minimum-bid", "rules.restrictions", "view.last-trick", "view.statistics", "view.score", "view.game", "view.deal"})
			settings.setProperty(key, true);
		Resources resources = new Resources("net.WelmeRo.resources.WelmeRo");
		Scorer.initialize(new net.WelmeRo.game.GameSoundPlayer(new Random(1), settings), settings);
		// the score and winner dialogs are answered with their first button (set anew, so that it closes them)
		Timer answer = new Timer(20, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					pane.setValue(null);
					pane.setValue(pane.getOptions() == null ? (Object) JOptionPane.OK_OPTION : pane.getOptions()[0]);
				}
		});
		answer.start();
		// the windows, as GamePanel.createWindows makes them before any game starts
		TarotGame game = new TarotGame(null, resources, new Random(15));
		JFrame parent = new JFrame();
		CardImages images = new CardImages("net/WelmeRo/resources/images/", "small", parent);
		EditorModel editor = new EditorModel(new Random(1));
		TrickBar trickBar = new TrickBar(game, game.getCurrentGame(), resources, images);
		BaseDialog lastTrick = new BaseDialog(parent, "last trick", trickBar, "view.last-trick.position", settings, "view.last-trick");
		RestrictedDialog statistics = new RestrictedDialog(parent, "statistics", new InfoPanel(game, resources, images), "view.statistics.position", settings, "view.statistics", game);
		ScoreGrid scoreGrid = new ScoreGrid(game.getScorer(), game.getCurrentGame(), game, editor, resources, images);
		JScrollPane jScoreGrid = new JScrollPane(scoreGrid, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScoreGrid.setColumnHeaderView(scoreGrid.getPanel());
		ScoreDialog score = new ScoreDialog(parent, "score", jScoreGrid, scoreGrid, "view.score.position", settings, "view.score", game);
		JScrollPane view = (JScrollPane) BoardPanel.createView(game.getCurrentGame(), game.getDeal(), scoreGrid, resources, settings, images);
		RestrictedDialog board = new RestrictedDialog(parent, "game", view, "view.game.position", settings, "view.game", game);
		DealPanel dealPanel = new DealPanel(game.getDeal(), game.getCurrentGame(), scoreGrid, editor, resources, images);
		RestrictedDialog deal = new RestrictedDialog(parent, "deal", dealPanel, "view.deal.position", settings, "view.deal", game);
		JComponent boardPanel = (JComponent) view.getViewport().getView(), hands = DealPanel.getTable(dealPanel);
		// the game window's layout: a row per trick, a column per seat from the dealer
		int size = BasePanel.plainFont.getSize(), row = size + 3, cell = (size + size / 2 - 2) / 2;
		int[] checks = {0};
		game.getCurrentGame().addListener(() -> {
			if (game.getCurrentGame().getTrickCount() != 1 || checks[0]++ > 0)
				return;
			// last trick: names from the leader, the cards as played, the taker inverted and the winner framed
			Trick trick = game.getCurrentGame().getTricks()[0];
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			DebugGraphics.setLogStream(new PrintStream(log, true));
			DebugGraphics g = new DebugGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
			g.setDebugOptions(DebugGraphics.LOG_OPTION);
			trickBar.paintComponent(g);
			String painted = log.toString();
			int at = 0, w = images.getSmallWidth(), leader = trick.getLeader();
			for (int i = 0; i < 4; i++) {
				int seat = (leader + i) % 4;
				if (seat == game.getCurrentGame().getTaker())
					assertTrue(painted.contains("Filling rect: java.awt.Rectangle[x=" + i * w + ",y=0,width=" + w + ",height=20]"));
				for (String s : new String[] {"Drawing string: \"" + game.getPlayers()[seat].getName() + "\"",
						"Drawing image: " + images.getCardImageFor(trick.getCards()[i])})
					assertTrue((at = painted.indexOf(s, at)) >= 0);
			}
			int red = painted.indexOf("r=255,g=0,b=0");
			assertTrue(painted.indexOf("Drawing rect: java.awt.Rectangle[x=" + (trick.getWinner() - leader + 4) % 4 * w + ",", red) > red);
			// game window: the first row holds the four cards in the columns of their players
			int first = (4 + leader - game.getDeal().getDealer()) % 4;
			for (int column = 0; column < 7; column++)
				assertEquals(column >= first && column < first + 4,
					drawn(boardPanel, 3 * cell + column * 5 * cell + 1, row + 1, 5 * cell - 2, row - 1));
			assertFalse(drawn(boardPanel, 3 * cell + 1, 2 * row + 1, 35 * cell - 2, row - 1));
			// with rules.restrictions, only the last trick and the score stay during the deal
			assertFalse(statistics.isVisible() || board.isVisible() || deal.isVisible());
			assertTrue(lastTrick.isVisible() && score.isVisible());
		});
		// and come back once the deal is over
		game.addStateListener(() -> assertTrue(game.getState() != 17 || statistics.isVisible() && board.isVisible() && deal.isVisible()));
		game.setLevels(0, new boolean[4], new int[4]);
		NewGameSetup bid = new NewGameSetup(1, 1, 0, false, null, new boolean[] {true, true, true, true}, new String[] {"N", "W", "S", "E"}, "C");
		bid.setFreeMinimumBid(true);
		bid.setFreeBid("take");
		// played on the event thread, as the program plays (a failure shows as the cause of an InvocationTargetException)
		SwingUtilities.invokeAndWait(() -> {
			game.startGame(bid);
			game.runStateMachine();
			assertEquals(1, checks[0]);
			assertEquals(1, game.getHistory().size());
			// score window: the deal's row, filled for each player; game window: eighteen rows and the total
			for (int col = 0; col < 4; col++)
				assertTrue(drawn(scoreGrid, scoreGrid.getLeftMargin() + col * scoreGrid.getColumnWidth() + 1, 1,
					scoreGrid.getColumnWidth() - 2, scoreGrid.getCellHeight() - 2));
			assertTrue(drawn(boardPanel, 3 * cell + 1, 18 * row + 1, 35 * cell - 2, row - 1));
			assertTrue(drawn(boardPanel, 38 * cell + 1, 20 * row + 1, 3 * cell - 2, row - 1));
			// clicking the row shows that deal in the game and deal windows; clicking elsewhere shows the current one
			int[] dealtBoard = pixels(boardPanel), dealtHands = pixels(hands);
			game.resetGame();
			int[] emptyBoard = pixels(boardPanel), emptyHands = pixels(hands);
			assertFalse(Arrays.equals(dealtHands, emptyHands));
			scoreGrid.mouseClicked(new MouseEvent(scoreGrid, MouseEvent.MOUSE_CLICKED, 0, 0, scoreGrid.getLeftMargin() + 1, 1, 1, false));
			assertArrayEquals(dealtBoard, pixels(boardPanel));
			assertArrayEquals(dealtHands, pixels(hands));
			scoreGrid.mouseClicked(new MouseEvent(scoreGrid, MouseEvent.MOUSE_CLICKED, 0, 0, 1, scoreGrid.getHeight() + 5, 1, false));
			assertArrayEquals(emptyBoard, pixels(boardPanel));
			assertArrayEquals(emptyHands, pixels(hands));
		});
		answer.stop();
		parent.dispose();
	}
}
