/*
 * Opens a new preferences dialog over the given frame each time it fires. Resources, settings and
 * card prefix are read from the PreferencesActions static accessors at that moment.
 */
package net.WelmeRo.preferences;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenPreferencesAction extends AbstractAction {

    private Frame frame;
    
    public OpenPreferencesAction(Frame frame) {
        super("preferences");
        this.frame = frame;
        
        setEnabled(true);
    }

    public final void actionPerformed(ActionEvent event) {
        new PreferencesDialog(
        	    frame, PreferencesActions.getResources(),PreferencesActions.getProperties(),
        	    PreferencesActions.getPrefix()
            ).open();
    }
}
