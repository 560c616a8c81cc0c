/*
 * Keeps the autoplay confirmation check box enabled only while the autoplay check box is selected,
 * by reading the autoplay box each time the action fires.
 */
package net.WelmeRo.preferences;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AutoplayConfirmAction extends AbstractAction {
    
    private final CardPlayPreferences cardPlay;

    AutoplayConfirmAction(CardPlayPreferences cardPlay) {
        this.cardPlay = cardPlay;
    }
    
    public final void actionPerformed(ActionEvent event) {
        CardPlayPreferences.getAutoplayConfirmCheckBox(cardPlay)
                .setEnabled(CardPlayPreferences.getAutoplayCheckBox(cardPlay).isSelected());
    }
}
