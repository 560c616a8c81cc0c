package net.WelmeRo.dialogs;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jaltara.gui.tools.Resources;

/**
 * This class represents the content of the About dialog.
 */
final class AboutPanel extends JPanel implements MouseListener
{

    /**
     * The licensee text, drawn when not empty.
     */
    private String licensee;

    /**
     * The version line.
     */
    private String version;

    /**
     * The optional text drawn in the top left corner.
     */
    private String banner;

    /**
     * The logo image.
     */
    private Image logo;

    /**
     * The first about image.
     */
    private Image aboutNormal;

    /**
     * The second about image.
     */
    private Image aboutHover;

    /**
     * Tells whether the first about image is the displayed one.
     */
    private boolean flipped;

    /**
     * The about image currently displayed.
     */
    private Image currentImage;

    /**
     * The x-coordinate of the image.
     */
    private int originX;

    /**
     * The y-coordinate of the image.
     */
    private int originY;

    /**
     * The rectangle of the region hit by the mouse.
     */
    private Rectangle hitArea = new Rectangle();

    /**
     * The center of the hit area, from which the transition grows.
     */
    private Point pointer = new Point();

    /**
     * The font size.
     */
    private int fontSize;

    /**
     * The logo image height (in pixels).
     */
    private int logoHeight;

    /**
     * The about image height (in pixels).
     */
    private int imageHeight;

    /**
     * The engine label.
     */
    private String engine;

    /**
     * The engine label and build line.
     */
    private String engineLine;

    /**
     * The first author line.
     */
    private String author1;

    /**
     * The second author line.
     */
    private String author2;

    /**
     * The copyright line.
     */
    private String copyright;

    /**
     * The rights line.
     */
    private String rights;

    /**
     * The licence label.
     */
    private String licence;

    /**
     * The animation stage.
     */
    private int animStep;

    /**
     * The animation target.
     */
    private int animTarget;

    /**
     * The animation state.
     */
    private boolean animating;

    /**
     * The Thread running the animation.
     */
    private Thread animThread;

    /**
     * Constructs a new AboutPanel showing information about
     * the application at hand.
     *
     * @param resourcePath the resource path.
     * @param resources the localized resources.
     */
    AboutPanel (final String resourcePath, final Resources resources)
    {
        super(true);
        logo = Toolkit.getDefaultToolkit()
               .getImage(getClass().getResource("/" + resourcePath + "logo.png"));
        aboutNormal = Toolkit.getDefaultToolkit()
                      .getImage(getClass().getResource("/" + resourcePath + "about-1.png"));
        aboutHover = Toolkit.getDefaultToolkit()
                     .getImage(getClass().getResource("/" + resourcePath + "about-2.png"));

        final MediaTracker mt = new MediaTracker(this);
        mt.addImage(logo, 0);
        mt.addImage(aboutNormal, 0);
        mt.addImage(aboutHover, 0);

        try
        {
            mt.waitForAll();
            logoHeight = logo.getHeight(this);
            imageHeight = aboutNormal.getHeight(this);
        }
        catch (final InterruptedException ex)
        {
            logoHeight = 32;
            imageHeight = 150;
        }

        fontSize = getFont().getSize();
        updateHitArea(true);
        engine = resources.getString("about.engine");
        author1 = resources.getString("about.author1");
        author2 = resources.getString("about.author2");
        copyright = resources.getString("about.copyright");
        rights = resources.getString("about.rights");
        licence = resources.getString("about.licence");

        setOpaque(false);
        addMouseListener(this);
        addComponentListener(new ResizeHandler(this));
    }

