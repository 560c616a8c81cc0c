/*
 * Starts the application: warns about an old Java version, sets the macOS application menu name
 * and opens the main frame.
 */
package net.WelmeRo;

import java.io.File;

import net.WelmeRo.game.MainFrame;

/**
 * Entry point.
 */
public final class Main {

	private Main() {
    }


    public static void main(String[] args) {
   		String version = System.getProperty("java.version");
        // The comparison is on strings, so "1.4.1" sorts before "1.4.2" and prints the warning.
        if (version.compareTo("1.4.2") < 0) {
            System.err.println("WARNING: Swing must be run with a "
                               + "1.4.2 or higher version VM!!!");
        }

		// set the name of the application menu item
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "WelmeRo");

		// get a filename
		File file = null;
		// With no argument the file stays null, and the frame opens without a saved game.
		if (args.length > 0)
			file = new File(args[0]);

		new MainFrame(file);
    }
}
