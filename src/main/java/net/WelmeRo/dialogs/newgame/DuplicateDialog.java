package net.WelmeRo.dialogs.newgame;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.WelmeRo.editor.EditorModel;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

/**
 * Dialog presenting the different options of a duplicate game.
 */
public final class DuplicateDialog extends AbstractDialog {
    // Named constants.
    /**
     * Keys localizing the numbers used to customize player labels.
     */
    private static final String[] labelKeys = new String[] {
        "new.duplicate.label.number-abbrev.first",
        "new.duplicate.label.number-abbrev.second",
        "new.duplicate.label.number-abbrev.third"
    };

    // Attributes.
    /**
     * Game settings edited by the dialog.
     */
    private NewGameSetup settings;

    /**
     * Ok button.
     */
    private JButton confirmButton;

    /**
     * Player count field.
     */
    private DigitField playerCountField;

    /**
     * Player count label.
     */
    private JLabel playersLabel;

    /**
     * Computer activation checkbox.
     */
    private JCheckBox computerCheckBox;

    /**
     * Player number labels.
     */
    private JLabel[] numberLabels;

    /**
     * Players names fields.
     */
    private JTextField[] nameFields;

    /**
     * Sub-panel to choose the first deal.
     */
    private static FirstDealPanel firstDealPanel;

    /**
     * Builds a duplicate game dialog parented to the given frame.
     * @param frame parent frame
     * @param resources application's resources
     * @param model editor model
     * @param settings game settings edited by the dialog
     */
    public DuplicateDialog (
        final Frame       frame,
        final Resources   resources,
        final EditorModel model,
        final NewGameSetup         settings
        ) {
        // Basic initialization of internal data.
        super(frame, "new.duplicate.title", resources);

        // Settings for reference.
        this.settings = settings;

        // Building the dialog.
        initialize(settings, model, resources, frame);
    }

    /**
     * Accessor to the selected file, in case of an open first deal.
     * @return selected file
     */
    public static File getSelectedFile(
        ) {
        return firstDealPanel.getSelectedFile();
    }

    /**
     * Builds the main content panel.
     * @param resources application's resources
     */
    protected final JComponent content(
        final Resources resources
        ) {
        // Overall structure.
        final JPanel content = new JPanel(new BorderLayout());
        FormLayout layout = new FormLayout(
            "pref, 3dlu, pref, 7dlu, pref",
            ""
        );
        DefaultFormBuilder builder =
            new DefaultFormBuilder(layout);
        builder.append(
            playerCountField,
            playersLabel,
            computerCheckBox
        );
        final JPanel panel = new JPanel();
        panel.add(buildPlayerPanel());
        builder.append(
            panel,
            builder.getColumnCount()
        );
        builder.append(
            firstDealPanel.getPanel(),
            builder.getColumnCount()
        );
        content.add(builder.getPanel(), BorderLayout.CENTER);
        content.add(buttonBarWithOKCancel(), BorderLayout.SOUTH);

        // Result.
        return content;
    }

    /**
     * Applies the modifications made by the player to the data model.
     */
    public final void doApply() {
        // Collecting user supplied information.
        final int playerCount = Integer.parseInt(playerCountField.getText());
        final boolean isComputerPlaying = computerCheckBox.isSelected();
        final String[] playerNames = new String[playerCount];
        for (int i = 0; i < playerCount; i ++) {
            playerNames[i] = nameFields[i].getText();
        }

        // Modifying settings.
        settings.setHumanCount(playerCount);
        settings.setComputerPlaying(isComputerPlaying);
        settings.setNames(playerNames);
        settings.setFirstDealType(firstDealPanel.getDealType());

        // Normal closing.
        super.doApply();
    }

    /**
     * Builds the panel with labels and text fields for users names.
     * @return panel with label and text fields for users names
     */
    private JPanel buildPlayerPanel(
        ) {
        FormLayout layout = new FormLayout(
            "pref, 4dlu, pref",
            ""
        );
        DefaultFormBuilder builder =
            new DefaultFormBuilder(layout);
        for (int i = 0; i < 4; i ++) {
            builder.append(
                numberLabels[i],
                nameFields[i]
            );
        }
        return builder.getPanel();
    }

    /**
     * Builds the dialog using all available information as input.
     * @param settings game settings edited by the dialog
     * @param model editor model
     * @param resources application's resources
     * @param frame parent frame
     */
    private void initialize(
        final NewGameSetup         settings,
        final EditorModel model,
        final Resources   resources,
        final Frame       frame
        ) {
        // Ok button initial status.
        confirmButton = okButton();

        // Player count field.
        playerCountField =
            new DigitField(settings.getHumanCount());
        playerCountField.getDocument().addDocumentListener(
            new FieldChangeListener(this)
        );
        playerCountField.setSelectionStart(0);

        // Information label.
        final NameAndMnemonic countText =
            new NameAndMnemonic(
                resources.getString("new.duplicate.players")
            );
        playersLabel = new JLabel(countText.name());
        if (countText.hasMnemonic()) {
            playersLabel.setDisplayedMnemonic(countText.mnemonic());
            playersLabel.setLabelFor(playerCountField);
        }

        // Computer option.
        computerCheckBox = new JCheckBox();
        NameAndMnemonic.setTextAndMnemonic(computerCheckBox, resources.getString("new.duplicate.computer"));
        computerCheckBox.setSelected(settings.isComputerPlaying());

        // Players names.
        final String[] playerNames = settings.getNames();
        numberLabels = new JLabel[4];
        nameFields = new JTextField[4];
        final String suffix =
            " " + resources.getString("new.duplicate.label.player");
        for (int i = 0; i < 4; i ++) {
            if (i < 3) {
                numberLabels[i] =
                    new JLabel(
                        Integer.toString(i + 1) + resources.getString(labelKeys[i]) + suffix
                    );
            }
            else {
                numberLabels[3] =
                    new JLabel(
                        Integer.toString(4)
                        + resources.getString("new.duplicate.label.number-abbrev.others")
                        + suffix
                    );
            }
            nameFields[i] =
                new JTextField(playerNames[i], 8);
        }

        // First deal sub-panel.
        firstDealPanel =
            new FirstDealPanel(
                model,
                null,
                resources,
                frame
            );

        // Result.
        updateEnabledFields();
    }

    /**
     * Updates the status of the okay button and the players labels
     * depending on the player count.
     */
    private void
    updateEnabledFields() {
        // Getting data.
        final String playerCountString = playerCountField.getText();
        int playerCount;
        if (playerCountString.length() == 0) {
            playerCount = 0;
        }
        else {
            playerCount = Integer.parseInt(playerCountString);
        }
        final int maximum = 4;
        if (playerCount > maximum) {
            playerCount = maximum;
        }

        // Acting.
        for (int i = 0; i < maximum; i ++) {
            numberLabels[i].setEnabled(i < playerCount);
            nameFields[i].setEnabled(i < playerCount);
        }
        confirmButton.setEnabled(playerCount > 0);
    }

    /**
     * Accessor to private methods for synchronization.
     */
    static void refreshFields(final DuplicateDialog a) {
        a.updateEnabledFields ();
    }
}
