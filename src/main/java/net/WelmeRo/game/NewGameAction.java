/*
 * Runs the new-game flow: NewGameDialog edits the shared new-game setup, then a duplicate or
 * free-game dialog completes it, depending on its mode. Once that second dialog is confirmed, the
 * bid rules are copied from preferences into the setup, levels are applied, and the game starts
 * from the setup, and the file mode may set its pending deal. A snapshot of the preferences XML is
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

import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.GameSerializer;
import net.WelmeRo.dialogs.newgame.DuplicateDialog;
import net.WelmeRo.dialogs.newgame.NewFreeGameDialog;
import net.WelmeRo.dialogs.newgame.NewGameDialog;
import net.n3.nanoxml.XMLElement;

import jaltara.gui.tools.jgoodies.AbstractDialog;

final class NewGameAction extends AbstractAction {
    private final GamePanel2 owner;

    private Action action;
    private Frame frame;

    public NewGameAction(GamePanel2 owner, Action action, Frame frame) {
        super("new");

        this.owner = owner;
        this.frame = frame;
        this.action = action;
    }

    public final void actionPerformed(ActionEvent e) {
        AbstractDialog dialog = new NewGameDialog(frame, GamePanel2.getResourcesOf(owner), GamePanel2.getPreferencesOf(owner),
                GamePanel2.getNewGameSetupOf(owner), action, GamePanel2.getResourcePrefixOf(owner));
        dialog.open();
        boolean validateDialog = false;
        File deal = null;

        // Every later step reads the setup this dialog just edited, so nothing runs if it was
        // cancelled.
        if (!dialog.hasBeenCanceled()) {
            if (GamePanel2.getNewGameSetupOf(owner).getKind() == 2) {
                // duplicate mode
                DuplicateDialog duplicateDialog = new DuplicateDialog(GamePanel2.getFrameOf(owner), GamePanel2.getResourcesOf(owner),
                        GamePanel2.getScoresOf(owner), GamePanel2.getNewGameSetupOf(owner));
                duplicateDialog.open();
                validateDialog = !duplicateDialog.hasBeenCanceled();

                if (GamePanel2.getNewGameSetupOf(owner).getFirstDealType() == 2) {
                    // The duplicate dialog exposes the chosen file through a static getter, not
                    // through the instance.
                    deal = DuplicateDialog.getSelectedFile();
                }
            } else {
                NewFreeGameDialog newFreeGameDialog = new NewFreeGameDialog(GamePanel2.getFrameOf(owner), GamePanel2.getScoresOf(owner),
                        null, GamePanel2.getNewGameSetupOf(owner), GamePanel2.getResourcesOf(owner));
                newFreeGameDialog.open();
                validateDialog = !newFreeGameDialog.hasBeenCanceled();

                if (GamePanel2.getNewGameSetupOf(owner).getFirstDealType() == 2) {
                    // the user chose to load a deal from a file
                    deal = newFreeGameDialog.getFile();
                }
            }

            if (validateDialog) {
                // create the pending deal
                GamePanel2.getNewGameSetupOf(owner).setDuplicateMinimumBid(
                        GamePanel2.getPreferencesOf(owner).getBooleanProperty("rules.duplicate.is-minimum-bid"));
                GamePanel2.getNewGameSetupOf(owner).setDuplicateBid(
                        GamePanel2.getPreferencesOf(owner).getProperty("rules.duplicate.bid"));
                GamePanel2.getNewGameSetupOf(owner).setFreeMinimumBid(
                        GamePanel2.getPreferencesOf(owner).getBooleanProperty("rules.free-deals.is-minimum-bid"));
                GamePanel2.getNewGameSetupOf(owner).setFreeBid(GamePanel2.getPreferencesOf(owner).getProperty("rules.free-deals.bid"));

                GamePanel2.applyLevels(owner);

                // The game starts from the setup first; file modes 1 and 2 then set the pending
                // deal, and any other mode deals at random.
                GamePanel2.getGameOf(owner).startGame(GamePanel2.getNewGameSetupOf(owner));

                int fileMode = GamePanel2.getNewGameSetupOf(owner).getFirstDealType();

                if (fileMode == 1) {
                    GamePanel2.getGameOf(owner).setPendingDeal(GamePanel2.getScoresOf(owner).getDeal());
                } else if (fileMode == 2) {
                    XMLElement root = GamePanel2.readSaveFileOf(owner, deal, false);

                    // If the file could not be read as XML, the setup stays the pending deal and
                    // the game still starts.
                    if (root != null) {
                        try {
                            GameSerializer.load(root, null, null, null);
                        } catch (IllegalArgumentException iae) {
                            JOptionPane.showMessageDialog(GamePanel2.getFrameOf(owner),
                                    GamePanel2.getResourcesOf(owner).getString("error.load.wrong-version"),
                                    GamePanel2.getResourcesOf(owner).getString("error.load.title"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        // The loader leaves the parsed deal in static state, which is read back
                        // right after load.
                        Deal loadedDeal = GameSerializer.getCurrentDeal();

                        GamePanel2.getGameOf(owner).setPendingDeal(loadedDeal);
                    }
                }

                // Stored before the game starts, so the snapshot holds the preferences this game
                // began with.
                GamePanel2.setSavedXml(owner, GamePanel2.getPreferencesOf(owner).toXml());

                GamePanel2.getGameOf(owner).runStateMachine();
            }
        }
    }
}
