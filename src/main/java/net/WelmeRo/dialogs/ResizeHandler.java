package net.WelmeRo.dialogs;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * This class extends the ComponentAdapter class in order to relayout
 * the AboutPanel when it is resized.
 */
final class ResizeHandler extends ComponentAdapter
{

    /**
     * The adapted AboutPanel.
     */
    private final AboutPanel panel;

    /**
     * Constructs a new ResizeHandler for the specified AboutPanel.
     */
    ResizeHandler (final AboutPanel panel)
    {
        super();
        this.panel = panel;
    }

    /**
     * Invoked when the component's size changes.
     */
    public final void componentResized (final ComponentEvent e)
    {
        AboutPanel.relayout(panel);
    }
}
// end of ResizeHandler.java
