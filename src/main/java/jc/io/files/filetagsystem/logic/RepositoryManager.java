package jc.io.files.filetagsystem.logic;

import java.io.File;

import jc.io.files.filetagsystem.logic.domain.DomainManager;
import jc.lib.gui.window.dialog.files.JcFileChooser;
import jc.lib.session.JcSettings;

/** Handles the storage of general purpose variables and central data-storage.<br>
 * Each requesting class gets its own subfolder to store its data there. */
public class RepositoryManager {

	public static final String KEY_DOMAIN_PATH = "DOMAIN_PATH";

	public static JcSettings getSettings(Class<?> pRequestingClass) {
		return new JcSettings(pRequestingClass);
	}

	public static JcSettings getSettings() {
		return getSettings(RepositoryManager.class);
	}

	/** checks if a repository path is already set. if so, checks if it exists. <br>
	 * if either does not exist, prompts the user to select a folder */
	private static File getRepositoryDirectory() {
		final JcSettings s = getSettings();
		// A stored path that no longer exists on disk leads to a new prompt, just like a missing
		// one.
		final String path = s.loadString(KEY_DOMAIN_PATH, null);
		if (path != null) {
			final File storedFile = new File(path);
			if (storedFile.exists())
				return storedFile;
		}

		return getRepositoryDirectory_forceReselect();
	}

	/** prompts the user to select a folder and stores the selection */
	private static File getRepositoryDirectory_forceReselect() {
		final JcSettings s = getSettings();
		final File selPath = JcFileChooser.getDirectory(DomainManager.class, "Select a Location where all the application data shall be stored");
		// A cancelled chooser returns null and leaves the stored path unchanged.
		if (selPath == null)
			return null;
		s.saveString(KEY_DOMAIN_PATH, selPath.toString());
		return selPath;
	}

	/** gets the data directory dedicated to the given class
	 * 
	 * @param pRequestingClass
	 *            the class meant to get its data directory
	 * @return The subfolder of the storage repository dedicated to just the given class. Null if no repository directory has been selected. */
	public static File getDirectoryFor(Class<?> pRequestingClass) {
		final File repoDir = getRepositoryDirectory();
		if (repoDir == null)
			return null;
		// Each class gets a subfolder named by its simple name, so two classes with the same
		// simple name share one folder.
		return new File(repoDir, pRequestingClass.getSimpleName());
	}

}
