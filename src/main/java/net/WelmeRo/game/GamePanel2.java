/*
 * Runs the main card-table view: a Swing panel that listens to a TarotGame state machine and, on
 * each state change, sets up one of several card boards and makes it the active mouse handler. The
 * constructor wires preference listeners, sounds, the tiled background, the command actions and
 * the button strip, and takes the panel size from a stored preference. setMouseHandler detaches
 * the previous board before attaching the next, and paintComponent draws the background buffer and
 * then that board. Saving, loading, quitting and storing new-game settings are also handled here.
 * Package helper classes built with this panel reach its private state through the static
 * accessors at the end.
 */
package net.WelmeRo.game;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.WelmeRo.game2.Card;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.GameSerializer;
import net.WelmeRo.game2.Listener;
import net.WelmeRo.game2.TarotGame;
import net.WelmeRo.actions.StateButtonsPanel;
import net.WelmeRo.editor.EditorModel;
import net.WelmeRo.dialogs.AboutAction;
import net.WelmeRo.dialogs.AboutDialog;
import net.WelmeRo.dialogs.RegisterAction;
import net.WelmeRo.dialogs.SharewareDialog;
import net.WelmeRo.dialogs.UrlAction;
import net.WelmeRo.dialogs.WebUpdateAction;
import net.WelmeRo.license.LicenseKey;
import net.WelmeRo.preferences.PreferencesActions;
import net.WelmeRo.dialogs.newgame.NewGameSetup;
import net.WelmeRo.dialogs.newgame.NewFreeGameDialog;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLException;
import net.n3.nanoxml.XMLParserFactory;

import jaltara.gui.tools.MyPropertiesListener;
import jaltara.gui.tools.Resources;

/**
 * The panel is its own state listener on the game and its own property listener on the
 * preferences, and the discard area also gets it as a listener.
 */
