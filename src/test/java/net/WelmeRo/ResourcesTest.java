/*
 * Checks the packaged resources: the default settings read at start, the texts in English and
 * French, both menu bars built from WelmeRo.gui by MyMenuBar, a radio group of suit items, the
 * first store of a properties file and the card images of each deck. Tests that change the default
 * locale do so through resources(), which clears the ResourceBundle cache before building a
 * Resources. restore() undoes that after each test and removes the scratch preference node if one
 * was made, so no test depends on the order the tests run in.
 */
package net.WelmeRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import jaltara.gui.tools.MyMenuBar;
import jaltara.gui.tools.MyProperties;
import jaltara.gui.tools.Resources;
import nanoxml.XMLElement;
import net.WelmeRo.game.ImageLoader;
import net.WelmeRo.game.Settings;

import org.junit.After;
import org.junit.Test;

/**
 * The packaged resources: default settings, texts in both languages, menus and decks.
 */
public class ResourcesTest {
    private static final String BUNDLE = "net.WelmeRo.resources.WelmeRo";
    /**
     * JUnit 4 builds a new instance for each test method, so this holds the locale as it was just
     * before that test.
     */
    private final Locale initialLocale = Locale.getDefault();
    /**
     * Set only by the settings test; it stays null in the others, so restore() skips the removal.
     */
    private Preferences node;

    /**
     * Restores the locale and empties the bundle cache so that the next test does not get bundles
     * looked up under this test's locale.
     */
    @After
    public void restore() throws Exception {
        Locale.setDefault(initialLocale);
        ResourceBundle.clearCache();
        if (node != null) node.removeNode();
    }

    /**
     * The locale is set and the cache cleared before the Resources is built, so its lookups start
     * afresh under that locale.
     */
    private static Resources resources(Locale locale) {
        Locale.setDefault(locale);
        ResourceBundle.clearCache();
        return new Resources(BUNDLE);
    }

    /** Settings as GamePanel builds them, over an empty preference node. */
    @Test
    public void defaultSettingsHoldWhatTheStartReads() throws Exception {
        Properties defaults = new Properties();
        InputStream in = getClass().getResourceAsStream("/net/WelmeRo/resources/defaultProperties.txt");
        defaults.load(in);
        in.close();
        // A node of its own under the user root, so values saved by a real run cannot change what
        // the defaults give; restore() removes it.
        node = Preferences.userRoot().node("/net/WelmeRo/resources-test");
        Settings settings = new Settings(defaults, node);

        assertEquals("default", settings.getProperty("rules.free-deals.is-minimum-bid"));
        assertEquals("default", settings.getProperty("rules.duplicate.is-minimum-bid"));
        assertTrue(settings.getBooleanProperty("view.splashscreen"));
        assertEquals("ask", settings.getProperty("update.check-automatically"));
        assertEquals("", settings.getProperty("free.deal.seed"));
        assertEquals("", settings.getProperty("duplicate.deal.seed"));
        // Any non-empty string compares greater than "", so this only requires that a version
        // number is set.
        assertTrue(settings.getProperty("version.number").compareTo("") > 0);
        String[] present = { "version.text", "interface.language", "interface.card-size", "interface.color-order",
                "interface.card-order-ascending", "card-play.play", "view.main.size", "view.game.size",
                "view.editor.size", "new-game.type", "misc.compress-save-game", "update.server",
                "update.latest-version.number", "update.latest-version.text", "update.date-check",
                "update.download-url", "update.message.en", "new-game.free-simple.north.name", "help.bid" };
        // The key is the failure message, so a failing run names the missing key.
        for (int i = 0; i < present.length; i++) assertNotNull(present[i], settings.getProperty(present[i]));
        String[] ints = { "interface.card-tempo", "new-game.nb-games", "new-game.duplicate.nb-human-players",
                "licence.nb-deals-played", "level.default", "level.north.level", "level.west.level",
                "level.south.level", "level.east.level", "view.score.height", "preferences.selected-tab-index" };
        // The returned values are not checked: each call only has to return without throwing.
        for (int i = 0; i < ints.length; i++) settings.getIntProperty(ints[i]);
        String[] positions = { "main", "last-trick", "statistics", "score", "game", "deal", "editor" };
        for (int i = 0; i < positions.length; i++) {
            // Each position must be two comma-separated integers: nextToken throws if there are
            // fewer than two tokens and parseInt throws if one is not a number. Tokens after the
            // second are not checked.
            StringTokenizer st = new StringTokenizer(settings.getProperty("view." + positions[i] + ".position"), ",");
            Integer.parseInt(st.nextToken().trim());
            Integer.parseInt(st.nextToken().trim());
        }
        // a saved game writes the 18 preference keys; a missing one has no value to write
        assertEquals(18, settings.toXml().getAttributeCount());
    }

