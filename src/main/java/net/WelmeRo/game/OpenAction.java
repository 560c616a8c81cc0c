/*
 * Menu action named "open" that asks the game window to load a game, passing a null file. It is
 * enabled only while LicenseKey.isInvalid() returns false. That check runs once at construction
 * and again whenever the free or duplicate deal seed preference changes.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import net.WelmeRo.license.LicenseKey;

import jaltara.gui.tools.MyPropertiesListener;

/**
 * The <code>Open...</code> action.
 * 
 */
@SuppressWarnings("serial")
final class OpenAction extends AbstractAction implements MyPropertiesListener {
	/** Associated game window. */
	private final GamePanel2 game;

	/**
	 * Creates the &quot;Open&quot; action.
	 * 
	 * @param game
	 *            the associated game window.
	 */
	public OpenAction(final GamePanel2 game) {
		super("open");
		this.game = game;
		GamePanel2.getPreferencesOf(game).addPropertyListener(this, "free.deal.seed");
		GamePanel2.getPreferencesOf(game).addPropertyListener(this, "duplicate.deal.seed");
		updateEnabled();
	}

	/**
	 * Try to load a game.
	 * 
	 * @param arg0
	 *            <em>ignored</em>.
	 */
	public final void actionPerformed(final ActionEvent arg0) {
		// A null file is passed on to loadGame as is.
		game.loadGame((File) null);
	}

	/**
	 * Updates the enabled state of the menu item.
	 * 
	 * @param key
	 *            the changed property.
	 */
	public final void propertyChanged(final String key) {
		updateEnabled();
	}

	/**
	 * Updates the enabled state of the menu item.
	 */
	private void updateEnabled() {
		setEnabled(!LicenseKey.isInvalid());
	}
}
