package jc.lib.gui.window.dialog.files;

import java.io.File;

import javax.swing.JFileChooser;

import jc.lib.session.JcSettings;

/** Directory choosers that start in the folder last chosen for the requesting class. */
public class JcFileChooser {

	public static File getDirectory(Class<?> pRequester) {
		return getDirectory(pRequester, "Select a directory");
	}

	/** @return the chosen folder (absolute), null on cancel */
	public static File getDirectory(Class<?> pRequester, String pTitle) {
		// All requesters share this class's settings, keyed by the requester's class name.
		final JcSettings settings = new JcSettings(JcFileChooser.class);
		// A null start folder opens the chooser at the user's default folder.
		final JFileChooser chooser = new JFileChooser(settings.loadString(pRequester.getName(), null));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(pTitle);
		if (chooser.showDialog(null, "Select") != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
			return null;
		final File dir = chooser.getSelectedFile().getAbsoluteFile();
		// Stored only on approval, so cancelling keeps the last folder.
		settings.saveString(pRequester.getName(), dir.getPath());
		return dir;
	}

}
