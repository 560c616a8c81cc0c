package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import jaltara.gui.tools.MyPropertiesListener;

final class UndoLastTrickAction extends ControlledAction implements
    MyPropertiesListener {
    private final GameController controller;

    UndoLastTrickAction(GameController controller) {
        super("undo-last-trick", GameController.getGameOf(controller));
        this.controller = controller;
        GameController.getPreferencesOf(controller).addPropertyListener(this,
            "rules.undo-last-trick-allowed");
        GameController.getPreferencesOf(controller).addPropertyListener(this, "rules.restrictions");
        updateEnabled();
    }

    public final void actionPerformed(ActionEvent e) {
        GameController.getGameOf(controller).undoLastTrick();
    }

    public final void updateEnabled() {
        setEnabled((GameController.getGameOf(controller).getState() == 13)
            && GameController.getGameOf(controller).canUndo()
            && GameController.getPreferencesOf(controller).getBooleanProperty("rules.undo-last-trick-allowed")
            && !GameController.getPreferencesOf(controller).getBooleanProperty("rules.restrictions"));
    }

    public final void propertyChanged(String e) {
        updateEnabled();
    }
}
