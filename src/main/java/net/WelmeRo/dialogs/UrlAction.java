package net.WelmeRo.dialogs;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jaltara.gui.tools.Resources;

/**
 * This AbstractAction opens a URL in the default Web Browser.
 */
public final class UrlAction extends AbstractAction
{

    /**
     * The component owning the error dialog.
     */
    private Component owner;

    /**
     * The reference to the Resources for this component.
     */
    private Resources resources;

    /**
     * The key to the URL resource string bundle.
     */
    private String key;

    /**
     * Creates a new UrlAction for the specified parent with a given Resources.
     *
     * @param owner the owner of the error dialog.
     * @param text the text of this AbstractAction.
     * @param key the key to the URL resource string bundle.
     * @param resources the Resources for this component.
     */
    public UrlAction (final Component owner, final String text,
                      final String key, final Resources resources)
    {
        super(text);
        this.owner = owner;
        this.resources = resources;
        this.key = key;
    }

    /**
     * Calls when the user click on the button.
     */
    public final void actionPerformed (final ActionEvent e)
    {
        String url = resources.getString(key);

        try
        {
            if (!url.startsWith("http"))
            {
                final File file = new File(url);
                url = file.toURL().toString();
            }
            BrowserLauncher.openURL(url);
        }
        catch (final Exception ex)
        {
            JOptionPane.showMessageDialog(owner, resources
                                          .getString("error.show-url") + url,
                                          resources.getString("error.show-url.title"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
// end of UrlAction.java
