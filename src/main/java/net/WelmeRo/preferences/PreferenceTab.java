package net.WelmeRo.preferences;

import javax.swing.JPanel;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;

/**
 * One preferences tab: getKey supplies the part of its resource keys, createPanel builds its
 * panel, and save stores its values.
 */
interface PreferenceTab {

    String getKey();
    
    JPanel createPanel(Resources resources);

    void save(Settings settings);
}