    /**
     * Paints the content of this dialog.
     *
     * @param g the graphics context onto which this component will be rendered.
     */
    public final void paintComponent (final Graphics g)
    {
        // Retrieves this panel size.
        final int width = getWidth();

        // Writes the banner if present.
        if (banner != null)
        {
            g.drawString(banner, 0, fontSize);
        }

        // Draw the logo on the about dialog.
        final int logoWidth = logo.getWidth(this);
        final int logoX = (width - logoWidth) / 2;
        final int logoY = 5;
        g.drawImage(logo, logoX, logoY, this);

        // Writes the version and engine lines.
        final FontMetrics fm = g.getFontMetrics();
        int version1X = 0;
        int version2X = 0;
        final int versionWidth = fm.stringWidth(version);
        final int engineWidth = fm.stringWidth(engineLine);

        if (versionWidth > engineWidth)
        {
            version2X = (versionWidth - engineWidth) / 2;
        }
        else
        {
            version1X = (engineWidth - versionWidth) / 2;
        }
        g.drawString(version, logoX + logoWidth + 15 + version1X, 20);
        g.drawString(engineLine, logoX + logoWidth + 15 + version2X, 25 + fontSize);

        int y = logoY + logoHeight + 10;

        // Writes the first author line.
        int stringX = (width - fm.stringWidth(author1)) / 2;
        g.drawString(author1, stringX, y + fontSize);
        y += 5 + fontSize;

        // Writes the second author line.
        stringX = (width - fm.stringWidth(author2)) / 2;
        g.drawString(author2, stringX, y + fontSize);
        y += 15 + fontSize;

        // Writes the copyright information.
        stringX = (width - fm.stringWidth(copyright)) / 2;
        g.drawString(copyright, stringX, y + fontSize);
        y += 5 + fontSize;

        // Writes the rights information.
        stringX = (width - fm.stringWidth(rights)) / 2;
        g.drawString(rights, stringX, y + fontSize);
        y += 5 + fontSize;

        // Writes the About image.
        if (animating)
        {
            final Shape clip = g.getClip();
            final int aboutWidth = currentImage.getWidth(this);
            final int aboutHeight = currentImage.getHeight(this);
            final Area clipArea = new Area(new Ellipse2D.Double(pointer.getX() -
                                           animStep, pointer.getY() - animStep, animStep << 1, animStep << 1));
            final Area globalArea = new Area(new Rectangle(originX, originY,
                                             aboutWidth, aboutHeight));

            globalArea.subtract(clipArea);
            g.setClip(clipArea);
            g.drawImage(flipped ? aboutHover : aboutNormal, originX, originY, this);
            g.setClip(globalArea);
            g.drawImage(currentImage, originX, originY, this);
            g.setClip(clip);
        }
        else
        {
            g.drawImage(currentImage, originX, originY, this);
        }

        // Writes the licensee if present.
        if (licensee.length() != 0)
        {
            y += imageHeight + 5;

            final String msg = licence + ' ' + licensee;
            g.drawString(msg, (width - fm.stringWidth(msg)) / 2, y + fontSize);
        }
    }

    /**
     * Called when the mouse button is clicked; starts the transition when
     * the hit area is clicked.
     *
     * @param e the source MouseEvent.
     */
    public final void mouseClicked (final MouseEvent e)
    {
        final int x = e.getX();
        final int y = e.getY();

        if (hitArea.contains(x, y))
        {
            if (!animating)
            {
                animating = true;
                final Runnable animation = new AboutTransition(this);
                AboutDialog.getSounds().playSound(12);
                animThread = new Thread(animation, "About transition");
                animThread.start();
            }
        }
    }

    /**
     * Called when the mouse enters this component.
     *
     * @param e the source MouseEvent.
     */
    public final void mouseEntered (final MouseEvent e)
    {
        // Empty method.
    }

    /**
     * Called when the mouse exits this component.
     *
     * @param e the source MouseEvent.
     */
    public final void mouseExited (final MouseEvent e)
    {
        // Empty method.
    }

    /**
     * Called when the mouse button is pressed.
     *
     * @param e the source MouseEvent.
     */
    public final void mousePressed (final MouseEvent e)
    {
        // Empty method.
    }

    /**
     * Called when the mouse button is released.
     *
     * @param e the source MouseEvent.
     */
    public final void mouseReleased (final MouseEvent e)
    {
        // Empty method.
    }

    /**
     * This method is called in order to validate the layout of this
     * AboutPanel.
     */
    public final void doLayout ()
    {
        super.doLayout();
        relayout();
    }

