package net.WelmeRo.preferences;

import java.awt.Frame;

import javax.swing.Action;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

/**
 * Actions de la boîte de préférences.
 */
public final class PreferencesActions {

    /**
     * Contrôleur de jeu associé à ces actions.
     */
    private static TarotGame controller;

    /**
     * Ressources textuelles affectées à ces actions.
     */
    private static Resources resources;

    /**
     * Propriétés de l'application associées à ces actions.
     */
    private static Settings properties;

    /**
     * Préfixe de clé pour les libellés des actions.
     */
    private static String prefix;

    /**
     * Crée et retourne les actions de basculement des propriétés de l'application.
     * 
     * @param controller
     *            le contrôleur de jeu associé à ces actions
     * @param textResources
     *            les ressources textuelles associées à ces actions
     * @param properties
     *            les propriétés de l'application associées à ces actions
     * @param keyPrefix
     *            préfixe pour les clés des libellés d'actions
     * @return les actions créées
     */
    public static Action[] createActions(final TarotGame controller, final Resources textResources,
            final Settings properties, final String keyPrefix) {
        PreferencesActions.controller = controller;
        PreferencesActions.resources = textResources;
        PreferencesActions.properties = properties;
        PreferencesActions.prefix = keyPrefix;
        // Les vues des statistiques, du jeu et de la donne dépendent des restrictions
        return new Action[] { new PropertyToggleAction("confidentiality", "interface.confidentiality"),
                new PropertyToggleAction("sound-effects", "sound.effects"),
                new PropertyToggleAction("sound-cards", "sound.cards"),
                new PropertyToggleAction("view-last-trick", "view.last-trick"),
                new RestrictedToggleAction("view-statistics", "view.statistics"),
                new PropertyToggleAction("view-score", "view.score"),
                new RestrictedToggleAction("view-game", "view.game"),
                new RestrictedToggleAction("view-deal", "view.deal"), };
    }

    /**
     * Crée l'action de la boîte de préférences pour la fenêtre donnée.
     * 
     * @param frame
     *            la fenêtre parent de cette action
     */
    public static Action createPreferencesAction(final Frame frame) {
        return new OpenPreferencesAction(frame);
    }

    /**
     * Constructeur privé.
     */
    private PreferencesActions() {
        super();
    }

    /**
     * Retourne les propriétés associées à ces actions.
     * 
     * @return les propriétés de l'application
     */
    static Settings getProperties() {
        return PreferencesActions.properties;
    }

    /**
     * Retourne le contrôleur de jeu associé à ces actions.
     * 
     * @return le contrôleur
     */
    static TarotGame getController() {
        return PreferencesActions.controller;
    }

    /**
     * Retourne les ressources textuelles associées à ces actions.
     * 
     * @return ressources textuelles
     */
    static Resources getResources() {
        return PreferencesActions.resources;
    }

    /**
     * Retourne le préfixe des clés pour les libellés des actions.
     * 
     * @return le préfixe demandé
     */
    static String getPrefix() {
        return PreferencesActions.prefix;
    }

}
