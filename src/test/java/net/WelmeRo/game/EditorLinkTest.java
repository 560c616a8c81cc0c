/*
 * Plays one free deal with all four seats run by the computer on a shown table, then moves that
 * deal into the deal editor and plays it again through the two editor actions in the panel's
 * action map. The copy action must be off before any deal and on once the deal ends. The play
 * action stays off until a deal has been copied. A Swing timer answers the score dialogs
 * throughout, and the finally block stops it and deletes the settings node so nothing carries over
 * to other tests.
 */
package net.WelmeRo.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.WelmeRo.editor.EditorModel;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.TarotGame;
import org.junit.Test;

import jaltara.gui.tools.Resources;

/** The game's deal goes to the deal editor and is played back from it, through the menu's actions; run under xvfb-run. */
public class EditorLinkTest {

	static {
		// Set in a static initializer so the temporary root is in place before this class first
		// calls Preferences.
		try {
			System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
		} catch (Exception e) {
			// A checked exception cannot leave a static initializer, so it is wrapped and the
			// class fails to load.
			throw new IllegalStateException(e);
		}
	}

	private static void fire(Action action) throws Exception {
		// invokeAndWait runs the action on the event thread and blocks until it returns, so the
		// assertions that follow see its whole effect.
		SwingUtilities.invokeAndWait(() -> action.actionPerformed(new ActionEvent(action, 0, null)));
	}

	@Test
	public void currentDealIsCopiedToTheEditorAndPlayedBack() throws Exception {
		Properties defaults = new Properties();
		defaults.load(getClass().getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt"));
		Preferences node = Preferences.userRoot().node("net/WelmeRo/editor-link-test");
		Settings settings = new Settings(defaults, node);
		settings.setProperty("sound.effects", false);
		settings.setProperty("sound.cards", false);
		settings.setProperty("interface.card-tempo", 0);
		settings.setProperty("new-game.type", "free");
		settings.setProperty("rules.free-deals.is-minimum-bid", true);
		settings.setProperty("new-game.free-simple.south.is-computer", true);
		// each score dialog is answered with its last button: no next deal for now
		Timer answer = new Timer(50, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					// Setting the pane's value to one of its options acts as that button's press:
					// the dialog closes and the code that showed it gets that option back.
					pane.setValue(pane.getOptions()[pane.getOptions().length - 1]);
				}
		});
		// Started before any deal: a modal dialog opened inside invokeAndWait pumps events while
		// it waits, so this timer still fires and lets the blocked call return.
		answer.start();
		try {
			JFrame frame = new JFrame();
			GamePanel2 panel = new GamePanel2(frame, "WelmeRo", new Resources("net.WelmeRo.resources.WelmeRo"), settings,
					new CardImages("net/WelmeRo/resources/images/", "small", frame), "net/WelmeRo/resources/images/");
			frame.getContentPane().add(panel);
			frame.pack();
			frame.setVisible(true);
			Map actions = panel.getActions();
			Action copy = (Action) actions.get("copy-current-deal-to-editor"), play = (Action) actions.get("play-editor-deal");
			TarotGame game = panel.getGame();
			EditorModel editor = panel.getEditorModel();
			assertFalse(copy.isEnabled() || play.isEnabled());

			// a first deal of four computers, started as the new game action starts it; a petit sec waits for "continue"
			SwingUtilities.invokeAndWait(() -> {
				GamePanel2.getNewGameSetupOf(panel).setFreeMinimumBid(true);
				GamePanel2.getNewGameSetupOf(panel).setFreeBid(settings.getProperty("rules.free-deals.bid"));
				GamePanel2.applyLevels(panel);
				game.startGame(GamePanel2.getNewGameSetupOf(panel));
				// The body runs at least once and then repeats for as long as the state stays 6.
				do
					game.runStateMachine();
				while (game.getState() == 6);
			});
			assertEquals(17, game.getState());
			assertTrue(copy.isEnabled());
			assertFalse(play.isEnabled());

			// Cloned before the copy is fired, so the comparisons below use the deal as played,
			// whatever copy or play later does to the game's deal.
			Deal played = (Deal) game.getDeal().clone();
			fire(copy);
			assertTrue(editor.isFinished());
			assertTrue(play.isEnabled());
			assertEquals(played.getDealer(), editor.getDeal().getDealer());
			for (int i = 0; i < 4; i++)
				assertArrayEquals(played.getHand(i), editor.getDeal().getHand(i));

			// the next deal is the editor's, not a new shuffle
			fire(play);
			// The editor's deal is also played to state 17 within the single fire call.
			assertEquals(17, game.getState());
			Deal next = game.getDeal();
			assertEquals(played.getDealer(), next.getDealer());
			// The dog is compared too, not only the hands, to show the deal was not reshuffled.
			assertArrayEquals(played.getDog(), next.getDog());
			for (int i = 0; i < 4; i++)
				assertArrayEquals(played.getHand(i), next.getHand(i));
		} finally {
			answer.stop();
			node.removeNode();
		}
	}
}
