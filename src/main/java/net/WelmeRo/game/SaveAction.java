/*
 * Swing action that saves the current game through GamePanel2.saveGameOf with false as the flag.
 * It is enabled only while the license key is not invalid and the game is dirty. The state is
 * rechecked on every game state change and whenever either of the two deal-seed properties
 * changes.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.license.LicenseKey;
import net.WelmeRo.game2.Listener;

import jaltara.gui.tools.MyPropertiesListener;

final class SaveAction extends AbstractAction implements Listener,
                                                         MyPropertiesListener {
    private final GamePanel2 controller;

    public SaveAction(GamePanel2 controller) {
        super("save");
        this.controller = controller;
        GamePanel2.getGameOf(controller).addStateListener(this);
        GamePanel2.getPreferencesOf(controller).addPropertyListener(this, "free.deal.seed");
        GamePanel2.getPreferencesOf(controller).addPropertyListener(this, "duplicate.deal.seed");
        updateEnabled();
    }

    public final void actionPerformed(ActionEvent e) {
        GamePanel2.saveGameOf(controller, false);
    }

    private void updateEnabled() {
        setEnabled(!LicenseKey.isInvalid() && GamePanel2.getGameOf(controller).isDirty());
    }

    public final void onStateChanged() {
        updateEnabled();
    }

    public final void propertyChanged(String e) {
        updateEnabled();
    }
}
