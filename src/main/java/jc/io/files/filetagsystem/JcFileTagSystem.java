/*
 * Starts the program: loading the class runs the static block, then main constructs the class,
 * whose constructor opens the main window.
 */
package jc.io.files.filetagsystem;

import jc.io.files.filetagsystem.gui.MainWindow;
import jc.lib.gui.util.JcUGui;
import jc.lib.io.files.smallupdater.JcSmallUpdateChecker;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;

@JcAppInfo (aTitle = "JC FileTag System", bVMjr = 2, cVMnr = 4, dVSec = 24, eVState = JcEAppReleaseState.STABLE_RELEASE, fRelYr = 2024, gRelMth = 5, hRelDy = 27)
public class JcFileTagSystem {

	static {
		// Runs once when the class loads, before main, so the look and feel is set before the
		// first window is built.
		JcUGui.setSystemLookAndFeel();
		JcUApp.init();
		JcSmallUpdateChecker.checkForUpdate();
	}

	public static void main (String[] pArgs) {
		new JcFileTagSystem();
	}

	public JcFileTagSystem () {
		new MainWindow();
	}

}
