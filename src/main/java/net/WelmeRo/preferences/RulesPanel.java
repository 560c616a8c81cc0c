/*
 * Builds the "Rules" preferences tab: four check boxes, plus two pairs of combo boxes for free
 * deals and duplicate. Each pair chooses between a minimum and a unique bid, and sets the bid
 * level. The constructor's init call reads the settings into the widgets, and createPanel lays
 * them out. save writes the check boxes back through their own keys and converts the combo indexes
 * into settings strings. The bid combos rely on one index shared by their labels and the bidValues
 * array, so the two must stay in the same order.
 */
package net.WelmeRo.preferences;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;

/**
 * Onglet "R&egrave;gles".
 */
final class RulesPanel implements PreferenceTab {

    /**
     * Valeurs des ench&egrave;res, dans l'ordre des choix propos&eacute;s.
     */
    private static final String[] bidValues = { "take", "guard", "guard-without", "guard-against" };

    /**
     * Case à cocher pour l'option de mélange du jeu.
     */
    private PreferenceCheckBox shuffleOption;

    /**
     * Case à cocher pour autoriser l'annulation du dernier pli.
     */
    private PreferenceCheckBox undoLastTrickOption;

    /**
     * Case à cocher pour autoriser la relance de la donne.
     */
    private PreferenceCheckBox replayGameOption;

    /**
     * Case à cocher pour le message sur les cartes interdites.
     */
    private PreferenceCheckBox forbiddenCardsOption;

    /**
     * Combo pour le choix entre enchère minimale et enchère unique en donnes libres.
     */
    private JComboBox freeDealsMinimumBox;

    /**
     * Combo pour le choix entre enchère minimale et enchère unique en duplicata.
     */
    private JComboBox duplicateMinimumBox;

    /**
     * Combo pour le choix de l'enchère en donnes libres.
     */
    private JComboBox freeDealsBidBox;

    /**
     * Combo pour le choix de l'enchère en duplicata.
     */
    private JComboBox duplicateBidBox;

    /**
     * Constructeur.
     */
    RulesPanel(final Resources resources, final Settings settings) {
        super();
        // init must fill every field here, because createPanel and save use them without null
        // checks.
        this.init(resources, settings);
    }

    public final String getKey() {
        return "rules";
    }

    public final JPanel createPanel(final Resources resources) {
        // Five columns: a right-aligned label that absorbs extra width, a 4dlu gap, the first
        // combo, a 1dlu gap and the second combo.
        FormLayout layout = new FormLayout("right:pref:grow, 4dlu, pref, 1dlu, pref", "");
        // The resource bundle lets appendI15dSeparator and appendI15d turn keys into displayed
        // text.
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, resources.bundle());
        builder.setDefaultDialogBorder();
        // Spanning getColumnCount columns puts each check box on a row of its own, across all five
        // columns.
        builder.append(this.shuffleOption, builder.getColumnCount());
        builder.append(this.undoLastTrickOption, builder.getColumnCount());
        builder.append(this.replayGameOption, builder.getColumnCount());
        builder.append(this.forbiddenCardsOption, builder.getColumnCount());
        builder.appendI15dSeparator("preferences.rules.tournament");
        // Adds a localized label in the first column, then the minimum/unique combo and the bid
        // combo after it.
        builder.appendI15d("preferences.rules.free-deals", this.freeDealsMinimumBox,
                this.freeDealsBidBox);
        builder.appendI15d("preferences.rules.duplicate", this.duplicateMinimumBox,
                this.duplicateBidBox);
        return builder.getPanel();
    }

    public final void save(final Settings settings) {
        // Each check box saves itself to the key given at construction, so the settings parameter
        // is used only for the combo values.
        this.shuffleOption.saveValue();
        this.undoLastTrickOption.saveValue();
        this.replayGameOption.saveValue();
        this.forbiddenCardsOption.saveValue();
        // Index 0 is "minimum" in the minimums array, so "true" is stored only when the first
        // entry is chosen.
        settings.setProperty("rules.free-deals.is-minimum-bid",
                Boolean.toString(this.freeDealsMinimumBox.getSelectedIndex() == 0));
        // The selected index selects the stored value; for example, index 2 stores
        // "guard-without".
        settings.setProperty("rules.free-deals.bid",
                RulesPanel.bidValues[this.freeDealsBidBox.getSelectedIndex()]);
        settings.setProperty("rules.duplicate.is-minimum-bid",
                Boolean.toString(this.duplicateMinimumBox.getSelectedIndex() == 0));
        settings.setProperty("rules.duplicate.bid",
                RulesPanel.bidValues[this.duplicateBidBox.getSelectedIndex()]);
    }

    /**
     * Initialise l'onglet.
     * 
     * @param resources
     *            les ressources textuelles
     * @param settings
     *            les réglages de l'application
     */
    private void init(final Resources resources, final Settings settings) {
        this.shuffleOption = new PreferenceCheckBox(resources.getString("preferences.rules.shuffle"),
                settings, "rules.shuffle");
        this.undoLastTrickOption = new PreferenceCheckBox(
                resources.getString("preferences.rules.undo-last-trick-allowed"), settings,
                "rules.undo-last-trick-allowed");
        this.replayGameOption = new PreferenceCheckBox(
                resources.getString("preferences.rules.replay-game-allowed"), settings,
                "rules.replay-game-allowed");
        this.forbiddenCardsOption = new PreferenceCheckBox(
                resources.getString("preferences.rules.message-for-forbidden-cards"), settings,
                "rules.message-for-forbidden-cards");
        // Order matters: index 0 means minimum and index 1 means unique, matching the index tests
        // in save.
        String[] minimums = new String[] { resources.getString("preferences.rules.bid.minimum"),
                resources.getString("preferences.rules.bid.unique"), };
        this.freeDealsMinimumBox = new JComboBox(minimums);
        // A true setting selects "minimum" (index 0); false selects "unique" (index 1).
        this.freeDealsMinimumBox.setSelectedIndex(settings
                .getBooleanProperty("rules.free-deals.is-minimum-bid") ? 0 : 1);
        this.duplicateMinimumBox = new JComboBox(minimums);
        this.duplicateMinimumBox.setSelectedIndex(settings
                .getBooleanProperty("rules.duplicate.is-minimum-bid") ? 0 : 1);
        // These labels must follow the order of bidValues, since one index serves both the display
        // and the stored value.
        String[] labels = new String[] { resources.getString("bid.take"),
                resources.getString("bid.guard"), resources.getString("bid.guardWithout"),
                resources.getString("bid.guardAgainst"), };
        this.freeDealsBidBox = new JComboBox(labels);
        this.duplicateBidBox = new JComboBox(labels);
        String freeDealsValue = settings.getProperty("rules.free-deals.bid");
        String duplicateValue = settings.getProperty("rules.duplicate.bid");
        // One pass sets both bid boxes. For example, "guard-against" matches at i = 3, so index 3
        // is selected. If no entry matches, a box keeps its initial first item, "take".
        for (int i = 0; i < RulesPanel.bidValues.length; i++) {
            if (RulesPanel.bidValues[i].equals(freeDealsValue)) {
                this.freeDealsBidBox.setSelectedIndex(i);
            }
            if (RulesPanel.bidValues[i].equals(duplicateValue)) {
                this.duplicateBidBox.setSelectedIndex(i);
            }
        }
    }

}
