/*
 * Application window: loads the icon, embeds a GamePanel, restores the saved position, then shows
 * itself and lets the panel create its other windows, end the splash and open an optional save
 * file.
 */
package net.WelmeRo.game;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
Ceci est le cadre de l'application.
*/

public final class MainFrame extends JFrame {

    public MainFrame(File initialSave) {

        URL iconUrl = getClass().getResource("/net/WelmeRo/resources/images/"
            + "WelmeRo.png");

        BufferedImage appIconImage = null;

        // A failed icon read is only printed; startup goes on and the panel gets a null icon
        // image.
        try {
            appIconImage = ImageIO.read(iconUrl);
            setIconImage(appIconImage);
        }
        catch (IOException e) {
            System.err.println(e);
        }

        String appName = "WelmeRo";

        GamePanel gp = new GamePanel(this, appName, appIconImage);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(gp, BorderLayout.CENTER);

        // Closing is left entirely to MainWindowCloseListener, which can veto it.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new MainWindowCloseListener(this, gp));

        // "view.main.position" is read as "x,y"; negative values are clamped to 0 so the window
        // starts on screen.
        StringTokenizer st = new StringTokenizer(gp.getSettings().getProperty(
            "view.main.position"), ",");

        int x = Integer.parseInt(st.nextToken().trim());
        int y = Integer.parseInt(st.nextToken().trim());

        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;

        setLocation(x, y);

        addComponentListener(new MainWindowMoveListener(this, gp));

        pack();

        setVisible(true);

        // These calls need the frame already packed and visible, so they stay after setVisible.
        gp.createWindows(this);

        gp.finishSplash();

        // With no initial file, the game starts without opening one.
        if (initialSave != null)
            gp.openFile(initialSave);
    }
}
