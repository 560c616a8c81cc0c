/*
 * Panel that paints a classpath image at its origin, sizes itself to that image and writes a white
 * version label over it.
 */
package net.WelmeRo.game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Panel with splash image.
 */
final class SplashPanel extends JPanel {


	private BufferedImage image;
	private String versionText;


	SplashPanel(SplashFrame owner, String imagePath, String versionNumber) {
		// get the image
		try {
			// The leading slash makes the path absolute from the classpath root.
			URL url = getClass().getResource("/"+imagePath);
			if (url == null || (this.image = ImageIO.read(url)) == null)
				throw new IOException("No readable image at " + imagePath);

			// set the panel size
			int width = image.getWidth();
			int height = image.getHeight();
			this.setPreferredSize(new Dimension(width, height));

		} catch (IOException ex) {
			// If the image cannot be read, the panel takes zero size, so the frame packs to
			// nothing.
			this.setPreferredSize(new Dimension(0, 0));
		}

		versionText = "Version " + versionNumber;
	}


	public void paintComponent(Graphics g) {
		// draw image
		g.drawImage(image, 0, 0, this);

		// draw the version text centered over the image's left part
		g.setColor(Color.WHITE);
		FontMetrics metrics = g.getFontMetrics();
		// The text is centred in the horizontal span from 0 to 142: a label 60 pixels wide starts
		// at x 41, on baseline y 130.
		g.drawString(versionText, (142 - metrics.stringWidth(versionText)) / 2, 130);
	}
}
