package net.WelmeRo.dialogs.newgame;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

/**
 * Dialog presenting the different available game modes and options.
 */
public final class NewGameDialog extends AbstractDialog {
    /**
     * Parent frame.
     */
    private Frame frame;

    /**
     * Application's resources.
     */
    private Resources resources;

    /**
     * Name handed to the dialog opened from the count field.
     */
    private String dealName;

    /**
     * Application preferences.
     */
    private Settings profile;

    /**
     * Game settings edited by the dialog.
     */
    private NewGameSetup settings;

    /**
     * Simple game.
     */
    private JRadioButton simpleButton;

    /**
     * Free game.
     */
    private JRadioButton freeButton;

    /**
     * Duplicate game.
     */
    private JRadioButton duplicateButton;

    /**
     * Deal count field.
     */
    private BidCountField countField;

    /**
     * Deal count label (enabled and disabled together with the field).
     */
    private JLabel countLabel;

    /**
     * Confidentiality option.
     */
    private OptionCheckBox confidentialityOption;

    /**
     * Game restrictions option.
     */
    private OptionCheckBox restrictionsOption;

    /**
     * Sound effects option.
     */
    private OptionCheckBox soundEffectsOption;

    /**
     * Sound cards option.
     */
    private OptionCheckBox soundCardsOption;

    /**
     * Preferences button.
     */
    private JButton preferencesButton;

    /**
     * Builds a new game dialog parented to the given frame.
     * @param frame parent frame
     * @param resources application's resources
     * @param profile application's preferences
     * @param settings game settings edited by the dialog
     * @param preferencesAction action of the preferences button
     * @param dealName name handed to the dialog opened from the count field
     */
    public
    NewGameDialog (
            final Frame      frame,
            final Resources  resources,
            final Settings   profile,
            final NewGameSetup settings,
            final Action     preferencesAction,
            final String     dealName
            ) {
        super(frame, "new.new.title", resources);

        // Information to manipulate.
        this.frame = frame;
        this.resources = resources;
        this.profile  = profile;
        this.settings = settings;
        this.dealName = dealName;

        // Count field.
        countField = new BidCountField(this, settings.getCount());
        final DocumentChangeListener updateOkButtonListener =
            new DocumentChangeListener(this);
        countField.getDocument()
                         .addDocumentListener(updateOkButtonListener);

        // Count label and name.
            NameAndMnemonic countText =
                new NameAndMnemonic(resources.getString("new.new.deals"));
            countLabel = new JLabel(countText.name());
            if (countText.hasMnemonic()) {
                countLabel.setDisplayedMnemonic(countText.mnemonic());
                countLabel.setLabelFor(countField);
            }

        // Mode radio buttons.
        GameModeAction   enabledControl    = new GameModeAction(this);
        simpleButton = new JRadioButton(enabledControl);
        NameAndMnemonic.setTextAndMnemonic(simpleButton, resources.getString("new.new.simple"));
        freeButton = new JRadioButton(enabledControl);
        NameAndMnemonic.setTextAndMnemonic(freeButton, resources.getString("new.new.free"));
        duplicateButton = new JRadioButton(enabledControl);
        NameAndMnemonic.setTextAndMnemonic(duplicateButton, resources.getString("new.new.duplicate"));
        switch (settings.getKind()) {
        case 0 :
            simpleButton.setSelected(true);
            setFieldsEnabled(false);
            break;
        case 1 :
            freeButton.setSelected(true);
            setFieldsEnabled(true);
            break;
        case 2 :
            duplicateButton.setSelected(true);
            setFieldsEnabled(true);
            break;
        default :
            throw(new IllegalArgumentException());
        }
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(simpleButton);
        modeGroup.add(freeButton);
        modeGroup.add(duplicateButton);

        // Options.
        confidentialityOption = new OptionCheckBox(
            this,
            resources.getString("new.new.confidentiality"),
            "interface.confidentiality"
            );
        restrictionsOption = new OptionCheckBox(
            this,
            resources.getString("new.new.restrictions"),
            "rules.restrictions"
            );
        soundEffectsOption = new OptionCheckBox(
            this,
            resources.getString("new.new.sound.effects"),
            "sound.effects"
            );
        soundCardsOption = new OptionCheckBox(
            this,
            resources.getString("new.new.sound.cards"),
            "sound.cards"
            );

        // Preferences button.
        preferencesButton = new JButton(preferencesAction);
        NameAndMnemonic.setTextAndMnemonic(preferencesButton, resources.getString("new.new.preferences"));
    }