    @Test
    public void textsInEnglishAndFrench() {
        Locale[] locales = { Locale.ENGLISH, Locale.FRANCE };
        String[] west = { "West", "Ouest" };
        for (int l = 0; l < locales.length; l++) {
            Resources res = resources(locales[l]);
            assertEquals(west[l], res.getString("cardinal.west"));
            String[] atLeastFour = { "cardinal.initials", "colours.characters", "scorePanel.bidInitials" };
            for (int i = 0; i < atLeastFour.length; i++) assertTrue(res.getString(atLeastFour[i]).length() >= 4);
            // The format gets four arguments; the result must start with the first followed by a
            // space and hold "5 " after its start.
            String won = MessageFormat.format(res.getString("score.won"), "N", "G", Integer.valueOf(5), "s");
            assertTrue(won, won.startsWith("N ") && won.indexOf("5 ") > 0);
            String error = MessageFormat.format(res.getString("error.save.unable-to-save"), "/x/f");
            // In a MessageFormat pattern a doubled quote gives one quote and a quoted brace stays
            // literal, so a leftover '' or { in the output means the pattern's quoting is off and
            // the path would not be substituted.
            assertTrue(error, error.indexOf("/x/f") > 0 && error.indexOf("''") < 0 && error.indexOf('{') < 0);
            assertTrue(res.getString("help.main").startsWith("http://www.cardgame.example/"));
            // An unknown key must throw rather than fall back to some default text.
            try {
                res.getString("no.such.key");
                fail();
            } catch (MissingResourceException expected) {
            }
        }
    }

    /** Both menu bars through MyMenuBar: every menu and item finds its text and accelerator. */
    @Test
    public void menusHaveTextsInBothLanguages() throws Exception {
        Locale[] locales = { Locale.ENGLISH, Locale.FRANCE };
        for (int l = 0; l < locales.length; l++) {
            Resources res = resources(locales[l]);
            XMLElement root = new XMLElement();
            root.parseFromReader(new InputStreamReader(
                    getClass().getClassLoader().getResourceAsStream("net/WelmeRo/resources/WelmeRo.gui")));
            // Counts the top-level children of WelmeRo.gui, each built as a separate menu bar; two
            // are expected.
            int bars = 0;
            for (Enumeration e = root.enumerateChildren(); e.hasMoreElements(); bars++) {
                XMLElement xml = (XMLElement) e.nextElement();
                JMenuBar bar = new MyMenuBar(xml, new HashMap(), res);
                Enumeration menus = xml.enumerateChildren();
                // The XML children are read in step with the bar's menus, which assumes the bar
                // holds one menu per child, in the file's order.
                for (int m = 0; m < bar.getMenuCount(); m++) {
                    XMLElement menuXml = (XMLElement) menus.nextElement();
                    JMenu menu = bar.getMenu(m);
                    // A menu whose text equals its raw name attribute would show that its text was
                    // not taken from the resources.
                    assertFalse(menu.getText().equals(menuXml.getStringAttribute("name")));
                    for (Enumeration items = menuXml.enumerateChildren(); items.hasMoreElements();) {
                        XMLElement itemXml = (XMLElement) items.nextElement();
                        if (!"menuitem".equals(itemXml.getName())) continue;
                        String key = "menus." + itemXml.getStringAttribute("name");
                        // The part of the value before the first comma, through NameAndMnemonic,
                        // is the text the item is looked for by.
                        String value = res.getString(key);
                        JMenuItem item = findItem(menu, new jaltara.gui.tools.NameAndMnemonic(
                                new StringTokenizer(value, ",").nextToken()).name());
                        assertNotNull(key, item);
                        // A value with a comma after its first character must give an item with an
                        // accelerator; a value without one must give none.
                        assertEquals(key, value.indexOf(',') > 0, item.getAccelerator() != null);
                    }
                }
            }
            assertEquals(2, bars);
        }
    }

