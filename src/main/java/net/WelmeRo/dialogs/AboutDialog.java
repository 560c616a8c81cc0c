package net.WelmeRo.dialogs;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.WelmeRo.game.GameSoundPlayer;
import net.WelmeRo.game.Settings;
import net.WelmeRo.license.LicenseKey;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

/**
 * This class generates the content of the About dialog.
 */
public final class AboutDialog extends AbstractDialog
{

    /**
     * The game's sound player, which the About panel plays a sound with.
     */
    private static GameSoundPlayer sounds;

    /**
     * The text shown after the engine label.
     */
    private static String banner;

    /**
     * The Settings of this game.
     */
    private Settings settings;

    /**
     * The AboutPanel of this dialog.
     */
    private AboutPanel aboutPanel;

    /**
     * The button which opens the shareware information.
     */
    private JButton sharewareButton;

    /**
     * The button which opens the thanks information.
     */
    private JButton thanksButton;

    /**
     * Constructs a new About dialog.
     *
     * @param frame the parent frame.
     * @param resourcesPrefix the path to the picture resources.
     * @param resources the resources for this dialog.
     * @param settings the Settings of this game.
     */
    public AboutDialog (final Frame frame, final String resourcesPrefix,
                        final Resources resources, final Settings settings)
    {
        super(frame, "about.title", resources);
        this.settings = settings;
        aboutPanel = new AboutPanel(resourcesPrefix, resources);
        sharewareButton = new JButton(new OpenSharewareAction(this,
                                      resourcesPrefix, resources));
        sharewareButton.setText(resources.getString("about.shareware"));
        thanksButton = new JButton(new OpenThanksAction(this, resourcesPrefix,
                                   resources));
        thanksButton.setText(resources.getString("about.thanks"));
    }

    /**
     * Allows the client classes to store the game's sound player.
     *
     * @param sounds the game's sound player.
     * @param banner the text shown after the engine label.
     */
    public static void setSounds (final GameSoundPlayer sounds, final String banner)
    {
        AboutDialog.sounds = sounds;
        AboutDialog.banner = banner;
    }

    /**
     * Updates texts of this AboutDialog.
     *
     * @param withDealsPlayed whether the number of played deals is shown.
     */
    public final void updateText (final boolean withDealsPlayed)
    {
        final String licensee = LicenseKey.decodeHex(settings
                                .getProperty("free.deal.seed"));
        final String version = settings.getProperty("version.text");
        String nbPlayed = null;

        if (withDealsPlayed)
        {
            nbPlayed = settings.getProperty("licence.nb-deals-played");
        }
        AboutPanel.setAboutText(aboutPanel, licensee, version, banner, nbPlayed);
    }

    /**
     * Separates the content construction from the pane content internals.
     */
    protected final JComponent content (final Resources resources)
    {
        final JPanel content = new JPanel(new BorderLayout());
        content.add(aboutPanel, BorderLayout.CENTER);

        final ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        builder.addGlue();
        builder.addGridded(sharewareButton);
        builder.addRelatedGap();
        builder.addGridded(thanksButton);
        builder.addRelatedGap();
        builder.addGridded(okButton());

        content.add(builder.getPanel(), BorderLayout.SOUTH);

        return content;
    }

    /**
     * Returns the game's sound player.
     *
     * @return the game's sound player.
     */
    static GameSoundPlayer getSounds ()
    {
        return sounds;
    }
}
// end of AboutDialog.java
