package net.WelmeRo.dialogs;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jaltara.gui.tools.Resources;

/**
 * This AbstractAction opens the direct buying page in the default Web Browser.
 */
final class BuyDirectAction extends AbstractAction
{

    /**
     * The localized resources and the component owning the error dialog.
     */
    private final Resources resources;
    private final Component parent;

    /**
     * Creates a new BuyDirectAction with the given parent.
     *
     * @param parent the dialog creating this object.
     * @param resources the localized resources.
     * @param parentComponent the owner of the error dialog.
     */
    BuyDirectAction (final SharewareDialog parent, final Resources resources,
                     final Component parentComponent)
    {
        super();
        this.resources = resources;
        this.parent = parentComponent;
    }

    /**
     * Called when the action is performed.
     */
    public final void actionPerformed (final ActionEvent e)
    {
        final File file = new File(resources.getString("help.buy-direct"));
        String url = "";

        try
        {
            url = file.toURL().toString();
            BrowserLauncher.openURL(url);
        }
        catch (final Exception ex)
        {
            JOptionPane.showMessageDialog(parent, resources
                                          .getString("error.show-url") + url,
                                          resources.getString("error.show-url.title"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
// end of BuyDirectAction.java
