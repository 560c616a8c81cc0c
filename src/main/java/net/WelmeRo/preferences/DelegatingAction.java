package net.WelmeRo.preferences;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action d&eacute;l&eacute;guant son ex&eacute;cution &agrave;
 * {@link LevelPreferences#onLevelChange(LevelPreferences)}.
 */
final class DelegatingAction extends AbstractAction {

    /**
     * L'objet auquel cette action d&eacute;l&egrave;gue.
     */
    private final LevelPreferences target;

    /**
     * Constructeur.
     */
    DelegatingAction(final LevelPreferences target) {
        super();
        this.target = target;
    }

    public final void actionPerformed(final ActionEvent event) {
        LevelPreferences.onLevelChange(this.target);
    }

}
