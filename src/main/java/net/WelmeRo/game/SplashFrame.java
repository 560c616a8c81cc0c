/*
 * Undecorated splash window, centred on the screen and visible from construction on. startCountdown begins
 * the countdown: it closes the window at once if 10 seconds have already passed. Otherwise it
 * allows dismissal by click or key and starts a thread that waits out the remaining time. close
 * hides and disposes the window, then runs the close callback on the event thread.
 */
package net.WelmeRo.game;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Splash screen.
 */
final class SplashFrame extends JFrame {


	// timer
	private long displayMillis;
	private long startTime;

	private Runnable onClose;


	public SplashFrame(String imagePath, String versionNumber, int duration, Image icon, Runnable onClose) {
		super();

		setUndecorated(true);
		setIconImage(icon);

		// waiting cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// how long the splash screen will be displayed
		this.displayMillis = 10000;

		// create image panel
		JPanel splashPanel = new SplashPanel(this, imagePath, versionNumber);
		getContentPane().add(splashPanel, BorderLayout.CENTER);

		// display the window centered on the screen
		pack();
		Dimension windowSize = splashPanel.getPreferredSize();
		Dimension screenSize = Toolkit.getDefaultToolkit ().getScreenSize();
		// Centres the image: a 400 by 300 image on a 1024 by 768 screen is placed at (312, 234).
		int x = (screenSize.width - windowSize.width) / 2;
		int y = (screenSize.height - windowSize.height) / 2;
		setLocation(x, y);

		// show the splash screen
		setVisible(true);
		// Timing starts only once the window is visible.
		startTime = System.currentTimeMillis();
		this.onClose = onClose;
	}


	final void startCountdown() {
		toFront ();

		// decide how much longer to display splash screen
		long endTime = System.currentTimeMillis();
		long screenLife = endTime - startTime;
		// Example: startCountdown called 3000 ms after construction leaves 7000 ms to wait.
		long timeToSleep = displayMillis - screenLife;

		// time already elapsed: close the splash screen at once
		if (screenLife > displayMillis) {
			close();
			return;
		}

		// dismiss window on a mouse click if clock still running
		addMouseListener(new PressListener(this));

		// dismiss window on a key event
		addKeyListener(new KeyPressListener(this));

		// remove splash screen when allotted time expires
		CloseSplashTask actionTask = new CloseSplashTask(this);
		DelayedRunnable task = new DelayedRunnable(this, timeToSleep, actionTask);

		// start thread that will actually dismiss the splash screen
		Thread dismiss = new Thread(task, "SplashScreenThread");
		dismiss.start();

		// put the usual cursor back
		setCursor(Cursor.getDefaultCursor());
	}

	
	private void close() {
		// Once the window is hidden, a later call does nothing, so a click followed by the timer
		// does not run onClose twice.
		if (isShowing()) {
			setVisible(false);
			dispose();
			SwingUtilities.invokeLater(onClose);
		}
	}

	/**
	 * Lets the package's helper listeners close the frame.
	 */
	static void closeSplash(SplashFrame frame) {
		frame.close();
	}
}
