/*
 * Action that restores the game's saved snapshot to take back the last trick. It is enabled only
 * when the game state is 13, a saved state exists, "rules.undo-last-trick-allowed" is true and
 * "rules.restrictions" is false. The check is rerun whenever either property changes and whenever
 * refreshState is called.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import jaltara.gui.tools.MyPropertiesListener;

final class UndoLastTrickAction extends ControlledAction implements
    MyPropertiesListener {
    private final GamePanel2 controller;

    UndoLastTrickAction(GamePanel2 controller) {
        super("undo-last-trick", GamePanel2.getGameOf(controller));
        this.controller = controller;
        GamePanel2.getPreferencesOf(controller).addPropertyListener(this,
            "rules.undo-last-trick-allowed");
        GamePanel2.getPreferencesOf(controller).addPropertyListener(this, "rules.restrictions");
        refreshState();
    }

    public final void actionPerformed(ActionEvent e) {
        GamePanel2.getGameOf(controller).restoreSnapshot();
    }

    public final void refreshState() {
        // All four conditions must hold together; turning restrictions on disables the action even
        // when undo is allowed.
        setEnabled((GamePanel2.getGameOf(controller).getState() == 13)
            && GamePanel2.getGameOf(controller).hasSavedState()
            && GamePanel2.getPreferencesOf(controller).getBooleanProperty("rules.undo-last-trick-allowed")
            && !GamePanel2.getPreferencesOf(controller).getBooleanProperty("rules.restrictions"));
    }

    public final void propertyChanged(String e) {
        refreshState();
    }
}
