package net.WelmeRo.dialogs;

/**
 * This class represents the last step in the animation of the about dialog.
 */
final class AboutFinisher implements Runnable
{
    private final AboutPanel panel;

    AboutFinisher (final AboutPanel panel)
    {
        this.panel = panel;
    }

    public final void run ()
    {
        AboutPanel.setFlipped(panel, !AboutPanel.isFlipped(panel));
        AboutPanel.resetHitArea(panel, AboutPanel.isFlipped(panel));
        AboutPanel.stopAnimating(panel, false);
        panel.repaint();
    }
}
// end of AboutFinisher.java
