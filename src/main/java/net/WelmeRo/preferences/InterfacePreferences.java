/*
 * Builds the interface tab: a card size combo box, a card tempo slider, the draggable color-order
 * row, and ascending/descending radio buttons. initComponents creates each control from its
 * current setting, and createPanel lays them out in a right-aligned label column and a growing
 * value column. save writes every control back and hands the color order to
 * CardOrderPanel.saveOrder.
 */
package net.WelmeRo.preferences;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class InterfacePreferences implements PreferenceTab {

    /**
     * Setting values by combo index; sizeTexts in initComponents must list its labels in the same
     * order.
     */
    private static final String[] cardSizes = { "small", "medium", "large" };
    
    private JLabel        sizeLabel;
    private JComboBox    sizeCombo;

    private JSlider       tempoSlider;

    private CardOrderPanel   colorOrderPanel;
    
    private JRadioButton    ascendingButton;
    private JRadioButton    descendingButton;

    InterfacePreferences(Resources resources, Settings settings, String cardPrefix) {
        initComponents(resources,settings,cardPrefix);
    }

    public final String getKey() {
        return "interface";
    }
    
    public final JPanel createPanel(Resources resources) {
        FormLayout layout = new FormLayout(
            "right:pref, 4dlu, left:pref:grow",
            ""
        );
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, resources.bundle());
        builder.setDefaultDialogBorder();
        
        int span = builder.getColumnCount();
        
        // The label and combo share one row, filling the label column and the value column.
        builder.append(sizeLabel,sizeCombo);

        builder.appendI15dSeparator("preferences.interface.card-tempo.title");
        builder.append(tempoSlider, span);

        builder.appendI15dSeparator("preferences.interface.order.card");
        // appendI15d puts a localized label in the first column, and the color row then takes the
        // value column.
        builder.appendI15d("preferences.interface.order.color");
        builder.append(colorOrderPanel);

        // The radio buttons span the whole row rather than sitting in one column.
        builder.append(ascendingButton, span);
        builder.append(descendingButton, span);
        
        return builder.getPanel();
    }

    public final void save(Settings settings) {
        // The combo index maps directly into cardSizes; for example, index 1 stores medium.
        settings.setProperty("interface.card-size",
                             cardSizes[sizeCombo.getSelectedIndex()]);

        // The tempo is stored as the raw slider value, from 0 to 20.
        settings.setProperty("interface.card-tempo",
                             Integer.toString(tempoSlider.getValue()));

        colorOrderPanel.saveOrder();
        
        settings.setProperty("interface.card-order-ascending",
                             ascendingButton.isSelected() ?
                                 Boolean.TRUE.toString() :
                                 Boolean.FALSE.toString());
    }

    private void initComponents(Resources resources, Settings settings, String cardPrefix) {
        String[] sizeTexts = new String[] {
            resources.getString("preferences.interface.card-size.small"),
            resources.getString("preferences.interface.card-size.medium"),
            resources.getString("preferences.interface.card-size.large")
        };

        sizeCombo = new JComboBox(sizeTexts);
        String cardSize = settings.getProperty("interface.card-size");
        // A combo built from an array starts on its first item, so an unmatched card-size setting
        // leaves small selected.
        for(int i=0;i<cardSizes.length;i++) {
            if(cardSizes[i].equals(cardSize)) {
                sizeCombo.setSelectedIndex(i);
                break;
            }
        }

        NameAndMnemonic sizeText = new NameAndMnemonic(
                 resources.getString("preferences.interface.card-size.title"));
        sizeLabel = new JLabel(sizeText.name());
        // The mnemonic and the label-for link are set only when the text defines a mnemonic; the
        // link makes the mnemonic focus the combo.
        if(sizeText.hasMnemonic()) {
            sizeLabel.setDisplayedMnemonic(sizeText.mnemonic());
            sizeLabel.setLabelFor(sizeCombo);
        }
        
        int cardTempo = settings.getIntProperty("interface.card-tempo");
        // A stored tempo outside 0..20 makes the constructor throw IllegalArgumentException. The
        // label entries below sit at the ticks 0, 10 and 20.
        tempoSlider = new JSlider(JSlider.HORIZONTAL, 0, 20, cardTempo);
        tempoSlider.setMajorTickSpacing(10);
        tempoSlider.setPaintTicks(true);
        Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
        labelTable.put(new Integer( 0 ), new JLabel(
            resources.getString(
                "preferences.interface.card-tempo.none")));
        labelTable.put(new Integer( 10 ), new JLabel(
            resources.getString(
                "preferences.interface.card-tempo.one-sec")));
        labelTable.put(new Integer( 20 ), new JLabel(
            resources.getString(
                "preferences.interface.card-tempo.two-sec")));
        tempoSlider.setLabelTable( labelTable );
        tempoSlider.setPaintLabels(true);

        // The panel reads interface.color-order itself and later writes it through the same
        // settings object.
        colorOrderPanel = new CardOrderPanel(settings,cardPrefix);

        ascendingButton = new JRadioButton();
        NameAndMnemonic.setTextAndMnemonic(ascendingButton,
            resources.getString("preferences.interface.order.ascending"));
        descendingButton = new JRadioButton();
        NameAndMnemonic.setTextAndMnemonic(descendingButton,
            resources.getString("preferences.interface.order.descending"));
        // Exactly one of the two buttons starts selected, and the group keeps it that way; save
        // stores true only for ascending.
        if(settings.getBooleanProperty("interface.card-order-ascending")) {
            ascendingButton.setSelected(true);
        } else {
            descendingButton.setSelected(true);
        }
        ButtonGroup group = new ButtonGroup();
        group.add(ascendingButton);
        group.add(descendingButton);
    }
}
