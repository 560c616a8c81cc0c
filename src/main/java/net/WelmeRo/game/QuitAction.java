/*
 * Menu action that hands quitting to the owning game panel and ignores the event's contents.
 */
package net.WelmeRo.game;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to quit the application.
 */
final class QuitAction extends AbstractAction {

	private final GamePanel2 owner;

	public QuitAction(GamePanel2 owner) {
		super("quit");
		this.owner = owner;
	}


	public void actionPerformed(ActionEvent e) {
		owner.quit();
	}
}