    /**
     * Builds the content pane.
     * @param resources application's resources
     */
    protected final JComponent
    content (
             final Resources resources
             ) {
        // Structure.
        final JPanel content = new JPanel(new BorderLayout());
        final JPanel spinnerPanel = new JPanel();
        spinnerPanel.add(countField, BorderLayout.WEST);
        spinnerPanel.add(countLabel, BorderLayout.EAST);
        final JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new BoxLayout(containerPanel,
                    BoxLayout.Y_AXIS));

        // Mode radio group.
        containerPanel.add(simpleButton);
        containerPanel.add(Box.createVerticalStrut(20));
        containerPanel.add(freeButton);
        containerPanel.add(duplicateButton);
        containerPanel.add(spinnerPanel);
        containerPanel.add(Box.createVerticalStrut(20));

        // Options check boxes.
        containerPanel.add(confidentialityOption);
        containerPanel.add(restrictionsOption);
        containerPanel.add(soundEffectsOption);
        containerPanel.add(soundCardsOption);

        content.add(containerPanel, BorderLayout.CENTER);

        // Button bar.
        final ButtonBarBuilder buttonBarBuilder = new ButtonBarBuilder();
        buttonBarBuilder.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        buttonBarBuilder.addGridded(preferencesButton);
        buttonBarBuilder.addRelatedGap();
        buttonBarBuilder.addGlue();
        buttonBarBuilder.addGriddedButtons(
            new JButton[] { okButton(), cancelButton() }
            );

        content.add(buttonBarBuilder.getPanel(), BorderLayout.SOUTH);

        // Behavior: focus the count field unless the game is simple.
        if (settings.getKind() != 0) {
            setInitialComponent(countField);
        }

        // Result.
        return content;
    }

    /**
     * Applies the modifications made by the player to the data model.
     */
    public final void doApply() {
        // Selected kind: 0 simple, 1 free, 2 duplicate.
        int kind;
        if (simpleButton.isSelected()) {
            kind = 0;
        }
        else {
            if (freeButton.isSelected()) {
                kind = 1;
            }
            else {
                kind = 2;
            }
        }

        // Store kind and count; a simple game has no count.
        settings.setKindAndCount(kind, kind == 0 ? settings.getCount()
                                 : Integer.parseInt(countField.getText()));

        // Save options.
        confidentialityOption.save();
        restrictionsOption.save();
        soundEffectsOption.save();
        soundCardsOption.save();

        // Usual.
        super.doApply();
    }

    /**
     * Sets count label and field enabled status.
     * @param isEnabled whether count label and field should be enabled or not
     */
    private void
    setFieldsEnabled (
                      final boolean isEnabled
                      ) {
        countLabel.setEnabled(isEnabled);
        countField.setEnabled(isEnabled);
        countField.setSelectionStart(0);
        int length = countField.getText().length();
        if (isEnabled) {
            countField.requestFocus();
            countField.setSelectionEnd(length);
        }
        else {
            countField.setSelectionEnd(0);
        }
    }

    /**
     * Updates the status of the ok button depending on the status of the
     * count field.
     * @param parent parent dialog
     */
    static void
    updateOkButton (
                    final NewGameDialog parent
                    ) {
        JButton okButton = parent.okButton();
            okButton.setEnabled(parent.simpleButton.isSelected() ||
                    parent.countField.getText().length() > 0);
    }

    /**
     * Accessor to private fields. Allows controller synchronization.
     * @return simpleButton
     */
    static JRadioButton
    getSimpleButton (final NewGameDialog a) { return a.simpleButton; }

    /**
     * Accessor to private methods. Allows controller synchronization.
     */
    static void
    applyFieldsEnabled (final NewGameDialog a, final boolean b) { 
	a.setFieldsEnabled (b);
    }

    /**
     * Accessor to private fields. Allows controller synchronization.
     * @return frame
     */
    static Frame getFrame (final NewGameDialog a) { return a.frame; }

    /**
     * Accessor to private fields. Allows controller synchronization.
     * @return dealName
     */
    static String getDealName (final NewGameDialog a) { return a.dealName; }

    /**
     * Accessor to private fields. Allows controller synchronization.
     * @return resources
     */
    static Resources getResources (final NewGameDialog a) {
	return a.resources;
    }

    /**
     * Accessor to private fields. Allows controller synchronization.
     * @return profile
     */
    static Settings getProfile (final NewGameDialog a) { return a.profile; }
}
