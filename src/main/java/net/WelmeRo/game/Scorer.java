/*
 * Shows the end-of-deal score dialog, the tournament winner dialog and a replay confirmation, all
 * as modal JOptionPane dialogs built from localized Resources strings. The static GameSoundPlayer
 * and Settings are shared by every call and must be set through initialize before showScoreDialog
 * or showTournamentResult runs, since both dereference them. showScoreDialog turns the pressed
 * option back into an int code by object identity. Both the score and tournament dialogs call
 * sounds.clear once the dialog has closed.
 */
package net.WelmeRo.game;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jaltara.gui.tools.Resources;

/**
 * The Scorer class centralises various dialogs that depend on the score.
 */
public final class Scorer {

    private Scorer() {
    }

    /**
     * Indexed by contractBid, so it must be 0 to 4; any other value throws
     * ArrayIndexOutOfBoundsException when the message is formatted.
     */
    private static final String[] BID_KEYS = { "bid.pass", "bid.take", "bid.guard", "bid.guardWithout", "bid.guardAgainst" };

    private static GameSoundPlayer sounds;
    private static Settings ruleSettings;

    /**
     * Show a dialog describing the deal results
     *
     * @param contractBid the contract level
     * @return 0 for next deal, 1 for quit, 2 for re-play
     */
    public static int showScoreDialog(Component parentComponent, Resources resources,
            String takerName, int contractBid, boolean isSlamForAnnounced, int score, boolean isSlamMade, boolean isSlamByTaker,
            boolean isReplayable, boolean hasNextDeal) {
        sounds.playScoreSound(score);

        // The sign picks the message before the score is made positive: a score of -3 selects
        // score.lost and is then shown as 3 with the plural suffix s, while a score of 1 gets an
        // empty suffix.
        String message = resources.getString(score >= 0 ? "score.won" : "score.lost");

        score = Math.abs(score);
        message = MessageFormat.format(message, takerName, resources.getString(BID_KEYS[contractBid]), new Integer(score),
                score > 1 ? "s" : "");

        if (isSlamMade) {
            if (isSlamByTaker) {
                if (isSlamForAnnounced) {
                    message += '\n' + resources.getString("score.slam.announced");
                } else {
                    message += '\n' + resources.getString("score.slam");
                }
            } else {
                message += '\n' + resources.getString("score.slam.defense");
            }
        } else if (isSlamForAnnounced) {
            message += '\n' + resources.getString("score.slam.lost");
        } else {
            message += '.';
        }

        JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);

        boolean canReplay;

        // the replay button is not enabled in some situations.
        canReplay = isReplayable && (!ruleSettings.getBooleanProperty("rules.restrictions")
                && ruleSettings.getBooleanProperty("rules.replay-game-allowed"));

        // One slot for the first button, plus one each for replay and cancel; with replay off and
        // a next deal, the array is {next-deal text, cancel text}, so cancel lands at index 1.
        Object[] options = new Object[1 + (canReplay ? 1 : 0) + (hasNextDeal ? 1 : 0)];

        // When no deal follows, the single first button reads as OK, but pressing it still yields
        // result 0.
        String nextDeal = resources.getString(hasNextDeal ? "score.next-deal" : "dialog.ok");
        options[0] = nextDeal;

        // Created even when replay is off, so the identity test below always has an object to
        // compare; when it was never added as an option, the pane's value cannot be it.
        JButton replayButton = new JButton();
        if (canReplay) {
            replayButton.setAction(new ConfirmDialogAction(resources.getString("score.replay-deal"), parentComponent, resources,
                    optionPane, replayButton));
            options[1] = replayButton;
        }

        if (hasNextDeal) {
            options[canReplay ? 2 : 1] = resources.getString("dialog.cancel");
        }

        optionPane.setOptions(options);
        optionPane.setInitialValue(options[0]);

        JDialog dialog = optionPane.createDialog(parentComponent, resources.getString("score.title"));
        // The dialog from createDialog is modal, so this blocks until a button is pressed or the
        // window is closed, and getValue is read only afterwards.
        dialog.show();

        int result;
        Object o;
        // Compared by reference, not equals, because the value is the very option object that was
        // pressed; closing the window leaves a value that matches neither, so it falls through to
        // 1, the same as cancel.
        if ((o = optionPane.getValue()) == nextDeal) {
            result = 0;
        } else if (o == replayButton) {
            result = 2;
        } else {
            result = 1;
        }

        sounds.clear();

        return result;
    }

    /**
     * Show a dialog describing the (possible tied) tournament winner(s).
     *
     * @param parentComponent the parent component.
     * @param resources the resource object
     * @param winnerNames the winner(s)
     */
    public static void showTournamentResult(Component parentComponent, Resources resources, String[] winnerNames) {

        sounds.playSound(13);
        String message;
        int length;

        // One name gives the name followed by the win text; otherwise all but the last name are
        // joined with commas, then come the and-word, the last name and the tied-word, as in A, B
        // and C. An empty array throws, since winnerNames[length - 1] becomes index -1.
        if ((length = winnerNames.length) == 1) {
            message = winnerNames[0] + ' ' + resources.getString("score.tournament.win");
        } else {
            StringBuffer buff = new StringBuffer();

            for (int i = 0; i < length - 1; i++) {
                buff.append(winnerNames[i]);

                // No comma after the second-to-last name, because the and-word follows it.
                if (i != length - 2) {
                    buff.append(", ");
                }
            }

            buff.append(' ').append(resources.getString("score.tournament.tie.and")).append(' ').append(winnerNames[length - 1])
                    .append(' ').append(resources.getString("score.tournament.tie.tied"));

            message = buff.toString();
        }

        JOptionPane.showMessageDialog(parentComponent, message, resources.getString("score.tournament.title"),
                JOptionPane.INFORMATION_MESSAGE);

        sounds.clear();
    }

    /**
     * Ask the user for confirmation before re-playing the current game
     *
     * @param parentComponent the parent component.
     * @return true if OK
     */
    public static boolean confirmReplay(Component parentComponent, Resources resources) {
        final String ok = resources.getString("dialog.ok");
        final String cancel = resources.getString("dialog.cancel");
        String[] options = new String[] { ok, cancel };

        // Cancel is the initial choice; only the OK button at index 0 returns true, while Cancel
        // or closing the dialog returns false.
        int result = JOptionPane.showOptionDialog(parentComponent, resources.getString("score.replay.confirm"),
                resources.getString("score.replay.title"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, cancel);

        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run before the dialogs above, which read these shared static references.
     */
    public static void initialize(GameSoundPlayer sounds, Settings ruleSettings) {
        Scorer.sounds = sounds;
        Scorer.ruleSettings = ruleSettings;
    }
}
