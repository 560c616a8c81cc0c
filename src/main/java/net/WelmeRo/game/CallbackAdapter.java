package net.WelmeRo.game;

import net.WelmeRo.game2.Listener;

/**
 * This class forwards the Listener callback to a ControlledAction.
 */
final class CallbackAdapter implements Listener
{

    /**
     * The ControlledAction upon which the call() method of this adapter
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
    public final void onTick ()
    {
        target.call();
    }
}
// end of CallbackAdapter.java
