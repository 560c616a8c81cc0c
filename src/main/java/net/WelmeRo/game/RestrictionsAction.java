/*
 * Toggle action for the rules.restrictions preference: its selected value mirrors the preference,
 * and clicking the bound button writes the new value back. Because it listens to that key, both
 * the initial setup and every later change go through the same update of selected and enabled.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

import jaltara.gui.tools.MyPropertiesListener;

final class RestrictionsAction extends ControlledAction implements MyPropertiesListener {
    private final GamePanel2 owner;

    public RestrictionsAction(GamePanel2 owner) {
        super("restrictions", GamePanel2.getGameOf(owner));
        this.owner = owner;

        // add property listener
        GamePanel2.getPreferencesOf(owner).addPropertyListener(this, "rules.restrictions");

        // set initial value
        this.putValue("selected", GamePanel2.getPreferencesOf(owner).getBooleanProperty("rules.restrictions") ? Boolean.TRUE : Boolean.FALSE);
        this.refreshState();
    }

    public final void actionPerformed(ActionEvent e) {
        Object[] paths = ((AbstractButton) e.getSource()).getSelectedObjects();
        // getSelectedObjects returns null for an unselected button, which is stored as false; no
        // direct state update is needed here.
        GamePanel2.getPreferencesOf(owner).setProperty("rules.restrictions", paths == null ? Boolean.FALSE.toString() : Boolean.TRUE.toString());
        // the preference's set operation will trigger an event on the property listener
    }

    // ========================================================================
    // Listeners
    // ========================================================================

    /*
     * (non-Javadoc)
     * 
     * @see jaltara.gui.tools.MyPropertiesListener#propertyChanged(java.lang. String)
     */
    public final void propertyChanged(String key) {
        this.putValue("selected", GamePanel2.getPreferencesOf(owner).getBooleanProperty("rules.restrictions") ? Boolean.TRUE : Boolean.FALSE);
        this.refreshState();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.WelmeRo.game.ControlledAction#refreshState()
     */
    public final void refreshState() {
        int state = GamePanel2.getGameOf(this.owner).getState();
        // With restrictions off the action is always enabled; with them on, it is enabled only
        // while the game state is 0 or 17.
        this.setEnabled(!GamePanel2.getPreferencesOf(this.owner).getBooleanProperty("rules.restrictions") || (state == 0 || state == 17));
    }
}
