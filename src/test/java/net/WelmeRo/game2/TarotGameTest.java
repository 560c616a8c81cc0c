package net.WelmeRo.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import net.WelmeRo.dialogs.newgame.NewGameSetup;
import net.WelmeRo.game.Scorer;
import net.WelmeRo.game.Settings;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

import jaltara.gui.tools.Resources;

import org.junit.BeforeClass;
import org.junit.Test;

/** Whole deals played through TarotGame as the program drives it; run under xvfb-run. */
public class TarotGameTest {
	private static Settings settings;
	private static Resources resources;

	@BeforeClass
	public static void setUp() throws Exception {
		Properties defaults = new Properties();
		defaults.load(TarotGameTest.class.getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt"));
		settings = new Settings(defaults, Preferences.userRoot().node("net/WelmeRo/engine-test"));
		settings.setProperty("sound.effects", false);
		settings.setProperty("sound.cards", false);
		settings.setProperty("rules.free-deals.is-minimum-bid", true);
		resources = new Resources("net.WelmeRo.resources.WelmeRo");
		Scorer.initialize(new net.WelmeRo.game.GameSoundPlayer(new Random(1), settings), settings);
		// the player answers each score or winner dialog with its first button, next deal or OK, once it has been shown a while
		new Timer(50, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					if (pane.getClientProperty("shown") != null)
						pane.setValue(pane.getOptions() == null ? (Object) JOptionPane.OK_OPTION : pane.getOptions()[0]);
					pane.putClientProperty("shown", true);
				}
		}).start();
	}

	private static TarotGame newGame(int deals, long seed, boolean... computers) {
		TarotGame game = new TarotGame(null, resources, new Random(seed));
		game.setLevels(0, new boolean[4], new int[4]);
		NewGameSetup bid = new NewGameSetup(1, deals, 0, false, null, computers, new String[] {"N", "W", "S", "E"}, "C");
		bid.setFreeMinimumBid(true);
		bid.setFreeBid("take");
		game.startGame(bid);
		return game;
	}

	/** Acts as the human at south: passes, or takes where it must and discards as suggested, shows no handful, plays the suggested card, confirms each trick. */
	private static void step(TarotGame game) {
		if (game.getState() == 4)
			game.applyChoice(game.isBidding() ? 0 : game.getMinBid(), false);
		else if (game.getState() == 7)
			game.setDogCards(game.getKitty(), false);
		else if (game.getState() == 10)
			game.setHandful(1);
		else if (game.getState() == 12)
			game.playCard(Arrays.asList(game.getHand()).indexOf(game.getSelectedCard()));
		else {
			if (game.getState() == 13)
				game.takeSnapshot();
			game.runStateMachine();
		}
	}

	private static Game firstGame(TarotGame game) {
		return (Game) ((Deal) game.getHistory().get(0)).getGames().get(0);
	}

	/** Follow suit, else trump and overtrump if one can; the excuse at any time. */
	private static boolean legal(List<Card> hand, Card[] trick, int n) {
		Card led = null;
		int high = 0;
		for (int i = 0; i < n; i++) {
			if (led == null && trick[i] != Card.EXCUSE)
				led = trick[i];
			if (trick[i].getSuit() == 0)
				high = Math.max(high, trick[i].getRank());
		}
		if (led == null || trick[n] == Card.EXCUSE)
			return true;
		boolean follow = false, trump = false, over = false;
		for (Card c : hand)
			if (c != Card.EXCUSE) {
				follow |= c.getSuit() == led.getSuit();
				trump |= c.getSuit() == 0;
				over |= c.getSuit() == 0 && c.getRank() > high;
			}
		if (led.getSuit() != 0 && follow)
			return trick[n].getSuit() == led.getSuit();
		return !trump || trick[n].getSuit() == 0 && (trick[n].getRank() > high || !over);
	}

	@Test
	public void computersPlayWholeDeals() {
		TarotGame game = newGame(3, 7, true, true, true, true);
		game.runStateMachine();
		assertEquals(0, game.getState());
		assertEquals(3, game.getHistory().size());
		for (int n = 0; n < 3; n++) {
			Deal deal = (Deal) game.getHistory().get(n);
			Game g = (Game) deal.getGames().get(0);
			List<Card>[] hands = new List[4];
			for (int i = 0; i < 4; i++) {
				assertEquals(18, deal.getHand(i).length);
				hands[i] = new ArrayList<>(Arrays.asList(deal.getHand(i)));
			}
			assertEquals(6, deal.getDog().length);
			Set<Card> seen = new HashSet<>(Arrays.asList(g.getBid() <= 2 ? g.getDiscard() : deal.getDog()));
			if (g.getBid() <= 2) {
				hands[g.getTaker()].addAll(Arrays.asList(deal.getDog()));
				hands[g.getTaker()].removeAll(Arrays.asList(g.getDiscard()));
				assertEquals(18, hands[g.getTaker()].size());
			}
			assertEquals(18, g.getTrickCount());
			for (int t = 0; t < 18; t++) {
				Trick trick = g.getTricks()[t];
				for (int i = 0; i < 4; i++) {
					List<Card> hand = hands[(trick.getLeader() + i) % 4];
					assertTrue(legal(hand, trick.getCards(), i));
					assertTrue(hand.remove(trick.getCards()[i]));
					seen.add(trick.getCards()[i]);
				}
				if (t < 17)
					assertEquals(trick.getWinner(), g.getTricks()[t + 1].getLeader());
			}
			assertEquals(78, seen.size());
			// on the score sheet: the taker wins or pays three times what each defender pays or wins
			for (int i = 0; i < 4; i++)
				assertTrue(game.getScorer().isMarked(n, i));
			assertEquals(-3 * g.getDefense(), g.getScore());
		}
		long total = 0;
		for (int i = 0; i < 4; i++)
			total += game.getScorer().getScore(i);
		assertEquals(0, total);
	}

	/** The plain cards by rank, then suit. */
	private static List<Card> plainCards() {
		List<Card> plain = new ArrayList<>();
		for (int rank = 1; rank <= 14; rank++)
			for (int suit = 1; suit <= 4; suit++)
				plain.add(Card.of(suit, rank));
		return plain;
	}

	/** North holds 18 trumps; the dog gets the lowest six plain cards, south the excuse and only low cards; east deals. */
	private static Deal slamDeal() {
		List<Card> plain = plainCards();
		Card[][] hands = new Card[4][];
		hands[0] = new Card[18];
		for (int i = 0; i < 18; i++)
			hands[0][i] = Card.of(0, 21 - i);
		List<Card> west = new ArrayList<>(Arrays.asList(Card.PETIT, Card.of(0, 2), Card.of(0, 3)));
		west.addAll(plain.subList(23, 38));
		List<Card> south = new ArrayList<>(Arrays.asList(Card.EXCUSE));
		south.addAll(plain.subList(6, 23));
		hands[1] = west.toArray(new Card[18]);
		hands[2] = south.toArray(new Card[18]);
		hands[3] = plain.subList(38, 56).toArray(new Card[18]);
		Deal deal = new Deal();
		deal.load(hands, plain.subList(0, 6).toArray(new Card[6]), 3);
		return deal;
	}

	/** West deals; south holds low plain cards, the others the trumps and the high ones; the excuse is in the dog. */
	private static Deal sweptDeal() {
		List<Card> plain = plainCards();
		Card[][] hands = new Card[4][18];
		for (int i = 0; i < 18; i++)
			hands[2][i] = plain.get(5 + i);
		int[] others = {0, 1, 3};
		for (int i = 0; i < 54; i++)
			hands[others[i % 3]][i / 3] = i < 21 ? Card.of(0, i + 1) : plain.get(2 + i);
		Deal deal = new Deal();
		deal.load(hands, new Card[] {Card.EXCUSE, plain.get(0), plain.get(1), plain.get(2), plain.get(3), plain.get(4)}, 1);
		return deal;
	}

	@Test
	public void announcedSlamWithHandfulIsScored() {
		TarotGame game = newGame(1, 1, true, true, true, true);
		game.setPendingDeal(slamDeal());
		game.runStateMachine();
		Game g = firstGame(game);
		// north takes a guard without with 18 trumps, announces the slam and shows a triple handful
		assertEquals(0, g.getTaker());
		assertEquals(3, g.getBid());
		assertTrue(g.isSlam());
		assertEquals(4, g.getHandfull(0));
		// all 91 points but the excuse, which south keeps for a low card: 87 with two oudlers
		assertEquals(87 - 41, g.getResult());
		assertEquals(3 * ((25 + 46) * 4 + 40 + 400), g.getScore());
		assertEquals(0x60 | 0x8 | 0x4, g.getFlags());
	}

	private static String text(XMLElement xml) throws Exception {
		StringWriter out = new StringWriter();
		new XMLWriter(out).write(xml, true);
		return out.toString();
	}

	private static File save(TarotGame game) throws Exception {
		File saved = File.createTempFile("engine", ".xml");
		saved.deleteOnExit();
		game.saveGame(saved, settings.toXml(), false);
		assertTrue(game.isSaved());
		return saved;
	}

	private static XMLElement parse(File saved) throws Exception {
		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
		parser.setReader(new StdXMLReader(new FileReader(saved)));
		return (XMLElement) parser.parse();
	}

	/** Saves the game and loads it into a new one as the program does; the new one saves back the same. */
	private static TarotGame saveAndLoad(TarotGame game) throws Exception {
		File saved = save(game);
		TarotGame loaded = new TarotGame(null, resources, new Random(5));
		loaded.setLevels(0, new boolean[4], new int[4]);
		NewGameSetup bid = new NewGameSetup(0, 1, 0, false, new String[4], new boolean[4], new String[] {"N", "W", "S", "E"}, "C");
		GameSerializer.load(parse(saved), loaded, bid, settings);
		loaded.startGame(bid);
		loaded.finishRound(GameSerializer.getTournamentDeals(), GameSerializer.getCurrentDeal());
		loaded.loadState();
		assertEquals(Arrays.asList(game.getTrickCards()), Arrays.asList(loaded.getTrickCards()));
		assertEquals(game.getLeader(), loaded.getLeader());
		assertEquals(new String(Files.readAllBytes(saved.toPath())), new String(Files.readAllBytes(save(loaded).toPath())));
		return loaded;
	}

	/** Plays the game and the one loaded from it to the end of the tournament: they score alike. */
	private static void playOnAlike(TarotGame game, TarotGame loaded) {
		for (TarotGame g : new TarotGame[] {game, loaded}) {
			g.runStateMachine();
			while (g.getState() != 0)
				step(g);
		}
		for (int i = 0; i < game.getScorer().getPlayerCount(); i++)
			assertEquals(game.getScorer().getScore(i), loaded.getScorer().getScore(i));
	}

	@Test
	public void gameSavedInTheMiddleOfADealLoadsBackEqual() throws Exception {
		TarotGame game = newGame(2, 3, true, true, false, true);
		game.runStateMachine();
		while (game.getCurrentGame().getTrickCount() < 5 || game.getState() != 15)
			step(game);
		TarotGame loaded = saveAndLoad(game);

		// a full disk fails the save
		game.saveGame(new File("/dev/full"), settings.toXml(), false);
		assertFalse(game.isSaved());

		// both play the rest of the deal alike
		for (TarotGame g : new TarotGame[] {game, loaded}) {
			g.runStateMachine();
			while (((Deal) g.getHistory().get(0)).getGames().isEmpty())
				step(g);
		}
		assertEquals(text(firstGame(game).toXml(null, -1)), text(firstGame(loaded).toXml(null, -1)));
	}

	@Test
	public void announcedSlamStaysInASavedGame() throws Exception {
		TarotGame game = newGame(1, 1, true, true, false, true);
		game.setPendingDeal(slamDeal());
		game.runStateMachine();
		while (game.getCurrentGame().getTrickCount() < 5 || game.getState() != 15)
			step(game);
		assertTrue(game.getCurrentGame().isSlam());
		playOnAlike(game, saveAndLoad(game));
	}

	@Test
	public void trickUnfinishedInASavedGameIsCountedOnce() throws Exception {
		// south guards against: the dog goes to the defence, which takes every trick, all 78 cards
		TarotGame game = newGame(1, 1, true, true, false, true);
		game.setPendingDeal(sweptDeal());
		game.runStateMachine();
		game.applyChoice(4, false);
		while (game.getCurrentGame().getTrickCount() < 5 || game.getState() != 15)
			step(game);
		playOnAlike(game, saveAndLoad(game));
	}

	@Test
	public void duplicateGameSavedInTheMiddleOfADealGoesOnWithItsPlayer() throws Exception {
		// three players and no computer take the deal at south in turn; the game is saved while the third plays it
		NewGameSetup bid = new NewGameSetup(2, 1, 3, false, new String[] {"A", "B", "C", "D"}, new boolean[4], new String[] {"N", "W", "S", "E"}, "C");
		bid.setDuplicateBid("take");
		TarotGame game = new TarotGame(null, resources, new Random(3));
		game.setLevels(0, new boolean[4], new int[4]);
		game.startGame(bid);
		game.runStateMachine();
		while (game.getHistory().isEmpty() || ((Deal) game.getHistory().get(0)).getGames().size() < 2 || game.getCurrentGame().getTrickCount() < 5 || game.getState() != 15)
			step(game);
		playOnAlike(game, saveAndLoad(game));
	}

	@Test
	public void gameSavedBeforeItsFirstDealLoadsWithoutSettings() throws Exception {
		// its deal has no dealer yet; the settings are not asked for
		NewGameSetup bid = new NewGameSetup(0, 1, 0, false, new String[4], new boolean[4], new String[] {"N", "W", "S", "E"}, "C");
		GameSerializer.load(parse(save(newGame(2, 3, true, true, false, true))), new TarotGame(null, resources, new Random(5)), bid, null);
		assertEquals(1, bid.getKind());
		assertEquals(2, bid.getCount());
		assertEquals(-1, GameSerializer.getCurrentDeal().getDealer());
	}

	@Test
	public void undoneTrickTakesBackItsPoints() {
		TarotGame game = newGame(1, 3, true, true, false, true);
		game.runStateMachine();
		// the totals as each trick waits to be confirmed, until the last one confirmed scored for the taker
		int[] totals = new int[18];
		int n = 0;
		while (game.getState() != 13 || (n = game.getCurrentGame().getTrickCount()) == 0 || game.getCurrentGame().getTrickScores()[n - 1] == 0) {
			if (game.getState() == 13)
				totals[n] = game.getCurrentGame().getScoreTotal();
			step(game);
		}
		game.restoreSnapshot();
		assertEquals(n - 1, game.getCurrentGame().getTrickCount());
		assertEquals(totals[n - 1], game.getCurrentGame().getScoreTotal());
	}

	@Test
	public void handfulComesBackAtItsSeat() {
		Deal deal = new Deal();
		deal.load(new Card[4][0], new Card[0], 1);
		Game game = new Game(), back = new Game();
		game.setHandfull(3, 2);
		back.fromXml(game.toXml(null, -1), deal);
		assertEquals(2, back.getHandfull(3));
	}
}
