/*
 * Builds the card-play tab: three exclusive radio buttons for how a card is played, and two check
 * boxes for automatically playing a sole card and confirming it. The constructor selects the
 * button matching "card-play.play", and each check box loads its own setting. save writes all of
 * them back. The confirmation box is enabled only while the autoplay box is selected. The
 * constructor sets this once, and AutoplayConfirmAction resets it whenever the autoplay box fires.
 */
package net.WelmeRo.preferences;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class CardPlayPreferences implements PreferenceTab {

    private JRadioButton dragAndDropButton;
    private JRadioButton selectButton;
    private JRadioButton clicButton;

    private PreferenceCheckBox autoplayCheckBox;
    private PreferenceCheckBox autoplayConfirmCheckBox;
    
    CardPlayPreferences(Resources resources, Settings settings) {
        dragAndDropButton = new JRadioButton();
        NameAndMnemonic.setTextAndMnemonic(dragAndDropButton,
            resources.getString("preferences.card-play.drag-and-drop"));
        selectButton = new JRadioButton();
        NameAndMnemonic.setTextAndMnemonic(selectButton,
            resources.getString("preferences.card-play.select"));
        clicButton = new JRadioButton();
        NameAndMnemonic.setTextAndMnemonic(clicButton,
            resources.getString("preferences.card-play.clic"));
       
        // An unrecognised value leaves all three buttons unselected.
        String play = settings.getProperty("card-play.play");
        if(play.equals("drag-and-drop")) {
            dragAndDropButton.setSelected(true);
        } else if(play.equals("select-and-confirm")) {
            selectButton.setSelected(true);
        } else if(play.equals("one-clic")) {
            clicButton.setSelected(true);
        }
        // Grouping makes the buttons mutually exclusive, which the if/else chain in save relies
        // on.
        ButtonGroup group = new ButtonGroup();
        group.add(dragAndDropButton);
        group.add(selectButton);
        group.add(clicButton);

        // Passing this lets the action reach both check boxes through the static accessors below.
        autoplayCheckBox = new PreferenceCheckBox(
            resources.getString("preferences.card-play.autoplay-sole-card"),
            settings,"card-play.autoplay-sole-card",
            new AutoplayConfirmAction(this));
        autoplayConfirmCheckBox = new PreferenceCheckBox(
            resources.getString("preferences.card-play.autoplay-sole-card.confirm"),
            settings,"card-play.autoplay-sole-card.confirm");
        // Sets the initial enabled state from the loaded autoplay value, because setSelected
        // during construction does not fire the action.
        autoplayConfirmCheckBox.setEnabled(autoplayCheckBox.isSelected());
    }

    public final String getKey() {
        return "card-play";
    }

    public final JPanel createPanel(Resources resources) {
        FormLayout layout = new FormLayout(
            "20dlu, pref:grow",
            ""
        );
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();

        // Spanning both columns makes these rows ignore the 20dlu indent column.
        int span = builder.getColumnCount();
        
        builder.append(dragAndDropButton, span);
        builder.append(selectButton, span);
        builder.append(clicButton, span);
        builder.appendParagraphGapRow();
        // Moves past the gap row just appended, so the check boxes start below it.
        builder.nextLine(2);
        
        builder.append(autoplayCheckBox, span);
        // An offset of one puts the confirmation box in the second column, indented under the
        // autoplay box.
        builder.setLeadingColumnOffset(1);
        builder.append(autoplayConfirmCheckBox);

        return builder.getPanel();
    }
    
    public final void save(Settings settings) {
        if(dragAndDropButton.isSelected()) {
            settings.setProperty("card-play.play","drag-and-drop");
        } else if(selectButton.isSelected()) {
            settings.setProperty("card-play.play","select-and-confirm");
        } else {
            settings.setProperty("card-play.play","one-clic");
        }

        autoplayCheckBox.saveValue();
        autoplayConfirmCheckBox.saveValue();
    }

    /**
     * Static accessors let AutoplayConfirmAction read the private check boxes.
     */
    static PreferenceCheckBox getAutoplayCheckBox(CardPlayPreferences cardPlay) {
        return cardPlay.autoplayCheckBox;
    }    

    static PreferenceCheckBox getAutoplayConfirmCheckBox(CardPlayPreferences cardPlay) {
        return cardPlay.autoplayConfirmCheckBox;
    } 

}
