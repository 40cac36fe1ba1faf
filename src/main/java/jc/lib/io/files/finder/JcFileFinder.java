package jc.lib.io.files.finder;

import java.io.File;
import java.nio.file.Files;

import jc.lib.container.collection.list.array.JcArrayList;

public class JcFileFinder {

	/**
	 * @return the regular files in the folder (absolute paths), those of its sub folders too when pRecursive.
	 *         Folders that can't be listed are skipped, linked folders are not entered.
	 */
	public static JcArrayList<File> findInDir(File pDir, boolean pRecursive) {
		final JcArrayList<File> ret = new JcArrayList<>();
		// Made absolute once here; children of an absolute folder are absolute too.
		findInDir(pDir.getAbsoluteFile(), pRecursive, ret);
		return ret;
	}

	private static void findInDir(File pDir, boolean pRecursive, JcArrayList<File> pFiles) {
		final File[] files = pDir.listFiles();
		// listFiles gives null when pDir is no folder or can't be read.
		if (files == null)
			return;
		for (final File f : files) {
			// isFile follows links, so a link to a regular file counts as a file.
			if (f.isFile())
				pFiles.addItem(f);
			else if (pRecursive && f.isDirectory() && !Files.isSymbolicLink(f.toPath()))
				findInDir(f, true, pFiles);
		}
	}

}
