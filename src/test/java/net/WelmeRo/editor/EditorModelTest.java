/*
 * Tests the deal editor on two levels. Through the model alone, it checks how cards are dealt into
 * hands and the dog, random completion of a deal, and saving and reopening a file. Through a
 * DealEditor, it runs the rotate action and the open and close paths, which show modal questions
 * and file dialogs. A Swing timer answers those dialogs on the event thread while the editor call
 * blocks inside invokeAndWait. Each editor gets a preferences node that the teardown removes.
 */
package net.WelmeRo.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.WelmeRo.game.CardImages;
import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.GameSerializer;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import org.junit.After;
import org.junit.Test;

import jaltara.gui.tools.Resources;

/** The deal editor's rules, through its model and its panel's actions. */
public class EditorModelTest {

	static {
		// the file dialogs are answered in-process, through AWT's own peer
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
	}

	/**
	 * Set only by editor(); it stays null in tests that never build an editor, which is why the
	 * teardown checks it.
	 */
	private Preferences node;

	private DealEditor editor(EditorModel model) {
		Properties defaults = new Properties();
		defaults.setProperty("view.editor.size", "default");
		node = Preferences.userRoot().node("net/WelmeRo/editor-test");
		JFrame frame = new JFrame();
		return new DealEditor(frame, "WelmeRo", model,
				new Resources("net.WelmeRo.resources.WelmeRo"), new Settings(defaults, node),
				new CardImages("net/WelmeRo/resources/images/", "small", frame),
				"net/WelmeRo/resources/images/");
	}

