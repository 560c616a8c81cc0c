package net.WelmeRo.dialogs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

/**
 * This class builds the shareware dialog, which shows the links and the
 * ways to register.
 */
public final class SharewareDialog extends AbstractDialog
{

    /**
     * The resource path prefix.
     */
    private String resourcePrefix;

    /**
     * Constructs a new dialog for the specified parent.
     *
     * @param parent the parent of this dialog.
     * @param resourcePrefix the resource path prefix.
     * @param resources the reference to the Resources for this component.
     */
    public SharewareDialog (final Frame parent, final String resourcePrefix,
                            final Resources resources)
    {
        super(parent, "shareware.title", resources);
        this.resourcePrefix = resourcePrefix;
    }

    /**
     * Constructs a new dialog for the specified parent.
     *
     * @param parent the parent of this dialog.
     * @param resourcePrefix the resource path prefix.
     * @param resources the reference to the Resources for this component.
     */
    public SharewareDialog (final Dialog parent, final String resourcePrefix,
                            final Resources resources)
    {
        super(parent, "shareware.title", resources);
        this.resourcePrefix = resourcePrefix;
    }

    /**
     * Separates the content construction from the pane internals.
     *
     * @param resources the localized resources.
     */
    protected final JComponent content (final Resources resources)
    {
        final JPanel content = new JPanel(new BorderLayout());
        final Container parent = getParent();

        final Box box1 = Box.createHorizontalBox();
        final ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                getClass().getResource("/" + resourcePrefix + "logo.png")));
        box1.add(new JLabel(icon));
        box1.add(Box.createHorizontalStrut(50));

        final String url1 = resources.getString("thanks.url1");
        final String url2 = resources.getString("thanks.url2");
        final String mail = resources.getString("thanks.mail");

        final Box box2 = Box.createVerticalBox();
        box2.add(new LinkPanel(url1, 0, parent, resources));
        box2.add(new LinkPanel(url2, 0, parent, resources));
        box2.add(new LinkPanel(mail, 1, parent, resources));

        box1.add(box2);

        final Box box3 = Box.createHorizontalBox();
        box3.add(new JLabel(resources.getString("shareware.text1")));

        final Box box4 = Box.createHorizontalBox();
        final JButton registerButton = new JButton(new BuyOnlineAction(this,
                resources, parent));
        registerButton
        .setText(resources.getString("shareware.registerOnline"));
        box4.add(registerButton);

        final Box box = Box.createVerticalBox();
        box.add(box1);
        box.add(Box.createVerticalStrut(10));
        box.add(box3);
        box.add(Box.createVerticalStrut(10));
        box.add(box4);

        final String text2 = resources.getString("shareware.text2");

        if (text2.length() > 0)
        {
            final Box box5 = Box.createHorizontalBox();
            box5.add(new JLabel(text2));

            final Box box6 = Box.createHorizontalBox();
            final JButton registerButton2 = new JButton(new BuyDirectAction(this,
                    resources, parent));
            registerButton2.setText(resources.getString("shareware.registerDirect"));
            box6.add(registerButton2);

            box.add(Box.createVerticalStrut(10));
            box.add(box5);
            box.add(Box.createVerticalStrut(10));
            box.add(box6);
        }

        final Box box7 = Box.createHorizontalBox();
        box7.add(new JLabel(resources.getString("shareware.text3")));

        box.add(Box.createVerticalStrut(10));
        box.add(box7);

        final JPanel center = new JPanel();
        center.add(box);

        content.add(center, BorderLayout.CENTER);
        content.add(buttonBarWithOK(), BorderLayout.SOUTH);
        setInitialComponent(okButton());

        return content;
    }
}
// end of SharewareDialog.java