    /** The deal editor's suit items through MyMenuBar: choosing one radio item unselects the others of its group. */
    @Test
    public void radioItemsOfAGroupAreSelectedOneAtATime() throws Exception {
        Resources res = resources(Locale.ENGLISH);
        Map actions = new HashMap();
        String[] names = { "editor.trump", "editor.spade", "editor.heart", "editor.club", "editor.diamond" };
        // Only the trump action starts out selected.
        for (int i = 0; i < names.length; i++) actions.put(names[i], new SelectAction(i == 0));
        XMLElement root = new XMLElement();
        root.parseFromReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("net/WelmeRo/resources/WelmeRo.gui")));
        Enumeration bars = root.enumerateChildren();
        // The first bar is skipped; in the second one, the menu at index 1 holds the suit items.
        bars.nextElement();
        JMenu suits = new MyMenuBar((XMLElement) bars.nextElement(), actions, res).getMenu(1);
        assertTrue(findItem(suits, "Trumps").isSelected());

        findItem(suits, "Spades").doClick(0);
        assertTrue(findItem(suits, "Spades").isSelected());
        assertFalse(findItem(suits, "Trumps").isSelected());
        // SelectAction itself only ever sets TRUE, so this FALSE on the trump action must come
        // from the menu bar unselecting the rest of the group.
        assertEquals(Boolean.FALSE, ((SelectAction) actions.get("editor.trump")).getValue("selected"));
    }

    /** Like the deal editor's choice actions: performing one makes it the selected one. */
    private static class SelectAction extends AbstractAction {
        SelectAction(boolean selected) {
            putValue("selected", Boolean.valueOf(selected));
        }

        /**
         * Clearing the other actions of its group is left to whoever groups the items.
         */
        public void actionPerformed(ActionEvent e) {
            putValue("selected", Boolean.TRUE);
        }
    }

    /** Properties kept in a file that does not exist yet: the first store writes it. */
    @Test
    public void propertiesFileIsWrittenAtTheFirstStore() throws Exception {
        // Creating and then deleting a temporary file gives a unique path where no file exists.
        File file = File.createTempFile("settings", ".properties");
        assertTrue(file.delete());
        try {
            MyProperties properties = new MyProperties("/net/WelmeRo/resources/defaultProperties.txt", file.getPath());
            assertEquals("ask", properties.getProperty("update.check-automatically"));
            properties.setProperty("interface.language", "fr");
            properties.store("settings");
            // The file is read back with plain Properties, so what was written must be in the
            // standard properties format.
            Properties written = new Properties();
            InputStream in = new FileInputStream(file);
            written.load(in);
            in.close();
            assertEquals("fr", written.getProperty("interface.language"));
        } finally {
            file.delete();
        }
    }

    /**
     * JMenu.getItem returns null for entries that are not menu items, so those are skipped; the
     * first item with that exact text is returned, or null when none has it.
     */
    private static JMenuItem findItem(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
        }
        return null;
    }

    @Test
    public void decksHoldEveryCardAtTheirSize() {
        String[] decks = { "smallDeck", "mediumDeck", "largeDeck" };
        int[] widths = { 83, 105, 132 };
        int[] heights = { 150, 190, 240 };
        for (int d = 0; d < decks.length; d++) {
            // Each slot must be filled, and every image must have its deck's size: for smallDeck,
            // 83 by 150 pixels.
            Image[] images = new Image[79];
            ImageLoader.loadImages("net/WelmeRo/resources/images/decks/" + decks[d], images);
            for (int i = 0; i < images.length; i++) {
                assertNotNull(decks[d] + " " + i, images[i]);
                assertEquals(widths[d], images[i].getWidth(null));
                assertEquals(heights[d], images[i].getHeight(null));
            }
        }
    }
}
