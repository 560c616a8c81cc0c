/*
 * Runs the new-game flow: NewGameDialog edits the shared new-game setup, then a duplicate or
 * free-game dialog completes it, depending on its mode. Once that second dialog is confirmed, the
 * bid rules are copied from preferences into the setup, levels are applied, and the setup becomes
 * the game's pending deal, which the file mode may replace. A snapshot of the preferences XML is
 * then stored and the game's state machine started. Cancelling either dialog leaves the game
 * untouched.
 */
package net.WelmeRo.game;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import net.WelmeRo.core.Deal;
import net.WelmeRo.core.GameSerializer;
import net.WelmeRo.game.dialogs.DuplicateDialog;
import net.WelmeRo.game.dialogs.FreeGameDialog;
import net.WelmeRo.game.dialogs.NewGameDialog;
import net.n3.nanoxml.XMLElement;

import jaltara.gui.tools.jgoodies.AbstractDialog;

final class NewGameAction extends AbstractAction {
    private final GameWindow owner;

    private Action action;
    private Frame frame;

    public NewGameAction(GameWindow owner, Action action, Frame frame) {
        super("new");

        this.owner = owner;
        this.frame = frame;
        this.action = action;
    }

    public final void actionPerformed(ActionEvent e) {
        AbstractDialog dialog = new NewGameDialog(frame, GameWindow.getResourcesOf(owner), GameWindow.getPreferencesOf(owner),
                GameWindow.getNewGameSetupOf(owner), action, GameWindow.getTitleOf(owner));
        dialog.open();
        boolean validateDialog = false;
        File deal = null;

        // Every later step reads the setup this dialog just edited, so nothing runs if it was
        // cancelled.
        if (!dialog.hasBeenCanceled()) {
            if (GameWindow.getNewGameSetupOf(owner).getMode() == 2) {
                // duplicate mode
                DuplicateDialog duplicateDialog = new DuplicateDialog(GameWindow.getFrameOf(owner), GameWindow.getResourcesOf(owner),
                        GameWindow.getScoresOf(owner), GameWindow.getNewGameSetupOf(owner));
                duplicateDialog.open();
                validateDialog = !duplicateDialog.hasBeenCanceled();

                if (GameWindow.getNewGameSetupOf(owner).getFileMode() == 2) {
                    // The duplicate dialog exposes the chosen file through a static getter, not
                    // through the instance.
                    deal = DuplicateDialog.getSelectedFile();
                }
            } else {
                FreeGameDialog newFreeGameDialog = new FreeGameDialog(GameWindow.getFrameOf(owner), GameWindow.getScoresOf(owner),
                        null, GameWindow.getNewGameSetupOf(owner), GameWindow.getResourcesOf(owner));
                newFreeGameDialog.open();
                validateDialog = !newFreeGameDialog.hasBeenCanceled();

                if (GameWindow.getNewGameSetupOf(owner).getFileMode() == 2) {
                    // the user chose to load a deal from a file
                    deal = newFreeGameDialog.getFile();
                }
            }

            if (validateDialog) {
                // create the pending deal
                GameWindow.getNewGameSetupOf(owner).setDuplicateMinimumBid(
                        GameWindow.getPreferencesOf(owner).getBooleanProperty("rules.duplicate.is-minimum-bid"));
                GameWindow.getNewGameSetupOf(owner).setDuplicateBid(
                        GameWindow.getPreferencesOf(owner).getProperty("rules.duplicate.bid"));
                GameWindow.getNewGameSetupOf(owner).setFreeMinimumBid(
                        GameWindow.getPreferencesOf(owner).getBooleanProperty("rules.free-deals.is-minimum-bid"));
                GameWindow.getNewGameSetupOf(owner).setFreeBid(GameWindow.getPreferencesOf(owner).getProperty("rules.free-deals.bid"));

                GameWindow.applyLevels(owner);

                // The setup is made the pending deal first; file modes 1 and 2 then replace it,
                // and any other mode keeps it.
                GameWindow.getGameOf(owner).setPendingDeal(GameWindow.getNewGameSetupOf(owner));

                int fileMode = GameWindow.getNewGameSetupOf(owner).getFileMode();

                if (fileMode == 1) {
                    GameWindow.getGameOf(owner).setPendingDeal(GameWindow.getScoresOf(owner).playDealSound());
                } else if (fileMode == 2) {
                    XMLElement root = GameWindow.readSaveFileOf(owner, deal, false);

                    // If the file could not be read as XML, the setup stays the pending deal and
                    // the game still starts.
                    if (root != null) {
                        try {
                            GameSerializer.load(root, null, null, null);
                        } catch (IllegalArgumentException iae) {
                            JOptionPane.showMessageDialog(GameWindow.getFrameOf(owner),
                                    GameWindow.getResourcesOf(owner).getString("error.load.wrong-version"),
                                    GameWindow.getResourcesOf(owner).getString("error.load.title"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        // The loader leaves the parsed deal in static state, which is read back
                        // right after load.
                        Deal loadedDeal = GameSerializer.getCurrentDeal();

                        GameWindow.getGameOf(owner).setPendingDeal(loadedDeal);
                    }
                }

                // Stored before the game starts, so the snapshot holds the preferences this game
                // began with.
                GameWindow.setSavedXml(owner, GameWindow.getPreferencesOf(owner).toXml());

                GameWindow.getGameOf(owner).runStateMachine();
            }
        }
    }
}