    /**
     * Updates the current image and the rectangle of the hit area detection.
     *
     * @param flipped whether the first about image is displayed.
     */
    private void updateHitArea (final boolean flipped)
    {
        this.flipped = flipped;

        if (flipped)
        {
            currentImage = aboutNormal;
            hitArea.x = originX + 122;
            hitArea.y = originY + 48;
            hitArea.width = 14;
            hitArea.height = 34;
        }
        else
        {
            currentImage = aboutHover;
            hitArea.x = originX + 224;
            hitArea.y = originY + 10;
            hitArea.width = 25;
            hitArea.height = 39;
        }

        pointer.setLocation(hitArea.x + hitArea.width / 2,
                            hitArea.y + hitArea.height / 2);
    }

    /**
     * This method is called in order to validate the layout of this
     * AboutPanel.
     */
    private void relayout ()
    {
        originX = (getWidth() - aboutNormal.getWidth(this)) / 2;
        originY = 5 + logoHeight + 40 + 4 * fontSize;
        updateHitArea(flipped);
        animTarget = aboutNormal.getWidth(this);
    }

    /**
     * Allows the AboutDialog to set its texts and preferred size.
     *
     * @param about the AboutPanel which text is set.
     * @param licensee the licensee text.
     * @param version the version text.
     * @param build the text shown after the engine label.
     * @param banner the banner text.
     */
    static void setAboutText (final AboutPanel about, final String licensee,
                              final String version, final String build, final String banner)
    {
        about.licensee = licensee;
        about.banner = banner;
        about.version = "v " + version;
        about.engineLine = about.engine + ' ' + build;

        int preferredHeight = 50 + 4 * about.fontSize + about.logoHeight +
                              about.imageHeight;

        if (licensee.length() != 0)
        {
            preferredHeight += 5 + about.fontSize;
        }

        final FontMetrics fm = about.getFontMetrics(about.getFont());
        final int preferredWidth = about.logo.getWidth(null) +
                                   2 * (15 + fm.stringWidth(about.engineLine));
        about.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
    }

    /**
     * Provides a method to relayout the panel.
     *
     * @param aboutPanel the AboutPanel to relayout.
     */
    static void relayout (final AboutPanel aboutPanel)
    {
        aboutPanel.relayout();
    }

    /**
     * Allows the transition thread to run the code.
     *
     * @param aboutPanel the panel to animate.
     */
    static void runTransition (final AboutPanel aboutPanel)
    {
        aboutPanel.animStep = 5;
        aboutPanel.animating = true;

        final Runnable update = new AboutAnimationStep(aboutPanel);

        do
        {
            SwingUtilities.invokeLater(update);

            try
            {
                Thread.sleep(25);
            }
            catch (final InterruptedException ex)
            {
                aboutPanel.animStep = aboutPanel.animTarget;
            }
        }
        while (aboutPanel.animStep < aboutPanel.animTarget && !Thread.interrupted());

        SwingUtilities.invokeLater(new AboutFinisher(aboutPanel));
    }

    /**
     * Updates the about dialog animation state.
     *
     * @param panel the animating panel.
     * @param step the animation step (ignored, the step is always 5).
     *
     * @return the animation step.
     */
    static int advanceAnimation (final AboutPanel panel, final int step)
    {
        panel.animStep += 5;

        return panel.animStep;
    }

    /**
     * Updates the flipping flag.
     *
     * @param panel the about panel.
     * @param v the flipping flag.
     *
     * @return the flipping flag.
     */
    static boolean setFlipped (final AboutPanel panel, final boolean v)
    {
        panel.flipped = v;

        return panel.flipped;
    }

    /**
     * Returns the flipping flag.
     *
     * @param panel the about panel.
     *
     * @return the flipping flag.
     */
    static boolean isFlipped (final AboutPanel panel)
    {
        return panel.flipped;
    }

    /**
     * Resets the hit area.
     */
    static void resetHitArea (final AboutPanel panel, final boolean flipped)
    {
        panel.updateHitArea(flipped);
    }

    /**
     * Stops the animation (clears the 'animating' flag).
     *
     * @param panel the about dialog.
     * @param flag ignored, the flag is always cleared.
     *
     * @return false.
     */
    static boolean stopAnimating (final AboutPanel panel, final boolean flag)
    {
        panel.animating = false;

        return false;
    }
}
// end of AboutPanel.java
