package net.WelmeRo.preferences;

import net.WelmeRo.game2.Listener;

/**
 * Action ON/OFF permettant le basculement d'une propriété. Son activation d&eacute;pend
 * de l'option "rules.restrictions" et de l'&eacute;tat du contr&ocirc;leur de jeu.
 */
final class RestrictedToggleAction extends PropertyToggleAction implements Listener {

    /**
     * Constructeur. L'utilisateur doit fournir le nom de l'action, ainsi que la propriété
     * associée à ce bouton.
     */
    public RestrictedToggleAction(final String nameKey, final String propertyKey) {
        super(nameKey, propertyKey);
        PreferencesActions.getController().addStateListener(this);
        PreferencesActions.getProperties().addPropertyListener(this, "rules.restrictions");
        this.updateEnabled();
    }

    /**
     * Active l'action si l'option "rules.restrictions" est désactivée ou si le
     * contrôleur se trouve dans l'état 0 ou 17.
     */
    private void updateEnabled() {
        int state = PreferencesActions.getController().getState();
        this.setEnabled(!PreferencesActions.getProperties().getBooleanProperty(
                "rules.restrictions")
                || state == 0 || state == 17);
    }

    // Implémentation de MyPropertiesListener
    public final void propertyChanged(final String key) {
        if (key == "rules.restrictions") {
            this.updateEnabled();
        } else {
            super.propertyChanged(key);
        }
    }
    
    // Implémentation de Listener
    public final void onStateChanged() {
        this.updateEnabled();
    }

}
