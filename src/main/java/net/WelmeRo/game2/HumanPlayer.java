package net.WelmeRo.game2;

import java.awt.Component;

import net.WelmeRo.game.ConfidentialityNotice;
import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;

/** A player whose name is announced on screen in confidentiality mode.
**/

public final class HumanPlayer extends Player {
/** The state set by <code>setAnnouncesSlam()</code>. **/
private boolean slamAnnounced;
/** The resources used to announce the player. **/
private Resources resources;
/** The settings of the program. **/
private static Settings settings;


	/**
	* Create a human player.
	**/

	public HumanPlayer(Resources p_resources, String p_name, TarotPlayer p_game, int p_seat) {
		super(p_name, p_game, p_seat);
		resources = p_resources;
		}


	/**
	* Announce the name of this player, past the first phase and in confidentiality mode.
	**/

	public final void display(Component component, int phase) {
		if (phase > 1 && settings.getBooleanProperty("interface.confidentiality"))
			ConfidentialityNotice.showConfidentialityNotice(component, resources, getName());
		}
	

	/**
	* @return Always <code>true</code>.
	**/

	public final boolean choosesBid() {
		return true;
		}
	


	/**
	* Does nothing.
	**/

	public final void chooseDiscard() {
		}


	/**
	* Set the state of this hand.
	**/

	public final void setAnnouncesSlam(boolean slam) {
		slamAnnounced = slam;
		}


	/**
	* @return The state set by <code>setAnnouncesSlam()</code>.
	**/

	public final boolean announcesSlam() {
		return slamAnnounced;
		}


	/**
	* @return Always <code>true</code>.
	**/

	public final boolean choosesHandful() {
		return true;
		}


	/**
	* @return The parent's choice, mirrored to a negative index.
	**/

	public final int chooseCard() {
		return -super.chooseCard() - 1;
		}


	/**
	* Set the settings read by all human players.
	* @param p_settings the settings of the program.
	**/

	public static void setProperties(Settings p_settings) {
		settings = p_settings;
		}
	}
