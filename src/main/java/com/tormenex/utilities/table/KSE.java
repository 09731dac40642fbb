/*
 * Collects the shared settings, the splash screen (null when none is shown) and the first
 * command-line argument as a file (null without arguments). It queues StartupRunner with them on
 * the event dispatch thread, so main returns at once. The application name comes from the package
 * resource bundle.
 */
package com.tormenex.utilities.table;

import com.tormenex.utilities.kse.settings.Settings;

import java.awt.SplashScreen;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * The program's start: runs the start-up on the Swing thread, with the file named on the command line.
 */
public class KSE {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.utilities.table.resources");

	public static void main(String[] args) {
		Settings settings = Settings.getInstance();
		SplashScreen splash = SplashScreen.getSplashScreen();
		File inputFile = args.length > 0 ? new File(args[0]) : null;
		SwingUtilities.invokeLater(new StartupRunner(settings, splash, inputFile));
	}

	public static String getApplicationName() {
		return bundle.getString("application.name");
	}
}
