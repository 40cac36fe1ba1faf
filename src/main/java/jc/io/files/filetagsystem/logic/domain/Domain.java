/*
 * A named domain of tags and tagged files, persisted as a ".dom" file with one line per tag and a
 * ".list" file written through TaggedFileManager. Both collections load lazily on the first
 * getTags or getFiles call. The add and remove methods touch the fields directly, so the matching
 * getter has to run first. Every change goes through triggerChange, which fires EVENT_CHANGED and
 * triggers mSaver to run save, unless events are turned off with setTriggerEvents.
 */
package jc.io.files.filetagsystem.logic.domain;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jc.io.files.filetagsystem.logic.file.TaggedFile;
import jc.io.files.filetagsystem.logic.file.TaggedFileManager;
import jc.io.files.filetagsystem.logic.tag.FileTag;
import jc.lib.lang.JcUFile;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.thread.JcDelayedActor3;
import jc.lib.lang.thread.event.JcEvent;

public class Domain {

	public final JcEvent<Domain> EVENT_CHANGED = new JcEvent<>();

	/**
	 * Runs save when triggered by triggerChange; dispose stops it.
	 */
	private final JcDelayedActor3 mSaver = new JcDelayedActor3(1500, false, () -> this.save());

	private final String mName;
	private final File mDomainFile;
	private final File mItemsFile;

	/**
	 * Null until getTags runs; as a TreeSet, tags that compare equal are kept only once.
	 */
	private TreeSet<FileTag> mTags;
	/**
	 * Null until getFiles runs.
	 */
	private ArrayList<TaggedFile> mFiles;

	/**
	 * While false, changes neither notify listeners nor schedule a save.
	 */
	private boolean mTriggerEvents = true;

	Domain(File pDomainFile) {
		this( JcUString._left(pDomainFile.getName(), DomainManager.DomainFileTypes.DOMAIN.FileExtension));
	}

	public Domain(String pName) {
		this.mName = pName;
		// If getDomainPath returns null, because no repository was chosen, these resolve as
		// relative paths against the working directory.
		this.mDomainFile = new File(DomainManager.getDomainPath(), this.mName + DomainManager.DomainFileTypes.DOMAIN.FileExtension);
		this.mItemsFile = new File(DomainManager.getDomainPath(), this.mName + DomainManager.DomainFileTypes.LIST.FileExtension);
	}

	public void dispose() {
		this.mSaver.stop();
	}

	public String getName() {
		return this.mName;
	}

	public Set<FileTag> getTags() {
		// Tags load lazily on first call, one tag per line of the ".dom" file; a read failure
		// leaves them unloaded and throws, so no save writes a partial or empty set over the file.
		if (this.mTags == null) {
			this.mTags = new TreeSet<>();
			if (this.mDomainFile.exists()) {
				try {
					List<String> lines = Files.readAllLines(this.mDomainFile.toPath());
					for (String line : lines) {
						FileTag t = new FileTag(this, line);
						// Every loaded tag forwards its own change events to triggerChange, so
						// editing a tag schedules a save.
						t.EVENT_CHANGE.addListener((s) -> this.triggerChange());
						this.mTags.add(t);
					}
				} catch (IOException e) {
					this.mTags = null;
					throw new UncheckedIOException("Could not read " + this.mDomainFile, e);
				}
			}
		}
		// Read-only view, so callers have to use addTag and removeTag, which fire the change
		// event.
		return Collections.unmodifiableSet(this.mTags);
	}

	public List<TaggedFile> getFiles() {
		if (this.mFiles == null) {
			try {
				// A read failure leaves the files unloaded and throws, so no save writes an empty
				// list over the ".list" file.
				this.mFiles = TaggedFileManager.loadFileTags(this, this.mItemsFile);
				// Sorted only at load time; addFile appends to the end without re-sorting.
				Collections.sort(this.mFiles);
			} catch (IOException e) {
				throw new UncheckedIOException("Could not read " + this.mItemsFile, e);
			}
		}
		return Collections.unmodifiableList(this.mFiles);
	}

