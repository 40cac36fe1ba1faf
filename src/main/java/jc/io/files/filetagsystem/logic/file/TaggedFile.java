/*
 * Holds one file path with its tag array, its cached size and last-modified time, and the Domain
 * it belongs to. TaggedFileManager builds instances from saved lines through the package-private
 * constructors, and every constructor ends by handing the new object to FileMetadataLoader.
 * addTag, removeTag and the update methods call the domain's triggerChange. Equality, hashing and
 * ordering use only the file, so two entries for one path with different tags count as the same.
 */
package jc.io.files.filetagsystem.logic.file;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jc.io.files.filetagsystem.logic.domain.Domain;
import jc.io.files.filetagsystem.logic.tag.FileTag;
import jc.io.files.filetagsystem.logic.tag.FileTagManager;
import jc.io.files.filetagsystem.util.FileMetadataLoader;
import jc.lib.Jc;
import jc.lib.container.collection.list.array.JcArrayList;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.lang.JcUObject;
import jc.lib.lang.string.JcUStringBuilder;
import jc.lib.lang.variable.JcUArray;

/** One file who may has a set of tags */
public class TaggedFile implements Comparable<TaggedFile> {

	private final Domain mDomain;
	private final File mFile;
	private FileTag[] mTags;
	private Long mFileSize=null, mLastModifiedMs=null;
	
	/**
	 * Parses a version-0 line "path|tag|tag|": split drops the trailing empty field, so
	 * "a.txt|music|" gives ["a.txt","music"]. Empty names are skipped, and an unregistered name
	 * shows an error dialog and is left out.
	 */
	TaggedFile(Domain pDomain, String pLine) {
		this.mDomain = pDomain;
		String splits[] = pLine.split("\\|");
		this.mFile = new File(splits[0]);
		JcArrayList<FileTag> tags = new JcArrayList<>(splits.length);
		for (int i = 1; i < splits.length; i++) {
			String tagName = splits[i];
			FileTag tag = FileTagManager.getTag(tagName);
			if(Jc.isValid(tagName)) {
				if(tag == null)
					JcUDialog.showError(null, "Error: Tag '"+tagName+"' set, but not registered.");
				else 
					tags.addItem(tag);
			}
		}
		this.mTags = tags.toArray(FileTag.class);
		FileMetadataLoader.loadFileMetadata(this);
	}

	public TaggedFile(Domain pDomain, File pFile, TreeSet<FileTag> pTags) {
		this.mDomain = pDomain;
		this.mFile = pFile;
		// The array takes the iteration order of the TreeSet, so the tags start out sorted.
		this.mTags = new JcArrayList<>(pTags).toArray(FileTag.class);
		FileMetadataLoader.loadFileMetadata(this);
	}

	TaggedFile(Domain pDomain, String pFileName, String pFileSize, FileTag[] pTags) {
		this.mDomain = pDomain;
		this.mFile = new File(pFileName);
		// The "-1" marker written for an unknown size is read back as null. Any other non-numeric
		// text makes Long.valueOf throw NumberFormatException.
		this.mFileSize = pFileSize.equals(TaggedFileManager.NULL_FILESIZE_STRING) ? null : Long.valueOf(pFileSize);
		this.mTags = pTags;
		FileMetadataLoader.loadFileMetadata(this);
	}

	TaggedFile(Domain pDomain, String pFileName, String pFileSize, String pLastModifiedMs, FileTag[] pTags) {
		this.mDomain = pDomain;
		this.mFile = new File(pFileName);
		this.mFileSize = pFileSize.equals(TaggedFileManager.NULL_FILESIZE_STRING) ? null : Long.valueOf(pFileSize);
		// The last-modified time uses the same "-1" marker as the size.
		this.mLastModifiedMs = pLastModifiedMs.equals(TaggedFileManager.NULL_FILESIZE_STRING) ? null : Long.valueOf(pLastModifiedMs);
		this.mTags = pTags;
		FileMetadataLoader.loadFileMetadata(this);
	}
	
