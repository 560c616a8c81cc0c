/*
 * Recomputes which seat level sliders are enabled whenever an attached check box fires, via
 * LevelPreferences.onLevelChange.
 */
package net.WelmeRo.preferences;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class LevelChangeAction extends AbstractAction {
    
    private final LevelPreferences levelPanel;

    LevelChangeAction(LevelPreferences panel) {
        this.levelPanel = panel;
    }
    
    public final void actionPerformed(ActionEvent event) {
        LevelPreferences.onLevelChange(levelPanel);
        }
}
