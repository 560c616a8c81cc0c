/*
 * Builds the help tab from five check boxes, each bound to one boolean "help.*" setting that it
 * loads when constructed and writes back on save. createPanel stacks three of them in a single
 * growing column, then a localized separator, then the two cursor-related boxes. save writes
 * through the settings reference and key that each check box captured at construction.
 */
package net.WelmeRo.preferences;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;

final class HelpPreferences implements PreferenceTab {

    private PreferenceCheckBox bidCheckBox;
    private PreferenceCheckBox discardCheckBox;
    private PreferenceCheckBox cardPlayCheckBox;
    private PreferenceCheckBox cursorDiscardCheckBox;
    private PreferenceCheckBox cursorCardPlayCheckBox;

    HelpPreferences(Resources resources, Settings settings) {
        bidCheckBox = new PreferenceCheckBox(
            resources.getString("preferences.help.bid"),settings,"help.bid");
        discardCheckBox = new PreferenceCheckBox(
            resources.getString("preferences.help.discard"),
                settings,"help.discard");
        cardPlayCheckBox = new PreferenceCheckBox(
            resources.getString("preferences.help.card-play"),
                settings,"help.card-play");
        cursorDiscardCheckBox = new PreferenceCheckBox(
            resources.getString("preferences.help.cursor.discard"),
                settings,"help.cursor.discard");
        cursorCardPlayCheckBox = new PreferenceCheckBox(
            resources.getString("preferences.help.cursor.card-play"),
                settings,"help.cursor.card-play");
    }

    public final String getKey() {
        return "help";
    }
    
    public final JPanel createPanel(Resources resources) {
        FormLayout layout = new FormLayout(
            "pref:grow",
            ""
        );
        // Passing the bundle lets appendI15dSeparator look up the separator title by its key.
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, resources.bundle());
        builder.setDefaultDialogBorder();
        
        builder.append(bidCheckBox);
        builder.append(discardCheckBox);
        builder.append(cardPlayCheckBox);

        // The separator splits the general help boxes from the two cursor help boxes.
        builder.appendI15dSeparator("preferences.help.cursor.title");
        builder.append(cursorDiscardCheckBox);
        builder.append(cursorCardPlayCheckBox);
        
        return builder.getPanel();
    }
    
    /**
     * Each box writes its own distinct key, so the order of these calls does not affect the
     * result.
     */
    public final void save(Settings settings) {
        bidCheckBox.saveValue();
        discardCheckBox.saveValue();
        cardPlayCheckBox.saveValue();
        cursorDiscardCheckBox.saveValue();
        cursorCardPlayCheckBox.saveValue();
    }
}
