/*
 * Base for actions whose enabled state follows the game's state: each one registers a
 * CallbackAdapter for itself with the game and starts disabled until refreshState decides.
 */
package net.WelmeRo.game;

import javax.swing.AbstractAction;

import net.WelmeRo.game2.TarotGame;

public abstract class ControlledAction extends AbstractAction {

    public ControlledAction(String name, TarotGame game) {
        super(name);
        game.addStateListener(new CallbackAdapter(this));

        this.setEnabled(false);
    }

    public abstract void refreshState();
}
