/*
 * Check box tied to a boolean profile property: the constructor loads its state from key, and save
 * writes the current state back under that key.
 */
package net.WelmeRo.dialogs.newgame;

import javax.swing.JCheckBox;

import jaltara.gui.tools.NameAndMnemonic;

final class OptionCheckBox extends JCheckBox {
	private String propertyKey;
	private final NewGameDialog owner;

    OptionCheckBox(NewGameDialog dialog, String text, String key)
    {
		super();
		owner = dialog;
		NameAndMnemonic.setTextAndMnemonic( this, text );
		setSelected(((NewGameDialog.getProfile(dialog)).getBooleanProperty(key)));
		propertyKey = key;
	}

	final void save() {
		(NewGameDialog.getProfile(owner)).setProperty(propertyKey, isSelected());
	}
}
