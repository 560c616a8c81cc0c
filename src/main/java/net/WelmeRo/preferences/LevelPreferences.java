/*
 * Builds the level tab: a random check box, a default level slider with shy/normal/brave captions
 * under it, and a check box plus slider for each of north, west, south and east. The check boxes
 * load and save their own boolean settings, while save writes the five slider values as integers.
 * A seat slider is enabled only when random is off and that seat's box is on. updateEnabled
 * applies this rule at construction, and LevelChangeAction reapplies it whenever a seat box fires.
 * updateEnabled does not touch the default slider.
 */
package net.WelmeRo.preferences;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class LevelPreferences implements PreferenceTab {

    private PreferenceCheckBox      randomCheckBox;
    private PreferenceCheckBox      northCheckBox;
    private PreferenceCheckBox      westCheckBox;
    private PreferenceCheckBox      southCheckBox;
    private PreferenceCheckBox      eastCheckBox;

    private JSlider                 defaultSlider;
    private JSlider                 northSlider;
    private JSlider                 westSlider;
    private JSlider                 southSlider;
    private JSlider                 eastSlider;

    private JLabel                  defaultLabel;
    private JPanel                  panel;

    LevelPreferences(Resources resources, Settings settings) {
        randomCheckBox = new PreferenceCheckBox(
                    resources.getString("preferences.level.random"),
                    settings,"level.random", new DelegatingAction(LevelPreferences.this));

        JLabel braveLabel = new JLabel(resources.getString("preferences.level.brave"));
        JLabel shyLabel = new JLabel(resources.getString("preferences.level.shy"));
        Dimension braveSize = braveLabel.getPreferredSize();
        Dimension shySize = shyLabel.getPreferredSize();
        // Both end captions get the wider preferred width so the centre caption sits in the middle
        // of the BorderLayout; for example, widths 40 and 30 both become 40.
        if(braveSize.getWidth() > shySize.getWidth()) {
            shyLabel.setPreferredSize(braveSize);
        } else {
            braveLabel.setPreferredSize(shySize);
        }
        panel = new JPanel(new BorderLayout());
        panel.add(shyLabel, BorderLayout.WEST);
        panel.add(new JLabel(resources.getString("preferences.level.normal"),
                             JLabel.CENTER), BorderLayout.CENTER);
        panel.add(braveLabel, BorderLayout.EAST);

                        
        // One action is shared by the four seat boxes, since any change must re-evaluate all four
        // sliders.
        LevelChangeAction action = new LevelChangeAction(LevelPreferences.this);
        
        northCheckBox = new PreferenceCheckBox(
                            resources.getString("preferences.level.north"),
                            settings,"level.north", action);
        westCheckBox = new PreferenceCheckBox(
                            resources.getString("preferences.level.west"),
                            settings,"level.west", action);
        southCheckBox = new PreferenceCheckBox(
                            resources.getString("preferences.level.south"),
                            settings,"level.south", action);
        eastCheckBox = new PreferenceCheckBox(
                            resources.getString("preferences.level.east"),
                            settings,"level.east", action);

        // Only the default slider paints ticks.
        defaultSlider = new LevelSlider(LevelPreferences.this,true,
                                        settings.getIntProperty("level.default"));
        northSlider = new LevelSlider(LevelPreferences.this,false,
                                      settings.getIntProperty("level.north.level"));
        westSlider = new LevelSlider(LevelPreferences.this,false,
                                     settings.getIntProperty("level.west.level"));
        southSlider = new LevelSlider(LevelPreferences.this,false,
                                      settings.getIntProperty("level.south.level"));
        eastSlider = new LevelSlider(LevelPreferences.this,false,
                                     settings.getIntProperty("level.east.level"));

        // Must run after every check box and seat slider exists, since it reads or sets each of
        // them.
        updateEnabled();

        NameAndMnemonic defaultText = new NameAndMnemonic(
                                         resources.getString("preferences.level.default"));
        defaultLabel = new JLabel(defaultText.name());
        // The mnemonic and the label-for link are set only when the text defines a mnemonic.
        if(defaultText.hasMnemonic()) {
            defaultLabel.setDisplayedMnemonic(defaultText.mnemonic());
            defaultLabel.setLabelFor(defaultSlider);
        }
    }

    public final String getKey() {
        return "level";
    }
    
    public final JPanel createPanel(Resources resources) {
        FormLayout layout = new FormLayout(
            "pref, 4dlu, pref:grow",
            ""
        );
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        
        // Random spans both columns; each following row pairs a label or check box in the first
        // column with its slider in the second.
        builder.append(randomCheckBox, builder.getColumnCount());
        builder.append(defaultLabel, defaultSlider);
        // The empty label keeps the caption row aligned under the default slider.
        builder.append("", panel);
        builder.append(northCheckBox, northSlider);
        builder.append(westCheckBox, westSlider);
        builder.append(southCheckBox, southSlider);
        builder.append(eastCheckBox, eastSlider);
        
        return builder.getPanel();
    }
    
    public final void save(Settings settings) {
        randomCheckBox.saveValue();
        northCheckBox.saveValue();
        westCheckBox.saveValue();
        southCheckBox.saveValue();
        eastCheckBox.saveValue();
        
        // Slider values are stored as ints, while the check boxes above write their own booleans
        // through saveValue.
        settings.setProperty("level.default",defaultSlider.getValue());
        settings.setProperty("level.north.level",northSlider.getValue());
        settings.setProperty("level.west.level",westSlider.getValue());
        settings.setProperty("level.south.level",southSlider.getValue());
        settings.setProperty("level.east.level",eastSlider.getValue());
    }

    private void updateEnabled() {
        // Random mode disables all four seat sliders, whatever their boxes say.
        boolean enabled = !randomCheckBox.isSelected();
        northSlider.setEnabled(enabled && northCheckBox.isSelected());
        westSlider.setEnabled(enabled && westCheckBox.isSelected());
        southSlider.setEnabled(enabled && southCheckBox.isSelected());
        eastSlider.setEnabled(enabled && eastCheckBox.isSelected());
    }

    /**
     * A static entry point so LevelChangeAction can reach the private updateEnabled.
     */
    static void onLevelChange(LevelPreferences panel) {
        panel.updateEnabled();
    }
}
