package jc.io.files.filetagsystem.logic.tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jc.io.files.filetagsystem.logic.domain.Domain;
import jc.io.files.filetagsystem.util.Util;
import jc.lib.lang.thread.event.JcEvent;

/**
 * A named tag that can point to other tags; equality, hashing and order use the name only.
 */
public class FileTag implements Comparable<FileTag> {

	public final JcEvent<FileTag>	EVENT_CHANGE	= new JcEvent<>();

	public final Domain				mDomain;
	public final String				mName;
	private final ArrayList<FileTag>	mTags;
	public boolean					mBold;
	private HashSet<FileTag>		mRelatedTags	= null;

	public FileTag(Domain pDomain, String pLine) {
		this.mDomain = pDomain;
		// The line is the name followed by parent tag names split on '|'; a parent not registered
		// yet gets a stand-in of its name, which the parent's own line replaces in the manager.
		final String[] splits = pLine.split("\\|");
		this.mName = splits[0];
		this.mTags = new ArrayList<>();
		for (int i = 1; i < splits.length; i++) {
			final String tagName = splits[i];
			final FileTag tag = FileTagManager.getTag(tagName);
			this.mTags.add(tag != null ? tag : new FileTag(pDomain, tagName));
		}
		// Registering replaces any earlier tag of the same name in the manager.
		FileTagManager.registerTag(this);
	}

	public void addRelatedStoredTag(FileTag pTag) {
		this.mTags.add(pTag);
		// The cached closure is reset on every registered tag, since tags that reach this one
		// change too.
		resetRelatedFiletags();
		FileTagManager.resetRelatedFileTags();
		this.EVENT_CHANGE.trigger(this);
	}

	public void setTags(ArrayList<FileTag> pTags) {
		this.mTags.clear();
		this.mTags.addAll(pTags);
		resetRelatedFiletags();
		FileTagManager.resetRelatedFileTags();
		this.EVENT_CHANGE.trigger(this);
	}

	public List<FileTag> getTags() {
		return Collections.unmodifiableList(this.mTags);
	}

	@Override
	public int hashCode() {
		return this.mName.hashCode();
	}

	@Override
	public boolean equals(Object pObj) {
		if ((pObj instanceof FileTag) == false) {
			return false;
		}
		return this.mName.equals(((FileTag) pObj).mName);
	}

	@Override
	public int compareTo(FileTag pO) {
		return this.mName.compareTo(pO.mName);
	}

	@Override
	public String toString() {
		return this.mName;
	}

	/**
	 * Example: name "a" with tags b and c gives "a|b|c|", with a trailing separator.
	 */
	public String getSavingLine() {
		final StringBuilder ret = new StringBuilder();
		ret.append(this.mName + Util.ARG_SEPARATOR);
		for (final FileTag tag : getTags()) {
			ret.append(tag + Util.ARG_SEPARATOR);
		}
		return ret.toString();
	}

	public Set<FileTag> getRelatedFileTags() {
		if (this.mRelatedTags == null) {
			this.mRelatedTags = new HashSet<>();
			addRelatedFiletags(this.mRelatedTags);
		}
		return Collections.unmodifiableSet(this.mRelatedTags);
	}

	/**
	 * Collects this tag and all reachable tags, each as registered now (so a stand-in made while
	 * loading leads on to the real tag); the contains check stops cycles from recursing forever.
	 */
	public void addRelatedFiletags(HashSet<FileTag> pRelatedTags) {
		if (pRelatedTags.contains(this))
			return;
		pRelatedTags.add(this);
		for (final FileTag tag : this.mTags) {
			FileTagManager.getTag(tag.mName).addRelatedFiletags(pRelatedTags);
		}
	}

	public void resetRelatedFiletags() {
		this.mRelatedTags = null;
	}

	public boolean matchesRequiredTags(List<FileTag> pTags) {
		if (pTags == null || pTags.size() < 1) {
			return true;
		}
		// Checks direct tags only, not the transitive closure.
		return this.mTags.containsAll(pTags);
	}

}
