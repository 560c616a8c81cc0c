/*
 * Shows a string as an underlined HTML link in a hand-cursor panel and, on a click, opens it with
 * BrowserLauncher after adding the scheme its type calls for. A failure to open shows a localized
 * error dialog owned by the given parent component.
 */
package net.WelmeRo.dialogs;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jaltara.gui.tools.Resources;

/**
 * This panel shows a link which is opened in the default Web Browser when
 * clicked. The type is 0 for a Web address, 1 for a mail address and 2 for
 * a file.
 */
public final class LinkPanel extends JPanel implements MouseListener
{
    private String url;
    private int type;
    private Resources resources;
    private Component parent;

    LinkPanel (final String url, final int type,
               final Component parent, final Resources resources)
    {
        super(new GridLayout(), true);
        this.url = url;
        this.type = type;
        this.resources = resources;
        this.parent = parent;

        // The label shows the raw string as both link target and text; the scheme is only added on
        // a click, so the text stays as given.
        final String s = "<html><a href=\"" + url + "\">" + url + "</a>";
        add(new JLabel(s));

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(this);
    }

    public final void mouseClicked (final MouseEvent e)
    {
        String u = url;

        switch (type)
        {
            case (0) :

                if (!u.startsWith("http://") && !u.startsWith("https://"))
                {
                    u = "http://" + u;
                }

                break;
            case (1) :

                if (!u.startsWith("mailto:"))
                {
                    u = "mailto:" + u;
                }

                break;
            case (2) :

                if (!u.startsWith("file://"))
                {
                    u = "file://" + u;
                }

                break;
            default :
                // Thrown before any browser call, so an unknown type opens nothing and shows no
                // error dialog.
                throw new IllegalArgumentException("Unknown URL type : " + type);
        }

        try
        {
            BrowserLauncher.openURL(u);
        }
        catch (final Exception ex)
        {
            // The message ends with the prefixed address that failed, not the stored one.
            JOptionPane.showMessageDialog(parent, resources
                                          .getString("error.show-url") + u,
                                          resources.getString("error.show-url.title"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    public final void mousePressed (final MouseEvent e)
    {
        // Empty method.
    }

    public final void mouseReleased (final MouseEvent e)
    {
        // Empty method.
    }

    public final void mouseEntered (final MouseEvent e)
    {
        // Empty method.
    }

    public final void mouseExited (final MouseEvent e)
    {
        // Empty method.
    }
}
// end of LinkPanel.java
