/*
 * Builds the main window content. It sets the look and feel and merges the packaged default
 * properties with the user's stored preferences into Settings. It then migrates old bid settings,
 * applies the language and card size, and creates the GamePanel2 and the main menu bar from an XML
 * description. createWindows then adds the last-trick, statistics, score, game and deal windows,
 * and finishSplash starts the splash countdown.
 */
package net.WelmeRo.game;

import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.looks.LookUtils;
import com.jgoodies.looks.Options;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import nanoxml.XMLElement;

import net.WelmeRo.license.LicenseKey;
import net.WelmeRo.a.ui.BaseDialog;
import net.WelmeRo.a.ui.BoardPanel;
import net.WelmeRo.a.ui.DealPanel;
import net.WelmeRo.a.ui.InfoPanel;
import net.WelmeRo.a.ui.RestrictedDialog;
import net.WelmeRo.a.ui.ScoreDialog;
import net.WelmeRo.a.ui.ScoreGrid;
import net.WelmeRo.a.ui.TrickBar;
import net.WelmeRo.game2.HumanPlayer;

import jaltara.gui.tools.MyMenuBar;
import jaltara.gui.tools.Resources;

/**
 * Main panel of the application.
 */
final class GamePanel extends JPanel {


	/**
	 * The game component itself: its actions fill the menu bar, and its game model feeds every
	 * dependent window.
	 */
	private GamePanel2 game;

    /** Resources. */
    private Resources resources;

    /** Window title. */
	private String title;

	/**
	 * Packaged defaults combined with the user's preference node, shared with the game and every
	 * window.
	 */
	private Settings settings;

	
	/** Card images. */
	private CardImages cardImages;

	/** Splash screen. */
	private SplashFrame splash;

	/** Run when the splash closes, or at once when there is no splash. */
	private Runnable checkUpdateTask;

	/**
   	 * Class used to locate the preferences node.
     */
    private static Class preferencesClass;


