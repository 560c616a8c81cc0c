/*
 * Background task that fetches the latest version information, records when the check happened,
 * and then either stores a newer version and shows the update dialog, or clears the stored
 * latest-version data. The static getters expose a checker's frame, resources and settings; the
 * checker itself is what the task queued with invokeLater receives.
 */
package net.WelmeRo.update;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;

final class UpdateChecker implements Runnable {
    private final Resources resources;
    private final Frame frame;
    private final Settings properties;
    UpdateChecker(Settings settings, Frame parentFrame, Resources res) {
        properties = settings;
        frame = parentFrame;
        resources = res;
    }
    public final void
    run() {
        VersionInfo info;
        info = new UpdateFetcher().fetchVersion(properties);
        // A null result records nothing, not even the check date, so the date of the last
        // successful check stays shown.
        if (info != null) {
            NewVersionDialog.recordCheckDate(properties);
            // Only a strictly newer fetched number is stored; an equal or older one clears the
            // stored data. invokeLater moves the dialog onto the Swing event thread.
            if (NewVersionDialog.compareVersions(properties.getProperty("version.number"),
            info.getNumber()) < 0) {
                NewVersionDialog.storeLatestVersion(info, properties);
                SwingUtilities.invokeLater(new ShowUpdateDialogTask(this));
            } else
                NewVersionDialog.resetLatestVersion(properties);
        }
    }

    static Frame
    getFrame(UpdateChecker checker) {
        return checker.frame;
    }

    static Resources
    getResources(UpdateChecker checker) {
        return checker.resources;
    }

    static Settings
    getProperties(UpdateChecker checker) {
        return checker.properties;
    }
}
