package net.WelmeRo.dialogs;

/**
 * This class represents the transition of the about dialog.
 */
final class AboutTransition implements Runnable
{
    private final AboutPanel panel;

    AboutTransition (final AboutPanel panel)
    {
        this.panel = panel;
    }

    public final void run ()
    {
        AboutPanel.runTransition(panel);
    }
}
// end of AboutTransition.java
