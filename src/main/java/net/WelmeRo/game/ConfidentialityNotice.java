/*
 * Shows an information dialog whose localized text has the player's name filled in through
 * MessageFormat, under a localized title.
 */
package net.WelmeRo.game;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import jaltara.gui.tools.Resources;

public final class ConfidentialityNotice {

    private ConfidentialityNotice() {
    }

    public static void showConfidentialityNotice(Component parentComponent, Resources resources,
            String playerName) {
        JOptionPane.showMessageDialog(parentComponent,
                MessageFormat.format(resources.getString("confidentiality.text"), playerName),
                resources.getString("confidentiality.title"), JOptionPane.INFORMATION_MESSAGE);
    }
}