	/** Answers each question with its first choice (yes, OK) and each file dialog with the given file name. */
	private static Timer answer(String fileName) {
		// Every 100 ms on the event thread: a FileDialog gets the file name and is hidden, which
		// ends its modal wait, and an option pane gets value 0. The timer keeps running until it
		// is stopped, so callers stop it in a finally block to keep it from answering later
		// dialogs.
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof FileDialog) {
					((FileDialog) w).setFile(fileName);
					w.setVisible(false);
				} else if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
					((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(Integer.valueOf(0));
		});
		timer.start();
		return timer;
	}

	@After
	public void tearDown() throws Exception {
		if (node != null)
			node.removeNode();
	}

	/**
	 * Calls removeCard with index 0 n times; the model's selection and colour decide which cards
	 * move and where they go.
	 */
	private static void deal(EditorModel model, int n) {
		for (int i = 0; i < n; i++)
			model.removeCard(0);
	}

	@Test
	public void aFullHandOrDogTakesNoMoreCards() {
		EditorModel model = new EditorModel(new Random(1));
		// Nineteen attempts leave south with 18 cards, because the full hand refuses the
		// nineteenth.
		deal(model, 19); // south, from the trumps
		assertEquals(18, model.getDeal().getHand(2).length);
		assertEquals(4, model.getHandSize(0));

		// Seven attempts into the dog leave it with 6 cards, and the deal is still not finished.
		model.setSelection(4);
		model.setColour(1);
		deal(model, 7);
		assertEquals(6, model.getDeal().getDog().length);
		assertEquals(8, model.getHandSize(1));
		assertFalse(model.isFinished());
	}

	@Test
	public void randomFillsExactlyTheRest() {
		EditorModel model = new EditorModel(new Random(2));
		deal(model, 3);
		// The copy keeps the three cards dealt to south by hand, so they can be looked for once
		// randomise has filled the rest.
		Card[] chosen = model.getDeal().getHand(2).clone();
		model.setSelection(1);
		model.randomise();

		Deal deal = model.getDeal();
		// The set counts distinct cards: 6 in the dog plus 4 × 18 in the hands makes 78, so no
		// card is repeated and none is missing.
		Set all = new HashSet(Arrays.asList(deal.getDog()));
		assertEquals(6, deal.getDog().length);
		for (int i = 0; i < 4; i++) {
			assertEquals(18, deal.getHand(i).length);
			all.addAll(Arrays.asList(deal.getHand(i)));
		}
		assertEquals(78, all.size());
		assertTrue(Arrays.asList(deal.getHand(2)).containsAll(Arrays.asList(chosen)));
		// After randomise all five getHandSize values are 0, and the selection set before it is
		// still 1.
		for (int i = 0; i < 5; i++)
			assertEquals(0, model.getHandSize(i));
		assertEquals(1, model.getSelection());
		assertTrue(model.isFinished());
	}

	@Test
	public void rotateMovesHandsDealerAndSelection() throws Exception {
		EditorModel model = new EditorModel(new Random(3));
		DealEditor editor = editor(model);
		model.randomise();
		model.setDealer(1);
		Deal deal = model.getDeal();
		// References to the hand arrays taken before rotation, so that each hand can be compared
		// with the one it came from.
		Card[][] before = new Card[4][];
		for (int i = 0; i < 4; i++)
			before[i] = deal.getHand(i);

		// The action is found by its name and fired the way a click would fire it.
		Action[] actions = editor.getActions("net/WelmeRo/resources/images/");
		for (int i = 0; i < actions.length; i++)
			if ("editor.rotate-right".equals(actions[i].getValue(Action.NAME)))
				actions[i].actionPerformed(new ActionEvent(editor, 0, null));

		// Rotating right gives hand i the cards of old hand (i + 1) % 4, and dealer 1 becomes 0.
		for (int i = 0; i < 4; i++)
			assertArrayEquals(before[(i + 1) % 4], deal.getHand(i));
		assertEquals(0, deal.getDealer());
		assertEquals(1, model.getSelection());
	}

	@Test
	public void openingAnotherFileSavesTheChangedDealFirst() throws Exception {
		File folder = Files.createTempDirectory("deals").toFile();
		File a = new File(folder, "a.WelmeRo"), b = new File(folder, "b.WelmeRo");
		// deleteOnExit removes entries in reverse order of registration, so the two files go
		// before their folder.
		folder.deleteOnExit();
		a.deleteOnExit();
		b.deleteOnExit();
		EditorModel other = new EditorModel(new Random(6));
		other.randomise();
		// b holds a different random deal, the one the file dialog will choose.
		other.save(b, false);
		EditorModel model = new EditorModel(new Random(7));
		DealEditor editor = editor(model);
		model.randomise();
		model.save(a, false);
		// Adding one modulo 4 makes sure the dealer really changes, which marks the saved deal as
		// modified.
		int dealer = (model.getDeal().getDealer() + 1) % 4;
		model.setDealer(dealer);
		// The timer answers with a bare file name, so the folder is taken from this setting.
		editor.settings.setProperty("save.directory", folder.getPath());
		Timer timer = answer("b.WelmeRo");
		try {
			// Runs on the event thread, where the modal dialogs of loadGame are shown and the
			// timer answers them; the test waits until loadGame returns.
			SwingUtilities.invokeAndWait(() -> editor.loadGame());
		} finally {
			timer.stop();
		}
		// the changed deal went to its own file, and the file chosen is the one open
		String[] seats = {"north", "west", "south", "east"};
		// Seats are indexed by dealer number, so the dealer saved in a must be the changed one.
		assertTrue(new String(Files.readAllBytes(a.toPath())).contains("dealer=\"" + seats[dealer] + '"'));
		assertEquals(b, model.getFile());
		assertFalse(model.isModified());
		for (int i = 0; i < 4; i++)
			assertArrayEquals(other.getDeal().getHand(i), model.getDeal().getHand(i));
	}

	@Test
	public void aFailedSaveKeepsTheDeal() throws Exception {
		File folder = Files.createTempDirectory("deals").toFile();
		File file = new File(folder, "a.WelmeRo");
		EditorModel model = new EditorModel(new Random(9));
		DealEditor editor = editor(model);
		model.randomise();
		model.save(file, false);
		model.setDealer((model.getDeal().getDealer() + 1) % 4);
		// the folder is gone before the deal is saved again
		file.delete();
		folder.delete();
		// With no file name, only the questions get an answer, each with its first choice.
		Timer timer = answer(null);
		boolean[] closed = new boolean[1];
		try {
			SwingUtilities.invokeAndWait(() -> closed[0] = editor.confirmClose());
		} finally {
			timer.stop();
		}
		// The failed save keeps the editor open and leaves the deal marked as modified.
		assertFalse(closed[0]);
		assertTrue(model.isModified());

		// a full disk fails the save as well
		model.save(new File("/dev/full"), false);
		assertFalse(model.isSaved());
	}

	@Test
	public void aSavedDealOpensEqual() throws Exception {
		EditorModel model = new EditorModel(new Random(4));
		model.randomise();
		File file = File.createTempFile("deal", ".WelmeRo");
		file.deleteOnExit();
		model.save(file, true);
		assertTrue(model.isSaved());
		assertFalse(model.isModified());

		// read back as DealEditor.loadGame does once the file is chosen
		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
		parser.setReader(new StdXMLReader(new InputStreamReader(
				new GZIPInputStream(new FileInputStream(file)))));
		GameSerializer.load((XMLElement) parser.parse(), null, null, null);
		EditorModel opened = new EditorModel(new Random(5));
		opened.load(GameSerializer.getCurrentDeal(), file);

		Deal a = model.getDeal(), b = opened.getDeal();
		assertEquals(a.getDealer(), b.getDealer());
		assertArrayEquals(a.getDog(), b.getDog());
		for (int i = 0; i < 4; i++)
			assertArrayEquals(a.getHand(i), b.getHand(i));
		// The reopened deal counts as finished and remembers the file it came from.
		assertTrue(opened.isFinished());
		assertEquals(file, opened.getFile());
	}
}
