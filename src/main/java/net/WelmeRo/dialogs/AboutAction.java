package net.WelmeRo.dialogs;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;

/**
 * This AbstractAction opens the About dialog.
 */
public final class AboutAction extends AbstractAction
{

    /**
     * The owner Frame.
     */
    private Frame owner;

    /**
     * The resource path.
     */
    private String resourcePrefix;

    /**
     * The Resources for that AboutDialog.
     */
    private Resources resources;

    /**
     * The Settings for that AboutDialog.
     */
    private Settings settings;

    /**
     * Creates a new AboutAction with the given parent.
     *
     * @param owner the owner of this object.
     * @param resourcePrefix the images resource path.
     * @param resources the localized resources.
     * @param settings the Settings of the current application.
     */
    public AboutAction (final Frame owner, final String resourcePrefix,
                        final Resources resources, final Settings settings)
    {
        super("about");
        this.owner = owner;
        this.resourcePrefix = resourcePrefix;
        this.resources = resources;
        this.settings = settings;
    }

    /**
     * Called when the user clicked the about button.
     */
    public final void actionPerformed (final ActionEvent e)
    {
        final AboutDialog aboutDialog = new AboutDialog(owner, resourcePrefix,
                                        resources, settings);
        aboutDialog.updateText((e != null) &&
                               ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0));
        aboutDialog.open();
    }
}
// end of AboutAction.java
