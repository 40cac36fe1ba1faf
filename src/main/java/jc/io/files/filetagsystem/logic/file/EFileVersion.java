/*
 * Names the formats of the saved tag list; resolve maps a list's first line to a format, and
 * getLatestVersion picks the format used for saving.
 */
package jc.io.files.filetagsystem.logic.file;

import jc.lib.lang.variable.JcUArray;

public enum EFileVersion {

	VERSION0		(null)		,
	VERSION1		("version1")		,
	VERSION2		("version2")		,
	;
	
	private final String mFirstLine;
	
	private EFileVersion(String pFirstLine) {
		this.mFirstLine = pFirstLine;
	}
	
	@Override
	public String toString() {
		return this.mFirstLine;
	}

	
	
	public static EFileVersion resolve(String pFirstLine) {
		pFirstLine = pFirstLine.trim().toLowerCase();
		// Only constants with a marker can match, so VERSION0 comes only from the fallback, which
		// covers lists that start straight with a file entry.
		for(EFileVersion fv : JcUArray._reverse(EFileVersion.values())) {
			if(fv.mFirstLine != null && fv.mFirstLine.trim().toLowerCase().equals(pFirstLine))
				return fv;
		}
		// BACKWARD COMPATIBILITY
		return VERSION0;
	}
	
	public static EFileVersion getLatestVersion() {
		EFileVersion[] v = EFileVersion.values();
		return v != null && v.length >= 1 ? v[v.length-1]: null;
	}
}
