package net.WelmeRo.preferences;

import javax.swing.Action;
import javax.swing.JCheckBox;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.NameAndMnemonic;

/**
 * A check box bound to one boolean setting: it loads its initial state from that key and writes
 * the current state back in saveValue.
 */
final class PreferenceCheckBox extends JCheckBox {

    private Settings   settings;
    private String     propertyKey;
    
    PreferenceCheckBox(String text, Settings settings,
                       String key, Action action) {
        super();
        // The action is set before the text, because setAction replaces the text with the action's
        // own name.
        if(null != action) {
            setAction(action);
        }
        NameAndMnemonic.setTextAndMnemonic(this,text);
        setSelected(settings.getBooleanProperty(key));

        this.settings = settings;
        this.propertyKey = key;
    }

    PreferenceCheckBox(String text, Settings settings, String key) {
        this(text,settings,key,null);
    }
    
    final void saveValue() {
        settings.setProperty(propertyKey,isSelected());
    }
}
