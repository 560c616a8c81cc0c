/*
 * Builds the "Language" preferences tab, in which two radio buttons choose the interface language.
 * The constructor reads the "interface.language" setting to preselect a button. createPanel stacks
 * both buttons and a notice label in one growing column. save maps the selection back to a setting
 * value, storing "default" whenever the chosen language matches the system locale's language. Both
 * buttons share one RefreshLanguageAction, which receives this panel.
 */
package net.WelmeRo.preferences;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

/**
 * Onglet "Langue". Permet de choisir la langue de l'interface.
 */
final class LanguagePanel implements PreferenceTab {

    /**
     * Bouton radio pour le fran&ccedil;ais.
     */
    private JRadioButton frenchButton;

    /**
     * Bouton radio pour l'anglais.
     */
    private JRadioButton englishButton;

    /**
     * Message destiné à l'utilisateur lorsqu'il change le réglage de la langue.
     */
    private JLabel noticeLabel;

    /**
     * Locale par défaut du système.
     */
    private static Locale systemLocale = new Locale(System.getProperty("user.language"));

    /**
     * Constructeur.
     */
    LanguagePanel(final Resources resources, final Settings settings) {
        super();
        // One listener instance, built with this panel and the resources, serves both buttons.
        RefreshLanguageAction listener = new RefreshLanguageAction(this, resources);
        // Boutons d'options
        this.frenchButton = new JRadioButton(listener);
        NameAndMnemonic.setTextAndMnemonic(this.frenchButton, resources
                .getString("preferences.language.french"));
        this.englishButton = new JRadioButton(listener);
        NameAndMnemonic.setTextAndMnemonic(this.englishButton, resources
                .getString("preferences.language.english"));
        // Groupe d'options
        ButtonGroup group = new ButtonGroup();
        // The group keeps the two buttons mutually exclusive, so exactly one is selected after the
        // two setSelected calls below.
        group.add(this.frenchButton);
        group.add(this.englishButton);
        String language = settings.getProperty("interface.language");
        // For example, "default" on a system whose language is "fr" gives French, and on a "de"
        // system gives English. "french" always gives French, and any other value, "english"
        // included, gives English.
        boolean french = (language.equals("default") && systemLocale.getLanguage().equals("fr"))
                || language.equals("french");
        this.frenchButton.setSelected(french);
        this.englishButton.setSelected(!french);
        // Autres composants
        this.noticeLabel = new JLabel("<html><br></html>");
    }

    public final String getKey() {
        return "language";
    }

    public final JPanel createPanel(final Resources resources) {
        FormLayout layout = new FormLayout("pref:grow", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.append(this.frenchButton);
        builder.append(this.englishButton);
        builder.append(this.noticeLabel);
        return builder.getPanel();
    }

    public final void save(final Settings settings) {
        String language;
        if (this.frenchButton.isSelected()) {
            // For example, choosing French on an "fr" system stores "default", while choosing
            // English on a "de" system stores "english".
            language = systemLocale.getLanguage().equals("fr") ? "default" : "french";
        } else {
            language = systemLocale.getLanguage().equals("en") ? "default" : "english";
        }
        settings.setProperty("interface.language", language);
    }

    /**
     * Retourne le label d'avertissement de l'onglet.
     * 
     * @param panel
     *            l'onglet concern&eacute;
     * @return le label
     */
    static JLabel getNoticeLabel(final LanguagePanel panel) {
        return panel.noticeLabel;
    }

}
