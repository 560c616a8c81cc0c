package net.WelmeRo.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.WelmeRo.actions.StateButtonsPanel;
import net.WelmeRo.dialogs.newgame.NewGameSetup;
import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A deal at the table built as GamePanel builds it, played by the actions of its buttons and boards; run under xvfb-run. */
public class TableDealTest {
	static {
		System.setProperty("java.util.prefs.userRoot", System.getProperty("java.io.tmpdir") + "/welmero-prefs-" + System.nanoTime());
		MouseEvent.getMouseModifiersText(0); // initialized before any window shows: first built on a test thread, it can deadlock with the toolkit
	}

	/** Cards named suit:rank or suit:from-to; suit 0 holds the trumps, rank 0 the excuse. */
	private static Card[] cards(String names) {
		List<Card> list = new ArrayList<>();
		for (String name : names.split(" ")) {
			String[] n = name.split("[:-]");
			for (int rank = Integer.parseInt(n[1]); rank <= Integer.parseInt(n[n.length - 1]); rank++)
				list.add(Card.of(Integer.parseInt(n[0]), rank));
		}
		return list.toArray(new Card[0]);
	}

	// South holds the excuse, the ten highest trumps, two kings and low cards; West deals, so South bids first
	private static final Card[] SOUTH = cards("0:0 0:12-21 1:14 2:14 1:1-2 2:1-2 3:1"), DOG = cards("3:2-3 4:1-4"), LOW = cards("1:1-2 2:1-2 3:1-2");
	private static final String IMAGES = "net/WelmeRo/resources/images/";
	private final List<String> messages = new ArrayList<>();
	private Timer user;
	private JFrame frame;
	private GamePanel2 panel;
	private TarotGame game;
	private Resources res;

