package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.license.LicenseKey;
import net.WelmeRo.model.Listener;

import jaltara.gui.tools.MyPropertiesListener;

final class SaveAction extends AbstractAction implements Listener,
                                                         MyPropertiesListener {
    private final GameController controller;

    public SaveAction(GameController controller) {
        super("save");
        this.controller = controller;
        GameController.getGameOf(controller).addListener(this);
        GameController.getPreferencesOf(controller).addPropertyListener(this, "free.deal.seed");
        GameController.getPreferencesOf(controller).addPropertyListener(this, "duplicate.deal.seed");
        updateEnabled();
    }

    public final void actionPerformed(ActionEvent e) {
        GameController.saveGameOf(controller, false);
    }

    private void updateEnabled() {
        setEnabled(!LicenseKey.isInvalid() && GameController.getGameOf(controller).canSave());
    }

    public final void onStateChanged() {
        updateEnabled();
    }

    public final void propertyChanged(String e) {
        updateEnabled();
    }
}
