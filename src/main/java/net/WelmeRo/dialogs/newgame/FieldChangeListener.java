package net.WelmeRo.dialogs.newgame;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Reacts to player modifications of digit fields content and
 * update the dialog on the basis of the new content.
 */
final class FieldChangeListener implements DocumentListener {
    // Attributes.
    /**
     * Owner dialog.
     */
    private final DuplicateDialog owner;

    /**
     * Builds a listener for the given dialog.
     * @param owner owner dialog
     */
    FieldChangeListener(final DuplicateDialog owner) {
        super();
        this.owner = owner;
    }

    // Tool methods from DocumentListener.
    /**
     * {@inheritDoc}
     */
    public final void insertUpdate(final DocumentEvent e) {
        DuplicateDialog.refreshFields(owner);
    }

    /**
     * {@inheritDoc}
     */
    public final void removeUpdate(final DocumentEvent e) {
        DuplicateDialog.refreshFields(owner);
    }

    /**
     * {@inheritDoc}
     */
    public final void changedUpdate(final DocumentEvent e) {
        DuplicateDialog.refreshFields(owner);
    }
}
