/*
 * Creates and shows the editor window. It sets the icon, places an EditorPanel in the centre,
 * restores the stored screen position and hands close requests and component events to listeners.
 * The constructor ends with pack and setVisible, so building a frame shows it at once.
 */
package net.WelmeRo.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import net.WelmeRo.game.Settings;

/**
 * This class opens a window containing the deal editor.
 */
public final
class EditorFrame
extends JFrame
{
	public
	EditorFrame(EditorModel model, Settings settings)
	{
		// The icon
		URL url = getClass().getResource("/net/WelmeRo/resources/images/WelmeRo.png");
		try {
			// An icon that cannot be read is only reported on standard error, and the window still
			// opens.
			setIconImage(ImageIO.read(url));
		} catch (IOException exc) {
			System.err.println(exc);
		}

		setBackground(Color.lightGray);
		getContentPane().setLayout(new BorderLayout());

		EditorPanel panel = new EditorPanel(EditorFrame.this,
		                                        "WelmeRo", model, settings);

		getContentPane().add(panel, BorderLayout.CENTER);
		// Closing from the window decoration is left to CloseListener instead of the default hide.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new CloseListener(EditorFrame.this));

        // Restore the stored window position.
        StringTokenizer st = new StringTokenizer
		    (panel.getSettings().getProperty("view.editor.position"), ",");
        // The property holds "x,y". Each coordinate is trimmed, so spaces around the comma are
        // accepted.
        int x = Integer.parseInt(st.nextToken().trim());
        int y = Integer.parseInt(st.nextToken().trim());
		setLocation(new Point(x, y));
		addComponentListener(new WindowPositionListener(EditorFrame.this,
		                                                panel));
		// pack sizes the frame to the panel's preferred size before it is shown.
		pack();
		setVisible(true);
	}
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