    /**
     * Order matters here: the look and feel is set before any Swing component is built, and the
     * default locale is changed before Resources is created. Both happen before the game and the
     * menu that use them.
     */
    public GamePanel(JFrame parent, String title, Image icon) {
		Options.setUseSystemFonts(true);
		Options.setDefaultIconSize (new Dimension(18, 18));

		// On Windows XP the cross-platform look is used instead of the system one.
		String lafName =
				LookUtils.IS_OS_WINDOWS_XP
				? Options.getCrossPlatformLookAndFeelClassName ()
				: Options.getSystemLookAndFeelClassName();
		// A look-and-feel failure is only reported, and construction goes on with the current
		// look.
		try {
			UIManager.setLookAndFeel(lafName);
		} catch (ClassNotFoundException e) {
			System.err.println("Error loading L&F: " + e);
		} catch (InstantiationException e) {
			System.err.println("Error loading L&F: " + e);
		} catch (IllegalAccessException e) {
			System.err.println("Error loading L&F: " + e);
		} catch (UnsupportedLookAndFeelException e) {
			System.err.println("Error loading L&F: " + e);
		}
		
        // load packaged properties
        Properties properties = null;
        InputStream stream = null;
        // The packaged defaults are required, so a read error ends the program at once.
        try {
            stream = getClass().getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt");
            properties = new Properties();
            properties.load(stream);
        } catch (IOException ex) {
            System.err.println("Unable to load default properties file : /net/WelmeRo/resources/defaultProperties.txt");
            System.exit(0);
        } finally {
        	try {
        		if (stream != null)
        			stream.close();
        	} catch (IOException ignored) {}
        }
        // The preference node belongs to the package of net.WelmeRo.java.Java. That class is
        // loaded once and cached in a static field.
        Preferences preferences = Preferences.userNodeForPackage(preferencesClass != null ? preferencesClass : (preferencesClass = loadClass("net.WelmeRo.java.Java")));
        settings = new Settings(properties, preferences);

		// The update check is handed to the splash as its close callback, so it runs when the
		// splash closes.
		checkUpdateTask = new CheckUpdateTask(this, parent);

		// with splash screen
		String versionText = properties.getProperty("version.text");
		if (settings.getBooleanProperty ("view.splashscreen")) {
			splash = new SplashFrame("net/WelmeRo/resources/images/splash.png", versionText, 10, icon, checkUpdateTask);
		}

		// Update old settings
		// Migration runs while is-minimum-bid still holds "default". Each old guard flag becomes
		// bid "guard" when true or "take" when false, is-minimum-bid becomes "true", and the old
		// keys are removed. The block is then skipped for as long as that value stays.
		if ("default".equals(settings.getProperty("rules.free-deals.is-minimum-bid"))) {
			boolean isMinimumBidGuard = settings.getBooleanProperty("rules.minimum-bid-guard.free-deals");
			settings.setProperty("rules.free-deals.is-minimum-bid", Boolean.toString(true));
			settings.setProperty("rules.free-deals.bid", isMinimumBidGuard ? "guard" : "take");
			isMinimumBidGuard = settings.getBooleanProperty("rules.minimum-bid-guard.duplicate");
			settings.setProperty("rules.duplicate.is-minimum-bid", Boolean.toString(true));
			settings.setProperty("rules.duplicate.bid", isMinimumBidGuard ? "guard" : "take");

			settings.remove("rules.minimum-bid-guard.free-deals");
			settings.remove("rules.minimum-bid-guard.duplicate");
		}
		
		// Version values always come from the packaged file and replace whatever the stored
		// settings held.
		this.settings.setProperty("version.number", properties.getProperty("version.number"));
		this.settings.setProperty("version.text", versionText);

		// init
        this.title = title;
		
        setLayout(new BorderLayout());
		HumanPlayer.setProperties(this.settings);
		// The license check receives the two deal-seed properties after hex decoding and grouping.
		LicenseKey.validate(LicenseKey.decodeHex(this.settings.getProperty("free.deal.seed")), LicenseKey.formatGroups(this.settings.getProperty("duplicate.deal.seed")));

		// set the language
		String language = this.settings.getProperty("interface.language");
		// Only "french" and "english" change the default locale; any other value keeps the JVM's
		// default.
		if (language.equals("french"))
			Locale.setDefault(Locale.FRANCE);
		else if (language.equals("english"))
			Locale.setDefault(Locale.ENGLISH);
		
        // instantiate resources for internationalization support
        resources = new Resources("net.WelmeRo.resources.WelmeRo");
		
		// set card size
		String cardSize = this.settings.getProperty("interface.card-size");
		// A "default" size is resolved from the screen height and stored: above 768 gives large,
		// 601 to 768 gives medium, and anything lower gives small. An 800-pixel screen gets large
		// and a 768-pixel one gets medium.
		if ("default".equals(cardSize)) {
			int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
			if (screenHeight > 768)
				cardSize = "large";
			else if (screenHeight > 600)
				cardSize = "medium";
			else
				cardSize = "small";
			this.settings.setProperty("interface.card-size", cardSize);
		}
		cardImages = new CardImages("net/WelmeRo/resources/images/", cardSize, this);

		// now the game
        game = new GamePanel2(parent, title,
        		resources, this.settings, cardImages, "net/WelmeRo/resources/images/");

		// load menubar
		InputStreamReader in = null;
		try {
			in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("net/WelmeRo/resources/WelmeRo.gui"));

			// build the XML tree
			XMLElement root = new XMLElement();
			root.parseFromReader(in);

			@SuppressWarnings("rawtypes")
			Enumeration e = root.enumerateChildren();
			while (e.hasMoreElements()) {
				XMLElement child = (XMLElement)e.nextElement();
				// Only the first menubar element named "main" is used; the break skips any later
				// ones.
				if (child.getName().equals("menubar") && child.getStringAttribute("name").equals("main")) {
					MyMenuBar menubar = new MyMenuBar(child, game.getActions(), resources);
					menubar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
					menubar.setBorderPainted(false);
					parent.setJMenuBar(menubar);
					break;
				}
			}
		} catch (IOException ex) {
			// A menu description that cannot be read ends the program.
			ex.printStackTrace(System.err);
			System.exit(0);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException ignored) {}
		}
		add(game, BorderLayout.CENTER);
    }


	/**
     * Create dependent windows.
     */
    public void createWindows(JFrame parent) {
		// create attached window for last trick
		new BaseDialog(
						parent,
						title+" - "+resources.getString("lastTrickPanel.title"),
						new TrickBar(game.getGame(), game.getGame().getCurrentGame(), resources, cardImages),
						"view.last-trick.position",
						settings,
						"view.last-trick");

		// create statistics window
		new RestrictedDialog(
						parent,
						title+" - "+resources.getString("statisticsPanel.title"),
						new InfoPanel(game.getGame(), resources, cardImages),
						"view.statistics.position",
						settings,
						"view.statistics",
						game.getGame());

		// create score window
		ScoreGrid scoreGrid = new ScoreGrid(
						game.getGame().getScorer(), game.getGame().getCurrentGame(),
						game.getGame(),
						game.getEditorModel(),
						resources,
						cardImages);
		// Each dependent window gets its own settings keys for position and visibility. The one
		// score grid is shared by the score, game and deal windows. Here it sits in a
		// vertical-only scroll pane with its header panel as the column header, so the headings
		// stay fixed while the rows scroll.
		JScrollPane jScoreGrid = new JScrollPane (scoreGrid, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScoreGrid.setBorder(null);
		jScoreGrid.setColumnHeaderView (scoreGrid.getPanel());
		new ScoreDialog(
						parent,
						title+" - "+resources.getString("scorePanel.title"),
						jScoreGrid,
						scoreGrid,
						"view.score.position",
						settings,
						"view.score",
						game.getGame());


		// create game window
		new RestrictedDialog(
						parent,
						title+" - "+resources.getString("gamePanel.title"),
						BoardPanel.createView(game.getGame().getCurrentGame(), game.getGame().getDeal(), scoreGrid, resources, settings, cardImages),
						"view.game.position",
						settings,
						"view.game",
						game.getGame());

		// create deal window
		new RestrictedDialog(
						parent,
						title+" - "+resources.getString("dealPanel.title"),
						new DealPanel(game.getGame().getDeal(), game.getGame().getCurrentGame(), scoreGrid, game.getEditorModel(), resources, cardImages),
						"view.deal.position",
						settings,
						"view.deal",
						game.getGame());
		
		// Gives focus back to the splash so it stays in front of the windows just created.
		if (splash != null)
			splash.requestFocus();
    }


    /**
     * Starts the countdown of the splash screen.
     */
    public void finishSplash() {
		// No splash exists when view.splashscreen is off: the update task then runs at once.
		if (splash != null) {
			splash.startCountdown();
    	} else
			SwingUtilities.invokeLater(checkUpdateTask);
    }


    /**
     * Opens a saved game.
     */
    public void openFile(File file) {
    	game.loadGame(file);
    }


    /**
     * Returns the settings.
     */
	public Settings getSettings() {
		return settings;
	}


	/**
	 * Quits the game.
	 */
	public void endGame() {
		game.quit();
	}

	/**
	 * Wraps the checked ClassNotFoundException so a missing class fails as an Error, with the
	 * original cause attached.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Static accessors used by helper classes in the package.
	 */
	static Resources getResourcesOf(GamePanel panel) {
		return panel.resources;
	}

	static Settings getPreferencesOf(GamePanel panel) {
		return panel.settings;
	}
}
