/*
 * Lets file dialogs show only names ending in the save suffix, compared case-sensitively.
 */
package net.WelmeRo.game;

import java.io.File;
import java.io.FilenameFilter;

final class SaveFileFilter implements FilenameFilter {
    public final boolean accept(File directory, String name) {
        return name.endsWith(".WelmeRo");
    }
}
