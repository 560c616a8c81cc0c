/*
 * Opens the deal editor in a single sub-frame held by the game window: the first call creates it
 * from the window's scores and preferences, and later calls restore it from the iconified state
 * and show it again. When LicenseKey.isInvalid() is true, a SharewareDialog opens over the editor
 * and the editor frame is then disposed, while its reference stays set for the next call.
 */
package net.WelmeRo.game;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.editor.EditorFrame;
import net.WelmeRo.license.LicenseKey;
import net.WelmeRo.dialogs.SharewareDialog;

final class DealEditorAction extends AbstractAction {
    private final GamePanel2 owner;

    DealEditorAction(GamePanel2 owner) {
        super("deal-editor");
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        if (GamePanel2.getSubFrameOf(owner) == null) {
            GamePanel2.setSubFrame(owner,
                new EditorFrame(GamePanel2.getScoresOf(owner), GamePanel2.getPreferencesOf(owner)));
        } else {
            GamePanel2.getSubFrameOf(owner).setState(Frame.NORMAL);
            GamePanel2.getSubFrameOf(owner).setVisible(true);
        }

        if (LicenseKey.isInvalid()) {
            new SharewareDialog(GamePanel2.getSubFrameOf(owner), GamePanel2.getResourcePrefixOf(owner), GamePanel2.getResourcesOf(owner))
                    .open();
            GamePanel2.getSubFrameOf(owner).dispose();
        }
    }
}
