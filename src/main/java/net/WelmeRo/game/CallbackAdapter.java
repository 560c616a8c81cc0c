package net.WelmeRo.game;

import net.WelmeRo.game2.Listener;

/**
 * This class forwards the Listener callback to a ControlledAction.
 */
final class CallbackAdapter implements Listener
{

    /**
     * The ControlledAction upon which the refreshState() method of this adapter
     * will be called.
     */
    private final ControlledAction target;

    /**
     * Constructs a new CallbackAdapter for the specified ControlledAction.
     */
    CallbackAdapter (final ControlledAction target)
    {
        this.target = target;
    }

    /**
     * Calls back the delegate.
     */
    public final void onStateChanged ()
    {
        target.refreshState();
    }
}
// end of CallbackAdapter.java
