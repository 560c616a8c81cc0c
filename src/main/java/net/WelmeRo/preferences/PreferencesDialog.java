/*
 * Shows a tabbed dialog with one tab per PreferenceTab, plus OK and Cancel buttons. The tabs are
 * created in the constructor, but their panels are built only when content builds the dialog body.
 * doApply asks every tab to save, then records which tab was showing so the next dialog opens on
 * it.
 */
package net.WelmeRo.preferences;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

final class PreferencesDialog extends AbstractDialog {

    private Settings           settings;
    private JTabbedPane        tabs;
    private PreferenceTab[]    tabPanels;

    PreferencesDialog(Frame frame, Resources resources, Settings settings, String cardPrefix) {
        super(frame,"preferences.title",resources);

        this.settings = settings;
        
        // Array order is tab order, and therefore also the index stored under
        // preferences.selected-tab-index.
        tabPanels = new PreferenceTab[] {
            new InterfacePreferences(resources,settings, cardPrefix),
            new RulesPanel(resources,settings),
            new CardPlayPreferences(resources,settings),
            new HelpPreferences(resources,settings),
            new LevelPreferences(resources,settings),
            new LanguagePanel(resources,settings),
        };
    }

    public final void doApply() {
        for(int i=0;i<tabPanels.length;i++) {
            tabPanels[i].save(settings);
        }

        // Reads tabs, which exists only after content has built the dialog body.
        settings.setProperty("preferences.selected-tab-index",
                             tabs.getSelectedIndex());
    }

    protected final JComponent content(Resources resources) {
        JPanel panel = new JPanel(new BorderLayout());
            
        panel.add(createTabs(resources, settings),
                  BorderLayout.CENTER);
        panel.add(buttonBarWithOKCancel(), BorderLayout.SOUTH);
        
        return panel;
    }
    
    private JComponent createTabs(Resources resources, Settings settings) {
        tabs = new JTabbedPane();

        for(int i=0;i<tabPanels.length;i++) {
            // Each key yields a title key and a tooltip key; for example, interface gives
            // preferences.interface.tab and preferences.interface.tab.tooltip.
            String text = "preferences." + tabPanels[i].getKey()
                + ".tab";
            tabs.addTab(resources.getString(text), null,
                        tabPanels[i].createPanel(resources),
                        resources.getString(text+".tooltip"));
        }

        // A stored index outside the tab range makes setSelectedIndex throw
        // IndexOutOfBoundsException.
        tabs.setSelectedIndex(settings.getIntProperty(
                "preferences.selected-tab-index"));

        return tabs;
    }
}
