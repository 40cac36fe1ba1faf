/*
 * Queues tagged files and updates their size and last-modified time on one daemon thread, which
 * the first loadFileMetadata call starts. The thread runs as long as it is the one stored in
 * mDaemonThread, blocking on the queue until more files arrive.
 */
package jc.io.files.filetagsystem.util;

import java.util.concurrent.LinkedBlockingQueue;

import jc.io.files.filetagsystem.logic.file.TaggedFile;
import jc.lib.lang.thread.JcUThread;

public class FileMetadataLoader {

	private static final LinkedBlockingQueue<TaggedFile>	sFilesToLoad	= new LinkedBlockingQueue<>();
	private static volatile Thread							mDaemonThread	= null;

	public static void loadFileMetadata(TaggedFile pFile) {
		System.out.println("FileMetadataLoader.loadFileMetadata() " + pFile);
		// Adding and the null check share the lock, so two concurrent callers can't start two
		// threads.
		synchronized (sFilesToLoad) {
			sFilesToLoad.add(pFile);
			if (mDaemonThread == null) {
				mDaemonThread = JcUThread.startDaemonThread(FileMetadataLoader.class, () -> loadFileMetadataT());
			}
		}
	}

	private static void loadFileMetadataT() {
		// Waits until the starter has registered this thread, which it does holding the lock.
		synchronized (sFilesToLoad) {}
		try {
			// Checked once per file taken, so a thread no longer stored in mDaemonThread stops
			// after its next file.
			while (Thread.currentThread() == mDaemonThread) {
				final TaggedFile file = sFilesToLoad.take();
				if (file == null)
					return;
				file.updateFileSize();
				file.updateLastModifiedMs();
			}
		} catch (final InterruptedException ex) {
			// interruption ends the loader thread
		}
	}

}
