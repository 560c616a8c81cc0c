package net.WelmeRo.dialogs;

/**
 * This class represents a step in the animation of the about dialog.
 */
final class AboutAnimationStep implements Runnable
{
    private final AboutPanel panel;

    AboutAnimationStep (final AboutPanel panel)
    {
        this.panel = panel;
    }

    public final void run ()
    {
        AboutPanel.advanceAnimation(panel, 5);
        panel.repaint();
    }
}
// end of AboutAnimationStep.java
