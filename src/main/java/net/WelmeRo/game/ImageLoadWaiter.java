/*
 * A Runnable that blocks until every image registered with the given MediaTracker has finished
 * loading.
 */
package net.WelmeRo.game;

import java.awt.MediaTracker;

/**
 * Wait until the images are loaded.
 */
final class ImageLoadWaiter implements Runnable {
	/** MediaTracker to wait. */
	private final MediaTracker tracker;

	/**
	 * Constructor.
	 * 
	 * @param images
	 *            images to wait.
	 * @param tracker
	 *            the media tracker.
	 */
	ImageLoadWaiter(final CardImages images, final MediaTracker tracker) {
		this.tracker = tracker;
	}

	/**
	 * Waits for all the images of the tracker.
	 */
	public final void run() {
		try {
			tracker.waitForAll();
		} catch (InterruptedException ie) {
			System.err.println("Image loading interrupted");
		}
	}
}
