/*
 * Keeps one global map from tag name to FileTag, which each FileTag fills by registering itself,
 * and resolves names to the registered tags. Both getRelatedFileTags overloads merge the reachable
 * tags of each given tag into one set.
 */
package jc.io.files.filetagsystem.logic.tag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

import jc.lib.Jc;
import jc.lib.gui.window.dialog.JcUDialog;

public class FileTagManager {

	private static final HashMap<String, FileTag> mString2Tag = new HashMap<>();

	public static void registerTag(FileTag pTag) {
		// A tag with a name already present replaces the earlier one.
		mString2Tag.put(pTag.mName, pTag);
	}

	public static FileTag getTag(String pName) {
		return mString2Tag.get(pName);
	}

	/** Drops the cached related tags of every registered tag, after a change to any of them. */
	public static void resetRelatedFileTags() {
		for (final FileTag t : mString2Tag.values())
			t.resetRelatedFiletags();
	}

	public static HashSet<FileTag> getRelatedFileTags(TreeSet<FileTag> pTags) {
		final HashSet<FileTag> ret = new HashSet<>();
		for (final FileTag t : pTags) {
			// One shared set across all tags, so a tag reached from several starting tags is
			// walked only once.
			t.addRelatedFiletags(ret);
		}
		return ret;
	}

	public static HashSet<FileTag> getRelatedFileTags(FileTag[] pTags) {
		final HashSet<FileTag> ret = new HashSet<>();
		for (final FileTag t : pTags) {
			t.addRelatedFiletags(ret);
		}
		return ret;
	}

	/**
	 * Unregistered names and names that Jc.isValid rejects leave trailing nulls. For example,
	 * ["f", "a", "zz"] from index 1, with "zz" unregistered, gives [a, null]. Null input or an
	 * empty array returns null.
	 */
	public static FileTag[] convertAndWarn(String[] pTagNames, int pStartIndex) {
		if (pTagNames == null || pTagNames.length < 1)
			return null;

		final int len = pTagNames.length - pStartIndex;
		final FileTag[] ret = new FileTag[len];
		int insertIndex = 0;

		for (int i = pStartIndex; i < pTagNames.length; i++) {
			final String tagName = pTagNames[i];
			if (Jc.isValid(tagName)) {
				final FileTag tag = FileTagManager.getTag(tagName);
				if (tag == null) {
					JcUDialog.showError_noRepeat(null, "Error: Tag '" + tagName + "' set, but not registered.");
				} else {
					ret[insertIndex++] = tag;
				}
			}
		}
		return ret;
	}

}