final class GamePanel2 extends JPanel
implements Listener, MyPropertiesListener, Activatable {

  /**
   * Click handler given to every play-board setup. It is created after updatePlayMode, so
   * refreshPlay must not run before construction finishes.
   */
  private ClickHandler cardClickHandler;
  private TarotGame game;
  private EditorModel scores;
  /**
   * Handed to highlightPlay as its pending task in state 15.
   */
  private Runnable runStateMachineTask;
  /**
   * Click handler used only for the highlight board in state 13.
   */
  private ClickHandler continueClickHandler;
  /**
   * Board that currently gets mouse and motion events and is painted over backBuffer; null when no
   * board is active. Change it only through setMouseHandler so listeners are added and removed in
   * pairs.
   */
  private CardPanel mouseHandler;
  private CardImages deckStyle;
  /**
   * Hand index of the card the auto-play timer should play; -1 means none. autoPlaySoleCard sets
   * it just before restarting the timer, and state 14 resets it to -1.
   */
  private int pendingIndex = -1;
  /**
   * Maps each action's Action.NAME to the action. The same map is shared with CardPanel.init and
   * the button strip, so entries added by createActions are visible to both.
   */
  private java.util.Map actionMap;
  /**
   * ContinueAction. It is published in actionMap and also passed to the dog board and the
   * shown-handful board.
   */
  private Action defaultAction;
  /**
   * One of autoPlay, dragAndDropPlay or selectAndConfirmPlay, chosen from "card-play.play" by
   * updatePlayMode; refreshPlay sets it up.
   */
  private BasePlayBoard currentPlay;
  private Frame frame;
  /**
   * Read and written only through the static accessors below.
   */
  private Frame subFrame;
  private String title;
  private Resources resources;
  private Settings preferences;

  private String resourcePrefix;
  private NewGameSetup newGameSetup;
  /**
   * Preferences snapshot taken when a loaded game starts, passed to game.saveGame with every save.
   */
  private XMLElement savedXml;
  /**
   * File picked or given in the last readSaveFile call. It is set before parsing, so it is updated
   * even when the load fails.
   */
  private File loadedFile;

  /**
   * Static, yet reassigned by each construction. applyLevels reads it directly, so a panel must
   * have been built first.
   */
  private static Random random;
  private GameSoundPlayer sounds;

  /**
   * Tile image loaded from the classpath in the constructor; it stays null if loading throws
   * IOException.
   */
  private BufferedImage background;
  /**
   * Tiled copy of background at least as large as the panel, rebuilt by buildBackground when the
   * panel grows.
   */
  private BufferedImage backBuffer;

  /**
   * The index into this array is the new-game kind: storeNewGameSettings writes gameTypes[kind],
   * and createNewGame maps the stored string back to its index.
   */
  private static final String[] gameTypes = { "simple", "free", "duplicate" };
  /**
   * Seat order north, west, south, east. playerNameKeys uses the same order, and both are indexed
   * by the same seat loop counter.
   */
  private static final String[] computerKeys = {
          "new-game.free-simple.north.is-computer",
          "new-game.free-simple.west.is-computer",
          "new-game.free-simple.south.is-computer",
          "new-game.free-simple.east.is-computer"
  };

  private static final String[] playerNameKeys = {
          "new-game.free-simple.north.name",
          "new-game.free-simple.west.name",
          "new-game.free-simple.south.name",
          "new-game.free-simple.east.name"
  };

  /**
   * The board fields are assigned once in the constructor and reused. onStateChanged sets one of
   * them up for each state and makes it the mouse handler.
   */
  private final ButtonArea dogBoard;

  private final DiscardArea discardBoard;

  private final CardStrip handfulBoard;

  private final HandPanel shownHandfulBoard;

  private final BasePlayBoard autoPlay;

  private final DraggableCardRow dragAndDropPlay;

  private final HumanPlayBoard selectAndConfirmPlay;

  private final SeatPanel highlightPlay;

  /**
   * Number of cards marked playable in the last autoPlaySoleCard call.
   */
  private int playableCount;
  /**
   * Created with a zero delay. autoPlaySoleCard and state 14 restart it.
   */
  private Timer autoPlayTimer = new Timer(0, new DealTimerListener(this));
  /**
   * Started only from the constructor, and only when LicenseKey.isInvalid(). Its initial delay is
   * computed there from the deal count.
   */
  private Timer delayTimer = new Timer(0, new ExpiryTimerListener(this));

  /**************************************************************************/
  /**************************************************************************/
  /***                       Construction du panel                        ***/
  /**************************************************************************/
  /**************************************************************************/

  public GamePanel2(Frame frame, String title, Resources resources,
                    Settings preferences, CardImages deckStyle, String resourcePrefix) {

    // true requests a double-buffered JPanel.
    super(true);
    this.actionMap = new HashMap();
    this.defaultAction = new ContinueAction(this);
    this.runStateMachineTask = new ControllerTask(this);
    this.setBorder(null);
    this.frame = frame;
    this.title = title;
    this.resources = resources;
    this.preferences = preferences;
    this.deckStyle = deckStyle;
    this.resourcePrefix = resourcePrefix;
    // Built from stored preferences before the game exists. The game uses it in loadGame and
    // startGame.
    this.newGameSetup = createNewGame(resources, preferences);
    // Time seed, so each run draws differently. The same Random goes to the game, the sound
    // player, the level draws and card flips.
    this.random = new Random(System.currentTimeMillis());
    this.game = new TarotGame(this, resources, random);
    this.game.addStateListener(this);
    this.sounds = new GameSoundPlayer(random, preferences);
    Scorer.initialize(sounds, preferences);
    AboutDialog.setSounds(sounds, game.getVersion());

    SaveGameDialogs.init(title, resources, preferences, frame);

    // These keys arrive in propertyChanged below. "new-game.nb-games" is watched only when the
    // license key is invalid.
    preferences.addPropertyListener(this, "interface.card-size");
    preferences.addPropertyListener(this, "interface.card-order-ascending");
    preferences.addPropertyListener(this, "interface.color-order");
    preferences.addPropertyListener(this, "card-play.play");
    if (LicenseKey.isInvalid()) {
      preferences.addPropertyListener(this, "new-game.nb-games");
    }

    this.scores = new EditorModel(this.random);
    // Each change to the game's dirty state refreshes the frame title through TitleRefresher.
    game.addDirtyListener(new TitleRefresher(this));

    // Needs frame, title, resources and game, all assigned above.
    updateTitle();

    MyPropertiesListener tempoListener = new PropertyHandler(this);

    preferences.addPropertyListener(tempoListener, "interface.card-tempo");
    preferences.addPropertyListener(tempoListener, "rules.shuffle");
    // Calling propertyChanged directly applies the current tempo and shuffle values at startup,
    // without waiting for a later change.
    tempoListener.propertyChanged("interface.card-tempo");
    tempoListener.propertyChanged("rules.shuffle");

    MyPropertiesListener levelListener = new RefreshListener(this);

    preferences.addPropertyListener(levelListener, "level.");
    // Applies the current level settings once at startup. Later changes under "level." reach
    // RefreshListener.
    levelListener.propertyChanged("level.");

    // The image is looked up as "/" + resourcePrefix + "background.png". An IOException is
    // swallowed and leaves background null.
    try {
      background = ImageIO.read(getClass()
              .getResource("/" + resourcePrefix + "background.png"));
    } catch (IOException ex) {
    }
    addComponentListener(new ResizeListener(this));

    CardPanel.init(this, this.deckStyle,
            resourcePrefix, this.actionMap, resources, this.preferences);

    // "view.main.size" is either "default" or "width, height", which is the form resetLayout
    // writes. trim() removes the space after the comma. A non-numeric value throws
    // NumberFormatException out of the constructor.
    final StringTokenizer tokenizer = new StringTokenizer(
            preferences.getProperty("view.main.size"), ",");
    final String width = tokenizer.nextToken().trim();
    final int w;
    final int h;

    if ("default".equals(width)) {
      // Default size from the deck metrics. With spacing 15, card width 80 and card height 120: w
      // = 23*15 + 80 = 425, and h = 3*120 + 120/6 = 380.
      w = 23 * deckStyle.getSpacing() + deckStyle.getCardWidth();
      h = 3 * deckStyle.getCardHeight() + deckStyle.getCardHeight() / 6;
    } else {
      w = Integer.parseInt(width);
      h = Integer.parseInt(tokenizer.nextToken().trim());
    }
    this.setPreferredSize(new Dimension(w, h));

    // The same HandfulChoice is shared by the handful board and the button strip.
    final HandfulChoice handfulChoice = new HandfulChoice();

    // create play boards
    dogBoard = new ButtonArea();
    discardBoard = new DiscardArea(this.sounds);
    discardBoard.addListener(this);
    handfulBoard = new CardStrip(game, handfulChoice);
    shownHandfulBoard = new HandPanel(defaultAction, this.sounds);
    autoPlay = new BasePlayBoard(this.sounds);
    dragAndDropPlay = new DraggableCardRow(this.sounds);
    selectAndConfirmPlay = new HumanPlayBoard(this.sounds);
    // Must come after the three play boards above are assigned, because it picks one of them as
    // currentPlay.
    updatePlayMode();
    this.cardClickHandler = new PlayCardClickHandler(this);
    highlightPlay = new SeatPanel();
    this.continueClickHandler = new ContinueClickHandler(this);

    // create command buttons
    createActions(resourcePrefix);

    // With a null layout the button strip is placed by setBounds at the top-left corner, at its
    // preferred size.
    this.setLayout(null);
    final StateButtonsPanel buttons = new StateButtonsPanel(game,
            resources, preferences, this.actionMap, handfulChoice, discardBoard);
    this.add(buttons);
    final Dimension size = buttons.getPreferredSize();
    buttons.setBounds(0, 0, size.width, size.height);
    // Cards are laid out to the right of the strip by using its width as CardPanel's left margin.
    CardPanel.setLeftMargin(size.width);
    CardPanel.setButtonSource(buttons);

    // The starting delay is 1,800,000 ms, cut as more deals are played. For example, 1,200 deals
    // gives 1,800,000 / 3 = 600,000 ms, and 2,001 deals gives 300,000 ms.
    if (LicenseKey.isInvalid()) {
      final int nbPlayed
              = preferences.getIntProperty("licence.nb-deals-played");
      int delay = 1800000;

      if (nbPlayed > 2000) {
        delay /= 6;
      } else if (nbPlayed > 1000) {
        delay /= 3;
      } else if (nbPlayed > 500) {
        delay /= 2;
      }
      delayTimer.setInitialDelay(delay);
      delayTimer.start();
    }
  }

  /**
   * Builds the frame title from the base title, the saved file name and a modified marker. For
   * example, title "Tarot", file a.xml and a dirty game give "Tarot - a.xml (…)" with the
   * localized marker in the brackets.
   */
  private void updateTitle() {
    File file = game.getFile();
    boolean modified = game.isDirty();
    StringBuffer sb = new StringBuffer(title);
    if (file != null) {
      sb.append(" - ").append(file.getName());
    }
    // The modified marker appears only when the game is dirty and the license key is not invalid.
    if (modified && ! LicenseKey.isInvalid()) {
      sb.append(" (").append(resources.getString("frame.title.modified"))
              .append(')');
    }
    frame.setTitle(sb.toString());
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                             Accesseurs                             ***/
  /**************************************************************************/
  /**************************************************************************/

  public final TarotGame getGame() {
    return this.game;
  }

  public final EditorModel getEditorModel() {
    return this.scores;
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                               Affichage                            ***/
  /**************************************************************************/
  /**************************************************************************/

  public final void paintComponent(Graphics g) {
    // There is no super call, so this relies on backBuffer already covering the panel;
    // buildBackground keeps it at least the panel's size. The active board is drawn on top.
    g.drawImage(this.backBuffer, 0, 0, this);
    if (this.mouseHandler != null) {
      this.mouseHandler.paint(g);
    }
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                          Gestionnaire de souris                    ***/
  /**************************************************************************/
  /**************************************************************************/

  private void setMouseHandler(CardPanel handler) {
    // Returning early when the same board is set again avoids deactivating and reactivating it and
    // adding its listeners twice.
    if (this.mouseHandler == handler) {
      return;
    }

    // The old board is deactivated and unhooked from both listener lists before the new one is
    // attached.
    if (this.mouseHandler != null) {
      this.mouseHandler.deactivate();
      this.removeMouseListener(this.mouseHandler);
      this.removeMouseMotionListener(this.mouseHandler);
    }

    this.mouseHandler = handler;
    if (this.mouseHandler != null) {
      this.mouseHandler.activate();
      this.addMouseListener(this.mouseHandler);
      this.addMouseMotionListener(this.mouseHandler);
    } else {
      // With no active board, -1 is passed to CardPanel.setHoverCursor.
      CardPanel.setHoverCursor(-1);
    }
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                    Jeu de la carte unique                          ***/
  /**************************************************************************/
  /**************************************************************************/

  private void autoPlaySoleCard() {
    // Handles the play-card state. It counts the playable cards and finds the selected card's
    // index, then chooses confirm, a timed highlight, an immediate play or the normal play board.
    final Card[] cards = this.game.getHand();
    final boolean[] validity = this.game.getCardAvailability();
    final Card reference = this.game.getSelectedCard();
    int soleCard = -1;

    // playableCount counts true entries in validity. soleCard is the hand index whose card is the
    // same object as getSelectedCard(), compared by identity. With validity [false, true, false],
    // playableCount becomes 1.
    this.playableCount = 0;
    for (int i = 0; i < validity.length; i++) {
      if (validity[i]) {
        ++this.playableCount;
      }
      if (cards[i] == reference) {
        soleCard = i;
      }
    }

    // The normal play board is used whenever the count is not exactly one or the auto-play
    // preference is off. The preferences below are checked only when there is a single playable
    // card.
    if ((this.playableCount != 1)
            || ! this.preferences.getBooleanProperty(
            "card-play.autoplay-sole-card")) {
      refreshPlay();

    } else if (this.preferences.getBooleanProperty(
            "card-play.autoplay-sole-card.confirm")) {
      // Confirm mode: the lone card is picked up on the select-and-confirm board and waits for the
      // user's confirmation.
      this.selectAndConfirmPlay.setup(cards, this.game.getTrickCards(),
              this.game.getTrickWinner(), reference, validity, this.game.getPlayers(),
              this.game.getCurrentGame().getTaker(), this.game.getCurrentPlayer(),
              this.cardClickHandler);
      this.selectAndConfirmPlay.pickUpSelected();
      setMouseHandler(this.selectAndConfirmPlay);

    } else if (this.preferences.getIntProperty("interface.card-tempo")
            > 0) {
      // With a positive tempo the card is only shown. pendingIndex keeps its index for the timer,
      // and game.playCard is not called here.
      this.highlightPlay.setup(cards, this.game.getTrickCards(),
              this.game.getTrickWinner(), this.game.getPlayers(),
              this.game.getCurrentGame().getTaker(), this.game.getCurrentPlayer(), null);
      setMouseHandler(this.highlightPlay);
      this.pendingIndex = soleCard;
      this.autoPlayTimer.restart();

    } else {
      // A tempo of zero or less plays the lone card at once, with no board set up.
      this.game.playCard(soleCard);
    }
  }

  private void refreshPlay() {
    // Sets up currentPlay with the full hand, trick and player state, then makes it the mouse
    // handler. currentPlay is assigned in the constructor, so it is not null here.
    this.currentPlay.setup(this.game.getHand(),
            this.game.getTrickCards(), this.game.getTrickWinner(),
            this.game.getSelectedCard(), this.game.getCardAvailability(), this.game.getPlayers(),
            this.game.getCurrentGame().getTaker(), this.game.getCurrentPlayer(),
            this.cardClickHandler);
    setMouseHandler(this.currentPlay);
  }

  private void updatePlayMode() {
    // Any value other than the two named modes selects autoPlay. Changing the mode only swaps
    // currentPlay; the active board changes at the next refreshPlay.
    final String mode = this.preferences.getProperty("card-play.play");
    if (mode.equals("drag-and-drop")) {
      currentPlay= this.dragAndDropPlay;
    } else if (mode.equals("select-and-confirm")) {
      currentPlay= this.selectAndConfirmPlay;
    } else {
      currentPlay= this.autoPlay;
    }
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                        Niveaux des joueurs                         ***/
  /**************************************************************************/
  /**************************************************************************/

  // tirage entre -20 et 20 : un niveau commun, ou un niveau par joueur marque
  static void applyLevels(GamePanel2 panel) {
    // Seat flags are read in the order north, west, south, east, the same seat order as
    // computerKeys.
    boolean[] individual = new boolean[4];
    individual[0] = panel.preferences.getBooleanProperty("level.north");
    individual[1] = panel.preferences.getBooleanProperty("level.west");
    individual[2] = panel.preferences.getBooleanProperty("level.south");
    individual[3] = panel.preferences.getBooleanProperty("level.east");
    // commonLevel is drawn on every call, even when the fixed levels below are used.
    int commonLevel = -20 + random.nextInt(41);
    int[] levels = new int[4];
    // In random mode, each flagged seat gets its own draw and the other seats share commonLevel.
    // For example, with only west flagged, north, south and east all get commonLevel.
    if (panel.preferences.getBooleanProperty("level.random")) {
      for (int i = 0; i < 4; i++) {
        if (individual[i]) {
          levels[i] = -20 + random.nextInt(41);
        } else {
          levels[i] = commonLevel;
        }
      }
    } else {
      // In fixed mode, each seat takes its stored level whatever its flag. The flags are still
      // passed to setLevels along with "level.default".
      levels[0] = panel.preferences.getIntProperty("level.north.level");
      levels[1] = panel.preferences.getIntProperty("level.west.level");
      levels[2] = panel.preferences.getIntProperty("level.south.level");
      levels[3] = panel.preferences.getIntProperty("level.east.level");
    }
    panel.game.setLevels(panel.preferences.getIntProperty("level.default"),
            individual, levels);
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                Redimenssionnement et dessin du fond                ***/
  /**************************************************************************/
  /**************************************************************************/

  private void resetLayout() {
    // Stores the current size as "width, height" so the constructor reads it back on the next run.
    this.preferences.setProperty("view.main.size",
            new StringBuffer()
                    .append(Integer.toString(this.getWidth()))
                    .append(", ").append(Integer.toString(this.getHeight()))
                    .toString());
    // Every board, including inactive ones, recomputes its seat layout, so a board activated later
    // already matches the new size.
    CardPanel.layout();
    this.handfulBoard.layoutSeats();
    this.autoPlay.layoutSeats();
    this.selectAndConfirmPlay.layoutSeats();
    this.dragAndDropPlay.layoutSeats();
    this.highlightPlay.layoutSeats();
    this.shownHandfulBoard.layoutSeats();
    if (this.mouseHandler != null) {
      this.mouseHandler.refresh();
    }
    // Only rebuilds when the panel has grown beyond the current buffer.
    buildBackground(this.getWidth(), this.getHeight(), this.background);
    this.repaint();
  }

  /**
   * A buffer at least as large in both directions is kept as is, so shrinking the panel never
   * reallocates it.
   */
  private void buildBackground(int width, int height, BufferedImage source) {
    if ((backBuffer != null)
            && (backBuffer.getWidth() >= width)
            && (backBuffer.getHeight() >= height)) {
      return;
    }

    this.backBuffer = new BufferedImage(width, height,
            BufferedImage.TYPE_INT_RGB);
    Graphics g = this.backBuffer.createGraphics();

    // Tile size comes from source, but the drawing uses this.background. resetLayout passes
    // background as source, so the two match.
    int w = source.getWidth();
    int h = source.getHeight();
    int imageX = 0;
    int imageY = 0;

    // Tiles row by row from the top-left corner. For an 800×600 panel and a 256×256 tile, columns
    // start at 0, 256, 512 and 768 and rows at 0, 256 and 512: 12 draws, with the last ones
    // clipped.
    while (imageY < height) {
      imageX = 0;
      while (imageX < width) {
        g.drawImage(this.background, imageX, imageY, null);
        imageX += w;
      }
      imageY += h;
    }
    g.dispose();
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                        GameStateListener                           ***/
  /**************************************************************************/
  /**************************************************************************/

  public final void onStateChanged() {
    TarotGame game = this.game;
    // A null game is treated as state 0.
    int state = (game == null) ? 0 : game.getState();

    switch (state) {
    // These states leave no active board. setMouseHandler(null) also resets the hover cursor.
    case 0:
    case 2:
    case 17:
      this.setMouseHandler(null);
      break;

    case 4:
      // Card flips are re-randomized before the board shows only the hand.
      CardPanel.randomizeFlips(random);
      dogBoard.setup(game.getHand(), null, null);
      this.setMouseHandler(dogBoard);
      break;

    case 5:
      // The hand is shown only when getPendingCount() is 1; otherwise null is passed. This state
      // also shows the dog and plays the dog sound.
      dogBoard.setup(
              ((game.getPendingCount() == 1)
                      ? game.getHand()
                      : null),
              game.getDeal().getDog(),
              this.defaultAction);
      this.setMouseHandler(dogBoard);
      this.sounds.playDogSound(this.game);
      break;

    case 6:
      // Same as the previous state, but without the dog cards.
      dogBoard.setup(
              ((game.getPendingCount() == 1)
                      ? game.getHand()
                      : null),
              null, this.defaultAction);
      this.setMouseHandler(dogBoard);
      break;

    case 7: {
      final Card[] hand = game.getHand();
      final Card[] dog = game.getKitty();
      // Oudlers are mapped to FALSE and kings to TRUE; other cards get no entry. The map goes to
      // the discard area together with TarotGame.countNeededSpecial(hand).
      Map flags = new HashMap();
      for (int i = 0; i < hand.length; i++) {
        if (hand[i].isOudler()) {
          flags.put(hand[i], Boolean.FALSE);
        } else if (hand[i].isKing()) {
          flags.put(hand[i], Boolean.TRUE);
        }
      }
      this.discardBoard.setup(hand, dog, flags, TarotGame.countNeededSpecial(hand));
      // The dog cards are discarded automatically only when "help.discard" is true and
      // "rules.restrictions" is false.
      if (this.preferences.getBooleanProperty("help.discard")) {
        if (! this.preferences.getBooleanProperty("rules.restrictions")) {
          this.discardBoard.discardDogCards();
        }
      }
      this.setMouseHandler(this.discardBoard);
      break;
    }

    case 9:
      // As in several states below, the hand and current player are shown only when
      // getPendingCount() is 1; otherwise null and -1 are passed.
      this.highlightPlay.setup(
              ((game.getPendingCount() == 1)
                      ? game.getHand()
                      : null),
              game.getTrickCards(), game.getTrickWinner(),
              game.getPlayers(),
              game.getCurrentGame().getTaker(),
              ((game.getPendingCount() == 1)
                      ? game.getCurrentPlayer()
                      : -1),
              null);
      this.setMouseHandler(this.highlightPlay);
      // invokeLater opens the slam dialog after this listener and the repaint request have
      // returned.
      SwingUtilities.invokeLater(new ShowSlamDialog(this));
      break;

    case 10:
      this.handfulBoard.setup(game.getHand(),
              game.getTrickCards(), game.getTrickWinner(),
              game.getPlayers(),
              game.getCurrentGame().getTaker(), game.getCurrentPlayer(), null);
      this.setMouseHandler(this.handfulBoard);
      break;

    case 11:
      this.shownHandfulBoard.
              setHand(game.getHand(), game.getPlayableCards(),
                      game.getTrickCards(), game.getTrickWinner(), game.getPlayers(),
                      game.getCurrentGame().getTaker(), game.getCurrentPlayer(),
                      game.getHandful());
      this.setMouseHandler(this.shownHandfulBoard);
      break;

    case 12:
      // The play-card state goes through autoPlaySoleCard, which may hand off to refreshPlay.
      this.autoPlaySoleCard();
      break;

    case 13:
      // This is the only state that gives highlightPlay the continue click handler.
      this.highlightPlay.setup(
              ((game.getPendingCount() == 1)
                      ? game.getHand()
                      : null),
              game.getTrickCards(), game.getTrickWinner(),
              game.getPlayers(),
              game.getCurrentGame().getTaker(),
              ((game.getPendingCount() == 1)
                      ? game.getCurrentPlayer()
                      : -1),
              this.continueClickHandler);
      this.setMouseHandler(this.highlightPlay);
      break;

    case 14:
      this.highlightPlay.setup(
              ((game.getPendingCount() == 1)
                      ? game.getHand()
                      : null),
              game.getTrickCards(), game.getTrickWinner(),
              game.getPlayers(),
              game.getCurrentGame().getTaker(),
              ((game.getPendingCount() == 1)
                      ? game.getCurrentPlayer()
                      : -1),
              null);
      this.setMouseHandler(this.highlightPlay);
      // Unlike the sole-card path, no card index is kept before the timer restarts.
      this.pendingIndex = -1;
      this.autoPlayTimer.restart();
      break;

    case 15:
      this.highlightPlay.setup(
              ((game.getPendingCount() == 1)
                      ? game.getHand()
                      : null),
              game.getTrickCards(), game.getTrickWinner(),
              game.getPlayers(),
              game.getCurrentGame().getTaker(),
              ((game.getPendingCount() == 1)
                      ? game.getCurrentPlayer()
                      : -1),
              null);
      // runStateMachineTask is attached to highlightPlay only here.
      this.highlightPlay.setPendingTask(this.runStateMachineTask);
      this.setMouseHandler(this.highlightPlay);
      // Stops whatever sound is playing before the petit sound.
      this.sounds.stop();
      this.sounds.playPetitSound(this.game);
      break;

    case 16:
      // "licence.nb-deals-played" goes up by one each time this state is entered with a positive
      // pending count. quit and the constructor's timer delay read this counter.
      if (game.getPendingCount() > 0) {
        final int nbDeals
                = this.preferences.getIntProperty("licence.nb-deals-played");
        this.preferences.setProperty("licence.nb-deals-played", nbDeals + 1);
      }

      // The dog is shown only when the scorer's card count is above 2 and the pending count is
      // positive. In every other case the board is cleared.
      if (game.getScorer().getCardCount() <= 2) {
        this.setMouseHandler(null);
      } else if (game.getPendingCount() <= 0) {
        this.setMouseHandler(null);
      } else {
        dogBoard.setup(null, game.getDeal().getDog(),
                null);
        this.setMouseHandler(dogBoard);
      }
      break;

    default:
      break;
    }
  // Repaints after every state, including states with no case.
  this.repaint();
  }

  public final void refresh() {
  this.repaint();
  }

  /* The discard area activates this after each change. */
  public final void activate() {
  this.repaint();
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                       MyPropertiesListener                         ***/
  /**************************************************************************/
  /**************************************************************************/

  public final void propertyChanged(String propertyName) {
  // Card size: a new deck is selected, then every board is relaid out and the background rebuilt.
  if (propertyName == "interface.card-size") {
    this.deckStyle.selectDeck(this.preferences.getProperty(propertyName));
    resetLayout();
    this.repaint();
  } else if ((propertyName == "interface.card-order-ascending")
          || (propertyName == "interface.color-order")) {
    // Sort-order changes re-sort only the active board; nothing happens when no board is active.
    if (this.mouseHandler != null) {
      this.mouseHandler.sortCards();
      this.mouseHandler.refresh();
      this.repaint();
    }
  } else if (propertyName == "card-play.play") {
    updatePlayMode();
  } else if (propertyName == "new-game.nb-games") {
    // The stored game count is applied while the current kind is kept.
    this.newGameSetup.setKindAndCount(this.newGameSetup.getKind(),
            this.preferences.getIntProperty(propertyName));
  }
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                               Actions                              ***/
  /**************************************************************************/
  /**************************************************************************/

  private void createActions(String resourcePrefix) {

    // The preferences action is stored as about and passed to NewGameAction, and it is also
    // published as an action.
    Action about = PreferencesActions.createPreferencesAction(this.frame);
    Action[] actions = {
    new NewGameAction(this, about, frame),
    new OpenAction(this),
    new SaveAction(this),
    new QuitAction(this),
    new SaveAsAction(this),
    new ResignAction(this),
    new UndoLastTrickAction(this),
    about,
    new ReplayLastDealAction(this),
    new RestrictionsAction(this),
    new NextRandomDealAction(this),
    new PlayEditorDealAction(this),
    new DealEditorAction(this),
    new OpenNextDealAction(this),
    new CopyDealAction(this),
    new CardAgainAction(this),
    new CardHelpAction(this),
    new ConfirmCardAction(this),
    new UrlAction(this.frame, "help-main", 
            "help.main", this.resources),
    new UrlAction(this.frame,
            "help-rules", "help.rules",
            this.resources),
    new UrlAction(this.frame, "help-whats-new",
            "help.whats-new", this.resources),
    new WebUpdateAction(this.frame, this.resources, this.preferences),
    new UrlAction(this.frame, "web-welmero",
            "help.WelmeRo",
            this.resources),
    new UrlAction(this.frame, "web-buy-online",
            "help.buy-online",
            this.resources),
    new RegisterAction(this.frame, this.resources, this.preferences),
    new AboutAction(this.frame, resourcePrefix, this.resources,
            this.preferences),
    defaultAction
  };

  // publication des actions
  for (int i = 0; i < actions.length; i++) {
    // Actions are keyed by their Action.NAME, so an action with a name already in the map replaces
    // the earlier entry.
    actionMap.put(actions[i].getValue(Action.NAME), actions[i]);
  }

  // publication des autres actions
  actions = PreferencesActions.createActions(this.game,
          this.resources, this.preferences, resourcePrefix);
  for (int i = 0; i < actions.length; i++) {
    this.actionMap.put(actions[i].getValue(Action.NAME), actions[i]);
  }
  }

  public final Map getActions() {
  // Returns the live map, not a copy.
  return this.actionMap;
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                             Quitter                         ***/
  /**************************************************************************/
  /**************************************************************************/

  public final void quit() {
  // With a valid license the user may cancel quitting through the save prompt. With an invalid one
  // there is no prompt, and a message may appear instead.
  if (!LicenseKey.isInvalid()) {
    if (! this.confirmAbandon()) {
      return;
    }
  } else {
    int nbPlayed
            = this.preferences.getIntProperty("licence.nb-deals-played");
    // No message appears up to 50 deals played.
    if (nbPlayed > 50) {
      int chance;
      if (nbPlayed < 100) {
        chance = 90;
      } else if (nbPlayed < 200) {
        chance = 80;
      } else if (nbPlayed < 300) {
        chance = 70;
      } else if (nbPlayed < 400) {
        chance = 60;
      } else {
        chance = 50;
      }

      // nextInt(100) returns 0 to 99, so the message shows for values above chance. At chance 90
      // that is 91 to 99, 9 in 100; at chance 50 it is 51 to 99, 49 in 100.
      if (this.random.nextInt(100) > chance) {
        final String message = MessageFormat.format(
                this.resources.getString("quit.please-pay"),
                new Object[]{new Integer(nbPlayed)});
        JOptionPane.showMessageDialog(
                this.frame, message,
                this.resources.getString("shareware.title"),
                JOptionPane.INFORMATION_MESSAGE);
        new SharewareDialog(
                this.frame,
                this.resourcePrefix,
                this.resources).open();
      }
    }
  }

  // New-game settings are copied into preferences before store, so they are saved in the same
  // write. An IOException from store is ignored, and the program exits anyway.
  this.storeNewGameSettings();
  try {
    this.preferences.store(" " + this.title + ' '
            + this.preferences.getProperty("version.text"));
  } catch (java.io.IOException e) {
    // noop
  }
  System.exit(0);
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                   Sauvegarde de parties                    ***/
  /**************************************************************************/
  /**************************************************************************/

  private boolean saveGame(boolean forceNewName) {
  // The dialogs choose the file, starting from the game's current file. Nothing is saved when they
  // are not ready.
  SaveGameDialogs.prepareSave(this.game.getFile(),
          forceNewName, this.frame);
  if (SaveGameDialogs.isReady()) {
    // savedXml and the "misc.compress-save-game" choice go with each save. An error dialog shows
    // when game.isSaved() is false afterwards, and that same value is returned.
    this.game.saveGame(SaveGameDialogs.getFile(),
            this.savedXml, preferences.getBooleanProperty("misc.compress-save-game"));
    if (! this.game.isSaved()) {
      SaveGameDialogs.showSaveError(SaveGameDialogs.getFile().getAbsolutePath(),
              this.frame);
    }
    return this.game.isSaved();
  }
  return false;
  }

  /**
   * Returns the parsed XML root, or null when the user cancels or reading fails.
   */
  private XMLElement readSaveFile(File argFile, boolean confirm) {
  File file = argFile;

  // The file dialog and the abandon prompt are used only when no file is given. A file passed in
  // is read with no confirmation, whatever the value of confirm.
  if (file == null) {
    SaveGameDialogs.prepareLoad(this.frame);
    file = SaveGameDialogs.getFile();
    if (! SaveGameDialogs.isReady()) {
      return null;
    }

    if (confirm) {
      if (! this.confirmAbandon()) {
        return null;
      }
    }
  }
  this.loadedFile = file;

  Exception caught = null;
  XMLElement xml = null;
  InputStream in = null;
  Reader reader = null;

  try {
    in = new FileInputStream(file);
    // Gzip detection: the GZIPInputStream constructor reads the header and throws IOException if
    // it is not gzip. The file is then reopened, so plain XML is read from its first byte.
    try {
      in = new GZIPInputStream(in);
    } catch (IOException e) {
      try {
        in.close();
        in = new FileInputStream(file);
      } catch (FileNotFoundException fne) {
      } catch (IOException ioe) {
      }
    }
    reader = new InputStreamReader(in);
    StdXMLReader xr = new StdXMLReader(reader);
    IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
    parser.setReader(xr);
    // Both compressed and plain files reach the same parser.
    xml = (XMLElement) parser.parse();
  } catch (XMLException ae) {
    caught = ae;
  } catch (ClassNotFoundException ce) {
    caught = ce;
  } catch (InstantiationException ie) {
    caught = ie;
  } catch (IllegalAccessException iae) {
    caught = iae;
  } catch (FileNotFoundException fnfe) {
    caught = fnfe;
  } finally {
    try {
      if (in != null) {
        in.close();
      }
    } catch (IOException ioe) {
    }
    try {
      if (reader != null) {
        reader.close();
      }
    } catch (IOException ioe) {
    }
  }

  // Any caught exception is printed to System.err, a load error dialog names the file, and the
  // result is discarded.
  if (caught != null) {
    caught.printStackTrace(System.err);
    SaveGameDialogs.showLoadError(file.getAbsolutePath(), this.frame);
    xml = null;
  }

  return xml;
  }

  public final void loadGame(File file) {
  XMLElement xml;

  // Passing true asks to save a dirty game when the file is picked through the dialog.
  if ((xml = this.readSaveFile(file, true)) == null) {
    return;
  }

  // charge le jeu en cours
  CardPanel.randomizeFlips(random);
  try {
    // When load throws IllegalArgumentException, a wrong-version dialog is shown and the method
    // continues with whatever GameSerializer holds.
    GameSerializer.load(xml, this.game, this.newGameSetup, this.preferences);
  } catch (IllegalArgumentException iae) {

    JOptionPane.showMessageDialog(
            this.frame,
            this.resources.getString("error.load.wrong-version"),
            this.resources.getString("error.load.title"),
            JOptionPane.ERROR_MESSAGE);
  }
  Deal pendingDeal = GameSerializer.getCurrentDeal();
  File selectedFile = this.loadedFile;

  // A loaded tournament is restarted from newGameSetup, then its finished deals and pending deal
  // are replayed through finishRound before the state machine runs.
  if (GameSerializer.isTournamentLoaded()) {
    this.savedXml = this.preferences.toXml();
    this.game.startGame(this.newGameSetup);
    this.game.finishRound(GameSerializer.getTournamentDeals(),
            pendingDeal);

    this.game.loadState();
    this.game.setFile(selectedFile);
    this.game.runStateMachine();

  } else if ((pendingDeal != null) && (pendingDeal.getNumber() != -1)) {
    this.newGameSetup.setKindAndCount(0, this.newGameSetup.getCount());
    this.newGameSetup.setFirstDealType(2);
    NewFreeGameDialog dialog
            = new NewFreeGameDialog(
            this.frame, this.scores, selectedFile, this.newGameSetup,
            this.resources);
    dialog.open();
    if (! dialog.hasBeenCanceled()) {
      // The preferences snapshot is taken just before startGame, so later saves carry the settings
      // this game started with.
      this.savedXml = this.preferences.toXml();
      this.game.startGame(this.newGameSetup);
      this.game.setPendingDeal(pendingDeal);
      this.game.setFile(selectedFile);
      this.game.runStateMachine();
    }
  }
  }

  /**
   * A clean game returns true at once. For a dirty game, answer 0 saves and returns the save
   * result, answer 1 discards and returns true, and any other answer cancels and returns false.
   */
  public final boolean confirmAbandon() {
  if (this.game.isDirty()) {
    int answer = SaveGameDialogs.askSave("", this.frame);
    if (answer == 0) {
      return saveGame(false);
    } else if (answer == 1) {
      return true;
    } else {
      return false;
    }
  } else {
    return true;
  }
  }

  /**************************************************************************/
  /**************************************************************************/
  /***                   Stockage des configurations                ***/
  /**************************************************************************/
  /**************************************************************************/

  private void storeNewGameSettings() {
  // getKind() must be 0 to 2, the indices of gameTypes.
  this.preferences.setProperty("new-game.type",
          GamePanel2.gameTypes[this.newGameSetup.getKind()]);
  this.preferences.setProperty("new-game.nb-games",
          this.newGameSetup.getCount());

  String trueAsString = "true";
  String falseAsString = "false";

  // Switching the setup to kind 1 exposes the seat flags and names stored below. The switch to
  // kind 2 after it leaves the setup at kind 2 when the method returns.
  this.newGameSetup.setKindAndCount(1, -1);
  boolean[] computers = this.newGameSetup.getComputers();
  String[] playerNames = this.newGameSetup.getNames();
  for (int i = 0; i < 4; i++) {
    this.preferences.setProperty(GamePanel2.computerKeys[i],
            computers[i] ? trueAsString : falseAsString);
    this.preferences.setProperty(GamePanel2.playerNameKeys[i],
            playerNames[i]);
  }

  this.newGameSetup.setKindAndCount(2, -1);
  playerNames = this.newGameSetup.getNames();
  final int nbHuman = this.newGameSetup.getHumanCount();
  // Only the first getHumanCount() duplicate names are stored, as "new-game.duplicate.name.1" and
  // onward.
  for (int i = 0; i < nbHuman; i++) {
    this.preferences.setProperty(
            new StringBuffer()
                    .append("new-game.duplicate.name.").append(i + 1).toString(),
            playerNames[i]);
  }
  this.preferences.setProperty("new-game.duplicate.nb-human-players", nbHuman);
  this.preferences.setProperty("new-game.duplicate.computer-is-playing",
          this.newGameSetup.isComputerPlaying() ? trueAsString : falseAsString);
  }

  /**
   * Builds the new-game setup from preferences, filling in defaults for missing or empty names.
   */
  private static NewGameSetup createNewGame(Resources resources,
	  Settings preferences) {
	String s = preferences.getProperty("new-game.type");
	// type stays -1 when the stored type matches none of gameTypes.
	int type = -1;
	for (int i = 0; i < GamePanel2.gameTypes.length; i++) {
		if (s.equals(GamePanel2.gameTypes[i])) {
		type = i;
	 	break;
	 }
	}

	int nbGames = preferences.getIntProperty("new-game.nb-games");
	// With an invalid license key the game count is capped at 3; for example, 10 becomes 3.
	if ((nbGames > 3) && LicenseKey.isInvalid()) {
		nbGames = 3;
	}

	final int nbHuman
	 = preferences.getIntProperty("new-game.duplicate.nb-human-players");
	// At least four duplicate names are prepared. For example, 2 human players still gives names 1
	// to 4, and 6 gives names 1 to 6.
	final int nbNames = Math.max(4, nbHuman);
	String[] names = new String[nbNames];
	final String defaultName
	 = resources.getString("new.duplicate.default-name");
	for (int i = 0; i < nbNames; i++) {
		final String key = new StringBuffer()
		    .append("new-game.duplicate.name.").append(i + 1).toString();
		String name = preferences.getProperty(key);
		// Missing or empty names become the localized default name, a space and the number, for
		// example the default name followed by " 3" for the third.
		if ((name == null) || (name.length() == 0)) {
			name = new StringBuffer()
				.append(defaultName).append(' ').append(i + 1).toString();
		}
		names[i] = name;
	}
	
	boolean[] bb = new boolean[4];
	for (int i = 0; i < 4; i++) {
		bb[i] = preferences.getBooleanProperty(GamePanel2.computerKeys[i]);
	}
	
	String[] as = new String[] {
		"cardinal.north",
		"cardinal.west",
		"cardinal.south",
		"cardinal.east"
	};

	String[] names2 = new String[4];
	for (int i = 0; i < 4; i++) {
		names2[i] = preferences.getProperty(GamePanel2.playerNameKeys[i]);
		// An empty seat name falls back to the seat's localized cardinal name.
		if (names2[i].length() == 0) {
			names2[i] = resources.getString(as[i]);
		}
	}

	return new NewGameSetup(type, nbGames, nbHuman,
	   preferences.getBooleanProperty(
	    "new-game.duplicate.computer-is-playing"), names, bb,
	   names2, resources.getString("computer.name"));
}

  /**************************************************************************/
  /***          Accesseurs des classes auxiliaires du paquetage           ***/
  /**************************************************************************/

  static TarotGame getGameOf(GamePanel2 p) { return p.game; }
  /**
   * Static accessors give package classes, such as the listeners and actions built with this
   * panel, access to private fields and methods.
   */
  static Settings getPreferencesOf(GamePanel2 p) { return p.preferences; }
  static Resources getResourcesOf(GamePanel2 p) { return p.resources; }
  static Frame getFrameOf(GamePanel2 p) { return p.frame; }
  static Frame getSubFrameOf(GamePanel2 p) { return p.subFrame; }
  static void setSubFrame(GamePanel2 p, Frame f) { p.subFrame = f; }
  static String getResourcePrefixOf(GamePanel2 p) { return p.resourcePrefix; }
  static EditorModel getScoresOf(GamePanel2 p) { return p.scores; }
  static NewGameSetup getNewGameSetupOf(GamePanel2 p) { return p.newGameSetup; }
  static Timer getAutoPlayTimerOf(GamePanel2 p) { return p.autoPlayTimer; }
  static Timer getDelayTimerOf(GamePanel2 p) { return p.delayTimer; }
  static int getPendingIndexOf(GamePanel2 p) { return p.pendingIndex; }
  static GameSoundPlayer getSoundsOf(GamePanel2 p) { return p.sounds; }
  static int getPlayableCountOf(GamePanel2 p) { return p.playableCount; }
  static CardPanel getMouseHandlerOf(GamePanel2 p) { return p.mouseHandler; }
  /**
   * Goes through setMouseHandler, so listeners are still detached and attached in pairs.
   */
  static void setMouseHandlerOf(GamePanel2 p, CardPanel h) { p.setMouseHandler(h); }
  static ClickHandler getCardClickHandlerOf(GamePanel2 p) { return p.cardClickHandler; }
  static HumanPlayBoard getSelectAndConfirmPlayOf(GamePanel2 p) { return p.selectAndConfirmPlay; }
  static void refreshPlayOf(GamePanel2 p) { p.refreshPlay(); }
  static void refreshTitleOf(GamePanel2 p) { p.updateTitle(); }
  static void resetLayoutOf(GamePanel2 p) { p.resetLayout(); }
  static boolean saveGameOf(GamePanel2 p, boolean forceNewName) { return p.saveGame(forceNewName); }
  static XMLElement readSaveFileOf(GamePanel2 p, File f, boolean confirm) { return p.readSaveFile(f, confirm); }
  static void setSavedXml(GamePanel2 p, XMLElement x) { p.savedXml = x; }
}
