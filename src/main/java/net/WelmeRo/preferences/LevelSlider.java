/*
 * A horizontal slider from -20 to 20 at the given value, with optional major ticks at -20, 0 and
 * 20. A value outside that range makes the constructor throw IllegalArgumentException.
 */
package net.WelmeRo.preferences;

import javax.swing.JSlider;

final class LevelSlider extends JSlider {
    
    LevelSlider(LevelPreferences panel, boolean showTicks, int value) {
        super(JSlider.HORIZONTAL,-20,20,value);

        this.setMajorTickSpacing(20);
        this.setPaintTicks(showTicks);
    }
}
