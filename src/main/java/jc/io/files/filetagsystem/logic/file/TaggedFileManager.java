/*
 * Reads and writes the list of tagged files as UTF-8 text, one "|"-separated line per file.
 * saveToFile always writes the latest EFileVersion: a marker line, then one line per file.
 * loadFileTags reads the first line to pick a parser. A first line without a known marker makes
 * the whole list, first line included, parse as version 0. Each public path prints its item count
 * and elapsed time from a finally block, so the timing shows even when reading or writing fails.
 */
package jc.io.files.filetagsystem.logic.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jc.io.files.filetagsystem.logic.domain.Domain;
import jc.io.files.filetagsystem.logic.tag.FileTag;
import jc.io.files.filetagsystem.logic.tag.FileTagManager;
import jc.lib.Jc;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;

/** Loads TaggedFiles from a file and saves them to a file. 
 * Depending on version it adds other informations too.
 */
public class TaggedFileManager {

	
	private static final Charset FILE_ENCODING = StandardCharsets.UTF_8;

	/**
	 * Getters return -1 for an unknown size or timestamp. Written as text, that becomes "-1",
	 * which the loaders match against NULL_FILESIZE_STRING to restore null.
	 */
	public static final int NULL_VALUE = -1;
	public static final String NULL_FILESIZE_STRING = "-1";

	public static void resetRelations() {
	}

	private static void writeLine(OutputStream pFOS, String pLine) throws IOException {
		// Each entry ends with "\n", which Files.readAllLines splits on again when loading.
		pFOS.write((pLine+"\n").getBytes(FILE_ENCODING));
	}
	
	/**
	 * The stream is written but not closed here, so the caller owns it.
	 */
	public static void saveToFile(OutputStream pFOS, List<TaggedFile> pFiles) throws IOException {
		final long startMs = System.currentTimeMillis();
		try {
			EFileVersion latestVersion = EFileVersion.getLatestVersion();
			// With the constants as declared, the latest version is VERSION2, so only saveVersion2
			// runs.
			switch (latestVersion) {
			case VERSION0:
				saveVersion0(pFOS, pFiles);
				return;
			case VERSION1:
				saveVersion1(pFOS, pFiles);
				return;
			case VERSION2:
				saveVersion2(pFOS, pFiles);
				return;
			default:
				throw new JcXNotImplementedCaseException(latestVersion);
			}
		} finally {
			final long endMs = System.currentTimeMillis();
			final long diffMs = endMs-startMs;
			System.out.println("\tSaved "+pFiles.size()+" FileTags in "+diffMs+" ms.");
		}
	}

	
	public static ArrayList<TaggedFile> loadFileTags(Domain pDomain, File pListFile)  throws IOException {
		ArrayList<TaggedFile> ret = new ArrayList<>();
		final long startMs = System.currentTimeMillis();
		try {
			// A missing or empty list file yields an empty list rather than an error.
			if(!pListFile.exists()) return ret;
			// Bytes that are not valid UTF-8 make readAllLines throw an IOException.
			List<String> lines = Files.readAllLines(pListFile.toPath(), FILE_ENCODING);
			if(lines == null || lines.size() < 1) return ret;
			EFileVersion fileVersion = EFileVersion.resolve(lines.get(0));
			switch (fileVersion) {
			case VERSION0:
				return loadVersion0(pDomain, lines, ret);
			case VERSION1:
				return loadVersion1(pDomain, lines, ret);
			case VERSION2:
				return loadVersion2(pDomain, lines, ret);
			default:
				throw new RuntimeException("Case not implemented: "+fileVersion);
			}
		} finally {
			final long endMs = System.currentTimeMillis();
			final long diffMs = endMs-startMs;
			System.out.println("\tLoaded "+ret.size()+" FileTags in "+diffMs+" ms.");
		}
	}




	



	



	





	
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//// VERSION 0
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	private static void saveVersion0(OutputStream pFOS, List<TaggedFile> pFiles) throws IOException {
		// Version 0 has no marker line; each entry comes straight from getSavingLine.
		System.out.println("TaggedFileManager.saveVersion0()");
		for(TaggedFile file : pFiles) {
			writeLine(pFOS, file.getSavingLine());
		}
	}
	