	@Before
	public void setUp() throws Exception {
		// the player answers every message and score dialog with its first button
		user = new Timer(20, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					messages.add(((JDialog) w).getTitle() + ": " + pane.getMessage());
					pane.setValue(pane.getOptions() == null ? (Object) JOptionPane.OK_OPTION : pane.getOptions()[0]);
				}
		});
		user.start();
		onEdt(() -> {
			Properties defaults = new Properties();
			defaults.load(getClass().getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt"));
			Settings settings = new Settings(defaults, Preferences.userRoot().node("table-test"));
			settings.setProperty("sound.effects", false);
			settings.setProperty("sound.cards", false);
			settings.setProperty("interface.card-tempo", 0);
			res = new Resources("net.WelmeRo.resources.WelmeRo");
			frame = new JFrame();
			panel = new GamePanel2(frame, "WelmeRo", res, settings, new CardImages(IMAGES, "small", frame), IMAGES);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
			game = panel.getGame();
			Deal deal = new Deal();
			deal.load(new Card[][] {cards("0:4-7 1:3-13 3:4-6"), cards("0:1-3 2:3-13 3:7-10"), SOUTH, cards("0:8-11 3:11-14 4:5-14")}, DOG, 1);
			// what Game > New does once its dialogs chose two free deals, this deal the first one
			NewGameSetup setup = GamePanel2.getNewGameSetupOf(panel);
			setup.setKindAndCount(1, 2);
			setup.setFreeMinimumBid(true);
			setup.setFreeBid("take");
			game.startGame(setup);
			game.setPendingDeal(deal);
			game.runStateMachine();
			return null;
		});
	}

	@After
	public void tearDown() {
		user.stop();
		frame.dispose();
	}

	private static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> f = new FutureTask<>(task);
		SwingUtilities.invokeAndWait(f);
		return f.get();
	}

	private int state() throws Exception {
		return onEdt(game::getState);
	}

	private void await(Integer... states) throws Exception {
		for (int i = 0; i < 500 && !Arrays.asList(states).contains(state()); i++)
			Thread.sleep(20);
		assertTrue("state " + state(), Arrays.asList(states).contains(state()));
	}

	/** Presses a button of the state buttons panel, counted from its last one. */
	private void press(int fromLast) throws Exception {
		JButton[] buttons = onEdt(((StateButtonsPanel) panel.getComponent(0))::currentButtons);
		JButton button = buttons[buttons.length - 1 - fromLast];
		assertTrue(button.getText(), button.isEnabled());
		SwingUtilities.invokeAndWait(button::doClick);
	}

	private void mouse(int id, int x, int y) {
		panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Presses and releases the mouse at x, y; tells whether the table then waits to be repainted. */
	private boolean click(int x, int y) throws Exception {
		return onEdt(() -> {
			RepaintManager.currentManager(panel).paintDirtyRegions();
			mouse(MouseEvent.MOUSE_PRESSED, x, y);
			mouse(MouseEvent.MOUSE_RELEASED, x, y);
			return !RepaintManager.currentManager(panel).getDirtyRegion(panel).isEmpty();
		});
	}

	/** Clicks a card of the hand at the bottom of the table; the discard board packs the hand over its holes. */
	private void clickCard(Card card) throws Exception {
		click(cardX(card), panel.getHeight() - 2);
	}

	private int cardX(Card card) {
		List<Card> shown = new ArrayList<>(Arrays.asList(CardPanel.cards));
		if (GamePanel2.getMouseHandlerOf(panel) instanceof DiscardArea)
			shown.removeIf(c -> c == null);
		return shown.indexOf(card) * CardPanel.images.getSpacing() + 1;
	}

	private int handSize() throws Exception {
		return onEdt(() -> game.getHand().length);
	}

	/** Bids the suggested guard through Help and Confirm, sees the dog, then takes the suggested discard back. */
	private void bidGuardAndShowDog() throws Exception {
		await(4);
		press(1);
		press(0);
		await(5);
		assertEquals(2, game.getBestBid());
		assertEquals(Arrays.asList(DOG), Arrays.asList(CardPanel.stack));
		press(0);
		await(7);
		assertTrue(Arrays.stream(CardPanel.stack).allMatch(c -> c != null));
		press(2);
		assertArrayEquals(new Card[6], CardPanel.stack);
	}

	/** Discards the six low cards, one taken back and discarded again; then shows the simple handful. */
	private void discardAndShowHandful() throws Exception {
		for (Card card : LOW)
			clickCard(card);
		// a slot clicked gives its card back, and the table is repainted
		assertTrue(click(CardPanel.handX + 1, CardPanel.handY + 1));
		assertEquals(null, CardPanel.stack[0]);
		clickCard(LOW[0]);
		press(0);
		await(10);
		press(0);
		await(11);
		press(0);
		await(12);
	}

	@Test
	public void humanSouthPlaysADealToTheScore() throws Exception {
		bidGuardAndShowDog();
		discardAndShowHandful();
		assertEquals(new HashSet<>(Arrays.asList(LOW)), new HashSet<>(Arrays.asList(game.getCurrentGame().getDiscard())));
		assertEquals(2, game.getCurrentGame().getHandfull(2));
		// the first trick is undone once; the tricks go round the three modes of card-play.play
		String[] modes = {"one-clic", "select-and-confirm", "drag-and-drop"};
		boolean undone = false;
		while (state() != 4 && state() != 6) {
			if (state() == 10 || state() == 11)
				press(0); // undoing the first trick offers the handful again
			else if (state() == 13) {
				String next = modes[(game.getCurrentGame().getTrickCount() + (undone ? 1 : 0)) % 3];
				SwingUtilities.invokeAndWait(() -> GamePanel2.getPreferencesOf(panel).setProperty("card-play.play", next));
				press(undone ? 0 : 1);
				undone = true;
			} else {
				int hand = handSize();
				Card card = onEdt(game::getSelectedCard);
				String mode = GamePanel2.getPreferencesOf(panel).getProperty("card-play.play");
				if (mode.equals("drag-and-drop")) {
					SeatPanel board = (SeatPanel) GamePanel2.getMouseHandlerOf(panel);
					SwingUtilities.invokeAndWait(() -> {
						mouse(MouseEvent.MOUSE_PRESSED, cardX(card), panel.getHeight() - 2);
						mouse(MouseEvent.MOUSE_RELEASED, board.seatX[2] + 5, board.seatY[2] + 5);
					});
				} else {
					clickCard(card);
					if (mode.equals("select-and-confirm"))
						press(0);
				}
				await(12, 13);
				assertEquals(hand - 1, handSize());
			}
			await(4, 6, 10, 11, 12, 13);
		}
		// the score dialog was answered with its next-deal button: the deal stands on the score sheet, the next one is bid
		assertEquals(18, ((net.WelmeRo.game2.Game) ((Deal) game.getHistory().get(0)).getGames().get(0)).getTrickCount());
		int total = 0;
		for (int i = 0; i < 4; i++) {
			assertTrue(game.getScorer().isMarked(0, i));
			total += game.getScorer().getScore(i);
		}
		assertEquals(0, total);
		assertTrue(messages.get(messages.size() - 1).startsWith(res.getString("score.title") + ": " + game.getCurrentGame().getPlayerNames()[2]));
	}

	@Test
	public void forbiddenDiscardsAndCardsAreRefused() throws Exception {
		bidGuardAndShowDog();
		// a king, an oudler, and a trump while six plain cards could go
		for (Card card : cards("1:14 0:21 0:12"))
			clickCard(card);
		assertArrayEquals(new Card[6], CardPanel.stack);
		String title = res.getString("error.discard.title") + ": ";
		assertEquals(Arrays.asList(title + res.getString("error.discard.no-king"), title + res.getString("error.discard.no-oudler"),
				title + res.getString("error.discard.no-trump")), messages);
		discardAndShowHandful();
		// South leads its lowest diamond and loses the trick; North leads a spade, and South holds the king of spades
		clickCard(cards("4:1")[0]);
		await(13);
		press(0);
		await(12);
		List<Card> hand = Arrays.asList(onEdt(game::getHand));
		boolean[] playable = onEdt(game::getCardAvailability);
		int forbidden = 0;
		while (playable[forbidden])
			forbidden++;
		// the stop cursor over it, and a click refused with its message
		int x = forbidden;
		SwingUtilities.invokeAndWait(() -> mouse(MouseEvent.MOUSE_MOVED, cardX(hand.get(x)), panel.getHeight() - 2));
		assertEquals("Stop", panel.getCursor().getName());
		clickCard(hand.get(forbidden));
		assertEquals(12, state());
		assertEquals(hand.size(), handSize());
		assertEquals(res.getString("error.play.title") + ": " + res.getString("error.play.follow-suit-mandatory"), messages.get(3));
		// Help picks up a card and a click takes the king, South's only spade, in its place: its slot stands empty, the same message
		press(1);
		clickCard(cards("1:14")[0]);
		clickCard(hand.get(forbidden));
		assertEquals(hand.size(), handSize());
		assertEquals(messages.get(3), messages.get(4));
	}
}