	public void save() {
		try {
			{//Tags
				final File domainFile = this.getDomainFile(DomainManager.DomainFileTypes.DOMAIN);
				// Tags never loaded are loaded first, so a read failure stops the save before the
				// file is opened.
				final Set<FileTag> tags = this.getTags();
				try (final BufferedOutputStream bos = JcUFile.newBOS(domainFile)) {
					for (final FileTag tag : tags)
						bos.write((tag.getSavingLine() + "\n").getBytes(StandardCharsets.UTF_8));
				}
				System.out.println("Domain tags saved."); 
			}
			{// Files
				final File fileTagsFile = this.getDomainFile(DomainManager.DomainFileTypes.LIST);
				// Loads the file list if it was not yet, before the file is opened.
				final List<TaggedFile> files = this.getFiles();
				try (final BufferedOutputStream bos = JcUFile.newBOS(fileTagsFile)) {
					TaggedFileManager.saveToFile(bos, files);
				}
				System.out.println("Domain files saved."); 
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public File getDomainFile(DomainManager.DomainFileTypes pFileType) {		
		final File home = DomainManager.getDomainPath();
		// Recomputed from the current domain path on each call and made absolute, unlike the paths
		// fixed in the constructor.
		return new File(home, this.mName + pFileType.FileExtension).getAbsoluteFile();
	}

	public boolean alreadyExists() {
		// Existence is judged by the ".dom" file alone.
		return this.getDomainFile(DomainManager.DomainFileTypes.DOMAIN).exists();
	}

	@Override
	public String toString() {
		return this.mName;
	}

	public void addTag(String pTag) {
		final FileTag t = new FileTag(this, pTag);
		t.EVENT_CHANGE.addListener((s) -> this.triggerChange());
		// Tags added here always start bold.
		t.mBold = true;
		// Requires that getTags has already run, since mTags is only created there.
		this.mTags.add(t);
		this.triggerChange();
	}

	public void removeTag(FileTag pTag) {
		this.mTags.remove(pTag);
		this.triggerChange();
	}

	public void addFile(TaggedFile pFileTag) {
		// Requires that getFiles has already run, since mFiles is only created there.
		this.mFiles.add(pFileTag);
		this.triggerChange();
	}

	public void removeFiles(List<TaggedFile> pItems) {
		this.mFiles.removeAll(pItems);
		this.triggerChange();
	}

	public void removeFile(TaggedFile pFile) {
		this.mFiles.remove(pFile);
		this.triggerChange();
	}

	public void triggerChange() {
		if (!this.mTriggerEvents)
			return;
		this.EVENT_CHANGED.trigger(this);
		this.mSaver.trigger();
	}

	public List<TaggedFile> getMatchingFiles(List<FileTag> pSelectedTags) {
		final List<TaggedFile> files = this.getFiles();

		// A null or empty selection returns every file; otherwise a file is kept only if
		// matchesRequiredTags accepts the whole list.
		if (pSelectedTags != null && pSelectedTags.size() >= 1) {
			// The capacity is only a starting guess; for 100 files it starts at 25 and grows as
			// needed.
			final ArrayList<TaggedFile> ret = new ArrayList<>(files.size() / 4);
			for (final TaggedFile tf : files)
				if (tf.matchesRequiredTags(pSelectedTags))
					ret.add(tf);
			return ret;
		}
		// This is the unmodifiable list from getFiles, not a copy.
		return files;
	}

	public List<TaggedFile> getMatchingFiles(FileTag pSelectedTag) {
		final ArrayList<FileTag> list = new ArrayList<>(1);
		list.add(pSelectedTag);
		return this.getMatchingFiles(list);
	}

	/** @param pTag
	 * @return The number of files that have been tagged with the given tag. */
	public long countTaggedFiles(FileTag pTag) {
		// Linear in the number of files, and it loads the file list if it was not loaded yet.
		long hits = 0;
		for (final TaggedFile f : this.getFiles())
			if (f.getRelatedFileTags().contains(pTag))
				hits += 1;
		return hits;
	}

	public void setTriggerEvents(boolean pTriggerEvents) {
		this.mTriggerEvents = pTriggerEvents;
	}

	public boolean canTriggerEvents() {
		return this.mTriggerEvents;
	}

}