	private static ArrayList<TaggedFile> loadVersion0(final Domain pDomain, List<String> pLines, ArrayList<TaggedFile> pRetList) {
		System.out.println("TaggedFileManager.loadVersion0()");
		// The first line is parsed as data here because version 0 has no marker. Lines that
		// Jc.isValid rejects are skipped.
		for (String line : pLines) {
			if(!Jc.isValid(line)) continue;
			TaggedFile ft = new TaggedFile(pDomain, line);
			pRetList.add(ft);
		}
		return pRetList;
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//// VERSION 1
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	private static void saveVersion1(OutputStream pFOS, List<TaggedFile> pFiles) throws IOException {
		System.out.println("TaggedFileManager.saveVersion1()");
		// A written entry looks like "/data/a.txt|2048|work|". The size is -1 when unknown.
		writeLine(pFOS,EFileVersion.VERSION1.toString());
		for(TaggedFile tf : pFiles) {
			final StringBuilder sb = new StringBuilder();
			sb.append(tf.getFile().getAbsolutePath()+"|");
			sb.append(tf.getFileSize()+"|");
			for(FileTag tag : tf.getTags())
				sb.append(tag+"|");
			writeLine(pFOS, sb.toString());
		}
	}
	
	private static ArrayList<TaggedFile> loadVersion1(final Domain pDomain, final List<String> pLines, final ArrayList<TaggedFile> pRet) {
		System.out.println("TaggedFileManager.loadVersion1()");
		// The loop starts at 1 to skip the marker. Each later line must hold at least a path and a
		// size field.
		for (int i = 1; i < pLines.size(); i++) {
			final String line = pLines.get(i);
			// split drops the trailing empty field left by the final "|", so no empty tag name
			// reaches convertAndWarn.
			final String[] parts = line.split("\\|");
			final String fileName = parts[0];
			final String fileSize = parts[1];
			// Tag names start at index 2, after the path and size fields.
			final FileTag[] tags = FileTagManager.convertAndWarn(parts, 2);
			TaggedFile tf = new TaggedFile(pDomain, fileName, fileSize, tags);
			pRet.add(tf);
		}
		return pRet;
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//// VERSION 2
	//////////////////////////////////////////////////////////////////////////////////////////////

	private static void saveVersion2(OutputStream pFOS, List<TaggedFile> pFiles) throws IOException {
		System.out.println("TaggedFileManager.saveVersion2()");
		// The last-modified time is written after the size, for example
		// "/data/a.txt|2048|1700000000000|work|".
		writeLine(pFOS, EFileVersion.VERSION2.toString());
		for(TaggedFile tf : pFiles) {
			final StringBuilder sb = new StringBuilder();
			sb.append(tf.getFile().getAbsolutePath()+"|");
			sb.append(tf.getFileSize()+"|");
			sb.append(tf.getLastModifiedMs()+"|");
			for(FileTag tag : tf.getTags())
				sb.append(tag+"|");
			writeLine(pFOS, sb.toString());
		}
	}

	private static ArrayList<TaggedFile> loadVersion2(final Domain pDomain, final List<String> pLines, final ArrayList<TaggedFile> pRet) {
		System.out.println("TaggedFileManager.loadVersion2()");
		// The marker line is skipped. Each later line must hold path, size and last-modified
		// fields before any tags.
		for (int i = 1; i < pLines.size(); i++) {
			final String line = pLines.get(i);
			final String[] parts = line.split("\\|");
			final String fileName = parts[0];
			final String fileSize = parts[1];
			final String fileLastModifiedMs = parts[2];
			// Tags start at index 3 because of the extra last-modified field.
			final FileTag[] tags = FileTagManager.convertAndWarn(parts, 3);
			TaggedFile tf = new TaggedFile(pDomain, fileName, fileSize, fileLastModifiedMs, tags);
			pRet.add(tf);
		}
		return pRet;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
}
