/*
 * Static helper for the save and load file dialogs and their error messages; init must run first.
 * prepareSave and prepareLoad each clear the ready flag, run a dialog, and set ready and file only
 * on success, so callers check isReady before using getFile. One FileDialog is created on first
 * use and shared, and the last chosen folder is stored in "save.directory" as the next default.
 */
package net.WelmeRo.game;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import jaltara.gui.tools.Resources;

public final class SaveGameDialogs {

    /**
     * Created on first use with the owner from init and reused for both saving and loading.
     */
    private static FileDialog dialog;

    /**
     * Cleared at the start of each prepare call and set only after success; when it is false, file
     * may still hold a value from an earlier call.
     */
    private static boolean ready;
    private static File file;

    private static String appTitle;
    private static Resources resources;
    private static Settings settings;
    private static Frame owner;

    public static void init(String appTitle_,
        Resources resources_, Settings settings_, Frame owner_) {

        appTitle = appTitle_;
        resources = resources_;
        settings = settings_;
        owner = owner_;
    }

    /**
     * Shows the dialog when there is no file yet or force is true; otherwise the given file is
     * reused. An existing file at the chosen path is deleted before the caller writes, and failing
     * to delete it leaves ready false.
     */
    public static void prepareSave(File file_, boolean force, Component c) {
        ready = false;

        if ((file_ == null) || force) { // On actionne la boîte de dialogue.
            FileDialog fd = getDialog();

            fd.setTitle(resources.getString("save.title"));
            fd.setMode(FileDialog.SAVE);
            fd.setDirectory(settings.getProperty("save.directory"));
            fd.show();

            String filename = fd.getFile();

            if (filename == null) // --> Annulé.
                return;

            // En fait, ce n'est sans doute pas la peine de supprimer son
            // extension ! On s'assure de suppprimer tous les points.

            int suffixLen = ".WelmeRo".length();

            // A name ending in the suffix in any letter case loses it first, so an upper-case
            // variant does not end up with the suffix twice.
            if ((filename.length() >= suffixLen)
                && (filename.substring(filename.length() - suffixLen).compareToIgnoreCase(
                ".WelmeRo") == 0))
                filename = filename.substring(0, filename.length() - suffixLen);
            // After the strip this is true only when the suffix appeared twice, as in "x" plus the
            // suffix twice, which keeps one copy. Otherwise trailing dots are dropped and the
            // exact suffix is appended, so both "game." and "game" become "game" with the suffix.
            if (!filename.endsWith(".WelmeRo")) {

                while (filename.endsWith("."))
                    filename = filename.substring(0, filename.length() - 1);
                filename += ".WelmeRo";
            }

            String folder = fd.getDirectory();

            settings.setProperty("save.directory", folder);
            file = new File(folder, filename);
        }
        else
            file = file_;

        if (file.exists()) {
            // On va supprimer le fichier...

            if (_delete_(file) == false) {
                showError("error.save.title",
                    "error.save.unable-to-delete",
                    file.getAbsolutePath(), c);
                return;
            }
        }

        ready = true;
    }

    /**
     * Succeeds only when the selected file exists; a missing file shows an error and leaves ready
     * false.
     */
    public static void prepareLoad(Component c) {
        ready = false;

        FileDialog fd = getDialog();
        fd.setTitle(resources.getString("load.title"));
        fd.setMode(FileDialog.LOAD);
        fd.setDirectory(settings.getProperty("save.directory"));
        fd.show();

        String filename = fd.getFile();

        if (filename == null) // --> Annulé.
            return;

        String folder = fd.getDirectory();

        settings.setProperty("save.directory", folder);
        file = new File(folder, filename);

        if (!file.exists())
            showError("error.load.title",
                "error.load.inexistant-file",
                file.getAbsolutePath(), c);
        else
            ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    public static File getFile() {
        return file;
    }

    /**
     * gameType is put straight in front of the resource keys with no separator, so an empty string
     * uses "save.ask.question". The JOptionPane result is YES, NO or CANCEL, or CLOSED when the
     * dialog is dismissed.
     */
    public static int askSave(String gameType, Component c) {
        return JOptionPane.showConfirmDialog(c,
            resources.getString(gameType + "save.ask.question"),
            resources.getString(gameType + "save.ask.title"),
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    public static void showSaveError(String filename, Component c) {
        showError("error.save.title", "error.save.unable-to-save",
            filename, c);
    }

    public static void showLoadError(String filename, Component c) {
        showError("error.load.title", "error.load.unable-to-load",
            filename, c);
    }

    private SaveGameDialogs() {
    }

    private static FileDialog getDialog() {
        if (dialog == null) {
            dialog = new FileDialog(owner);
            dialog.setFilenameFilter(new SaveFileFilter());
        }

        return dialog;
    }

    /**
     * The filename fills the {0} placeholder of the message pattern, and the title is prefixed
     * with "appTitle - " when init set an application title.
     */
    private static void showError(String aTitle, String aText, String filename,
        Component c) {
        String title = resources.getString(aTitle);
        String text = MessageFormat.format(resources.getString(aText),
            new Object[]{filename});

        if (appTitle != null)
            title = appTitle + " - " + title;
        JOptionPane.showMessageDialog(c, text, title,
            JOptionPane.ERROR_MESSAGE);
    }

    // La méthode delete() déclenche une SecurityException si l'application
    // n'a pas l'autorisation d'écrire dans le système de fichiers local.
    private static boolean _delete_(File file) {
        try {
            return file.delete();
        }
        catch (SecurityException se) {
            return false;
        }
    }
}
