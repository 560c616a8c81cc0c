/*
 * When fired, sets the language panel's notice label to the preferences.language.text string, read
 * fresh from the resources given at construction.
 */
package net.WelmeRo.preferences;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jaltara.gui.tools.Resources;

final class RefreshLanguageAction extends AbstractAction {

    private final Resources resources;
    private final LanguagePanel languagePanel;

    RefreshLanguageAction(LanguagePanel languagePanel, Resources resources) {
        this.languagePanel = languagePanel;
        this.resources = resources;
    }

    public final void actionPerformed(ActionEvent event) {
        LanguagePanel.getNoticeLabel(languagePanel).setText(
            resources.getString("preferences.language.text"));
    }
}
