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

import net.WelmeRo.game.editor.EditorFrame;
import net.WelmeRo.game.license.LicenseKey;
import net.WelmeRo.game.shareware.SharewareDialog;

final class DealEditorAction extends AbstractAction {
    private final GameWindow owner;

    DealEditorAction(GameWindow owner) {
        super("deal-editor");
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        if (GameWindow.getSubFrameOf(owner) == null) {
            GameWindow.setSubFrame(owner,
                new EditorFrame(GameWindow.getScoresOf(owner), GameWindow.getPreferencesOf(owner)));
        } else {
            GameWindow.getSubFrameOf(owner).setState(Frame.NORMAL);
            GameWindow.getSubFrameOf(owner).setVisible(true);
        }

        if (LicenseKey.isInvalid()) {
            new SharewareDialog(GameWindow.getSubFrameOf(owner), GameWindow.getTitleOf(owner), GameWindow.getResourcesOf(owner))
                    .open();
            GameWindow.getSubFrameOf(owner).dispose();
        }
    }
}
