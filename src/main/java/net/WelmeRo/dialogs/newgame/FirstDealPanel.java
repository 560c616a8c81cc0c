package net.WelmeRo.dialogs.newgame;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Frame;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.WelmeRo.editor.EditorModel;
import net.WelmeRo.license.LicenseKey;

import jaltara.gui.tools.Resources;

/**
 * Sub-panel used in the new duplicate dialog to both select the first
 * initial deal type and to potentially choose a deal file.
 */
final class FirstDealPanel {
    /**
     * Main panel.
     */
    private JPanel panel;

    /**
     * Kind of initial deal:
     * 0. random;
     * 1. edited;
     * 2. opened from file.
     */
    private int dealMode;

    /**
     * Combo box with all first deal possibilities.
     */
    private JComboBox dealCombo;

    /**
     * File name label.
     */
    private JLabel fileNameLabel;

    /**
     * Potential selected file.
     */
    private File file;

    /**
     * Whether editor option is enabled.
     */
    private boolean hasEditorOption;

    /**
     * Builds the first deal panel:
     * <ul>
     * <li>random option;</li>
     * <li>editor option (if the editor model is finished);</li>
     * <li>and file open option (unless the license key is invalid).
     * </ul>
     * @param model editor model, to test if editor is finished
     * @param initialFile initially selected file, or null
     * @param resources localized resources
     * @param frame parent frame
     */
    FirstDealPanel (
        final EditorModel  model,
        final File   initialFile,
        final Resources       resources,
        final Frame           frame
        ) {
        // Initialization.
        dealMode = (initialFile == null) ? 0 : 2;
        file = initialFile;

        // Combo box.
        DefaultComboBoxModel dealModel =
            new DefaultComboBoxModel();
        dealModel.addElement(
            resources.getString("new.firstDeal.random")
            );
        if (model.isFinished()) {
            dealModel.addElement(
                resources.getString("new.firstDeal.editor")
                );
            hasEditorOption = true;
        }
        else
            if (dealMode > 1) {
                -- dealMode;
            }
        if (! LicenseKey.isInvalid()) {
            dealModel.addElement(
                resources.getString("new.firstDeal.open")
                );
        }
        dealCombo =
            new JComboBox(dealModel);
        dealCombo.setSelectedIndex(dealMode);
        dealCombo.addActionListener(
            new FirstDealSelectAction(this, frame)
            );
        if (initialFile != null) {
            dealCombo.setEnabled(false);
        }

        // File label.
        fileNameLabel = new JLabel();
        fileNameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        setFileName(initialFile);

        // Layout.
        FormLayout layout = new FormLayout(
            "pref, 3dlu, max(pref;60dlu)",
            ""
            );
        DefaultFormBuilder builder =
            new DefaultFormBuilder(layout);
        builder.append(
            resources.getString("new.firstDeal"),
            dealCombo
            );
        builder.append(
            "",
            fileNameLabel
            );
        layout = new FormLayout(
            "center:pref:grow",
            ""
            );
        DefaultFormBuilder centeringBuilder =
            new DefaultFormBuilder(layout);
        centeringBuilder.append(
            builder.getPanel()
            );
        panel = centeringBuilder.getPanel();
    }

    /**
     * Gives access to the built panel.
     * @return panel
     */
    final JPanel getPanel() {
        return panel;
    }

    /**
     * Gives access to the kind of selected deal.
     * @return kind of selected deal (see class documentation)
     */
    final int getDealType() {
        int result = dealCombo.getSelectedIndex();
        if (! hasEditorOption && result >= 1) {
            ++ result;
        }

        return result;
    }

    /**
     * Gives access to the selected file.
     * @return selected file
     */
    final File getSelectedFile() {
        return file;
    }

    /**
     * Changes the displayed file name.
     * @param file new file
     */
    private void setFileName (
        final File   file
        ) {
        String name = "<html></html>";
        String fileName;
        if (file != null) {
            fileName = file.getName();
            final String extension = ".WelmeRo";
            if (fileName.endsWith(extension)) {
                name =
                    fileName.substring(
                        0,
                        fileName.length() - extension.length()
                    );
            }
            else {
                name = fileName;
            }
        }
        fileNameLabel.setText(name);
    }

    /**
     * Accessor to fields for controller synchronization.
     * @return dealCombo
     */
    static JComboBox getDealCombo (final FirstDealPanel a) {
	return a.dealCombo;
    }

    /**
     * Accessor to fields for controller synchronization.
     * @param b new file
     * @return file
     */
    static File setFile (final FirstDealPanel a, final File b) {
	return a.file = b;
    }

    /**
     * Accessor to fields for controller synchronization.
     * @return file
     */
    static File getFile (final FirstDealPanel a) {
	return a.file;
    }

    /**
     * Accessor to private methods for controller synchronization.
     * @param b file whose name is displayed
     */
    static void updateFileName (final FirstDealPanel a, final File b) {
	a.setFileName (b);
    }

    /**
     * Accessor to fields for controller synchronization.
     * @param b new deal mode
     * @return dealMode
     */
    static int setDealMode (final FirstDealPanel a, final int b) {
	return a.dealMode = b;
    }

    /**
     * Accessor to fields for controller synchronization.
     * @return dealMode
     */
    static int getDealMode (final FirstDealPanel a) {
	return a.dealMode;
    }
}
