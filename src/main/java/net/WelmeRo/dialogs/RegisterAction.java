package net.WelmeRo.dialogs;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.WelmeRo.game.Settings;
import net.WelmeRo.license.LicenceDialog;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

/**
 * This AbstractAction opens the licence dialog and thanks the user when
 * it is not canceled.
 */
public final class RegisterAction extends AbstractAction
{

    /**
     * The owner Frame.
     */
    private Frame owner;

    /**
     * The Resources for that LicenceDialog.
     */
    private Resources resources;

    /**
     * The Settings for that LicenceDialog.
     */
    private Settings settings;

    /**
     * Creates a new RegisterAction with the given parent.
     *
     * @param owner the owner of this object.
     * @param resources the localized resources.
     * @param settings the Settings of the current application.
     */
    public RegisterAction (final Frame owner, final Resources resources,
                           final Settings settings)
    {
        super("registration");
        this.owner = owner;
        this.resources = resources;
        this.settings = settings;
    }

    /**
     * Called when the user clicked the registration button.
     */
    public final void actionPerformed (final ActionEvent e)
    {
        final AbstractDialog licenceDialog = new LicenceDialog(owner, resources,
                                             settings);
        licenceDialog.open();

        if (!licenceDialog.hasBeenCanceled())
        {
            final Frame parent = owner;
            final Resources resources2 = resources;
            final String msg = resources2.getString("licence.thanks.text");
            final String okMsg = resources2.getString("licence.thanks.button");
            final Object [] options = {okMsg};
            final JOptionPane pane = new JOptionPane(new JLabel(msg),
                    JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
                    options, okMsg);
            final JDialog dialog = pane.createDialog(parent,
                                   resources2.getString("licence.title"));
            dialog.show();
        }
    }
}
// end of RegisterAction.java
