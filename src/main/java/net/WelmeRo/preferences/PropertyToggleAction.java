package net.WelmeRo.preferences;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

import jaltara.gui.tools.MyPropertiesListener;

/**
 * Action ON/OFF permettant le basculement d'une propriété.
 */
class PropertyToggleAction extends AbstractAction implements MyPropertiesListener {

    /**
     * Propriété associée à cette action.
     */
    private final String propertyKey;

    /**
     * Constructeur. L'utilisateur doit fournir le nom de l'action, ainsi que la propriété
     * associée à ce bouton.
     */
    public PropertyToggleAction(final String nameKey, final String propertyKey) {
        super(nameKey);
        this.propertyKey = propertyKey;
        // S'abonne à la propriété et force une première mise à jour
        PreferencesActions.getProperties().addPropertyListener(this, propertyKey);
        this.putValue("selected", PreferencesActions.getProperties()
                .getBooleanProperty(propertyKey) ? Boolean.TRUE : Boolean.FALSE);
    }

    // Implémentation de ActionListener
    public void actionPerformed(final ActionEvent event) {
        Object[] selected = ((AbstractButton) event.getSource()).getSelectedObjects();
        PreferencesActions.getProperties().setProperty(this.propertyKey,
                selected == null ? Boolean.FALSE.toString() : Boolean.TRUE.toString());
    }

    // Implémentation de MyPropertiesListener
    public void propertyChanged(final String key) {
        this.putValue("selected", PreferencesActions.getProperties()
                .getBooleanProperty(this.propertyKey) ? Boolean.TRUE : Boolean.FALSE);
    }

}