	public File getFile() {
		return this.mFile;
	}
	public FileTag[] getTags() {
		return JcUArray._copy(this.mTags);
	}
	public boolean updateFileSize() {
		if(this.mFile == null || !this.mFile.exists()) return false;
		long fileSize = this.mFile.length();
		// The call returns false without notifying the domain when the file is missing or its
		// length equals the cached size. It returns true and notifies the domain when no size was
		// cached or the length changed.
		if(this.mFileSize != null && this.mFileSize == fileSize) return false;
		this.mFileSize = fileSize;
		this.mDomain.triggerChange();
		return true;
	}

	public long getFileSize() {
		// An unknown size comes back as -1, which the savers write out as the text "-1".
		if(this.mFileSize == null) return TaggedFileManager.NULL_VALUE;
		return this.mFileSize;
	}

	public boolean updateLastModifiedMs() {
		if(this.mFile == null || !this.mFile.exists()) return false;
		long lastModified = this.mFile.lastModified();
		if(this.mLastModifiedMs != null && this.mLastModifiedMs == lastModified) return false;
		this.mLastModifiedMs = lastModified;
		this.mDomain.triggerChange();
		return true;
	}

	public long getLastModifiedMs() {
		if(this.mLastModifiedMs == null) return TaggedFileManager.NULL_VALUE;
		return this.mLastModifiedMs;
	}
	
	@Override
	public String toString() {
		// Integer division rounds down, so 5,000,000 bytes shows as 4 MB and anything under 1 MiB
		// shows as 0 MB.
		String size = mFileSize == null ? "[ NL ]" : "["+(mFileSize/1024/1024)+" MB]";
		return mFile.toString() +" "+size+" ("+JcUStringBuilder.buildFromArray(", ", mTags)+")";
	}
	
	@Override
	public boolean equals(Object pObj) {
		if(!(pObj instanceof TaggedFile)) return false;
		TaggedFile ft = (TaggedFile) pObj;
		return JcUObject._equals(this.mFile, ft.mFile);
	}
	
	@Override
	public int hashCode() {
		return this.mFile.hashCode();
	}

	@Override
	public int compareTo(TaggedFile pO) {
		return this.mFile.compareTo(pO.mFile);
	}
	
	public String getSavingLine() {
		final StringBuilder ret = new StringBuilder();
		// The version-0 form writes the path as the File holds it, where versions 1 and 2 write
		// the absolute path. Every field ends with "|".
		ret.append(mFile.toString()+"|");
		for(FileTag tag : getTags())
			ret.append(tag+"|");
		return ret.toString();
	}
	
	public Set<FileTag> getRelatedFileTags() {
		return FileTagManager.getRelatedFileTags(this.mTags);
	}
	
	public void addTag(FileTag pTag) {
		JcArrayList<FileTag> nal = new JcArrayList<>(mTags);
		nal.addItemUnique(pTag);
		FileTag[] tags = nal.toArray(FileTag.class);
		// Re-sorting keeps the array in natural tag order. removeTag needs no sort because a
		// removal keeps the order.
		sortTags(tags);
		this.mTags = tags;
		this.mDomain.triggerChange();
	}
	public void removeTag(FileTag pTag) {
		JcArrayList<FileTag> nal = new JcArrayList<>(mTags);
		nal.removeItem(pTag);
		this.mTags = nal.toArray(FileTag.class);
		this.mDomain.triggerChange();
	}
	public void removeTags() {
		this.mTags = new FileTag[0];
	}
	public void addTags(Collection<FileTag> pTags) {
		JcArrayList<FileTag> nal = new JcArrayList<>(mTags);
		nal.addItemsUnique(pTags);
		this.mTags = nal.toArray(FileTag.class);
	}

	public void setTags(Collection<FileTag> pTags) {
		removeTags();
		addTags(pTags);
	}
	
	public boolean matchesRequiredTags(List<FileTag> pTags) {
		if(pTags == null || pTags.size() < 1)
			return true;
		// Every required tag must be in the set FileTagManager relates to this file's tags. A null
		// or empty requirement matches any file.
		return getRelatedFileTags().containsAll(pTags);
	}

	/**
	 * Sorts in place without triggerChange and returns the tag count, or 0 when there are no tags.
	 */
	public int sortTagsSilently() {
		if(mTags == null || mTags.length < 1) return 0;
		// Silently
		sortTags(this.mTags);
		return this.mTags.length;
	}

	private static void sortTags(FileTag[] pTags) {
		Arrays.sort(pTags);
	}
	

	
	
	
	
	
}
