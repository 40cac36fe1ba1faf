package jc.lib.io.files.smallupdater;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import jc.lib.Jc;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.thread.JcUThread;

/**
 * Asks the address kept in the system property "jc.update.url" for the newest version (its answer
 * is a version like "2.4.25") and tells the user when it is newer than the running one.
 */
public class JcSmallUpdateChecker {

	public static final String	KEY_UPDATE_URL	= "jc.update.url";
	private static final int	TIMEOUT_MS		= 5000;

	/** Checks in a daemon thread, so a slow or missing server never holds up the start. */
	public static void checkForUpdate() {
		JcUThread.startDaemonThread(JcSmallUpdateChecker.class, () -> {
			final String newerVersion = getNewerVersion();
			// Shown from the event thread, as Swing requires.
			if (newerVersion != null)
				SwingUtilities.invokeLater(() -> JcUDialog.showMessage(null, "A new version is available: " + newerVersion + "\nThis is version " + JcUApp.getVersion() + "."));
		});
	}

	/** @return the version the update address names if it is newer than the running one, else null; problems are printed */
	static String getNewerVersion() {
		final String address = System.getProperty(KEY_UPDATE_URL);
		if (!Jc.isValid(address)) {
			System.out.println("JcSmallUpdateChecker: no update address set (" + KEY_UPDATE_URL + ")");
			return null;
		}
		try {
			final URLConnection con = new URL(address).openConnection();
			// Both timeouts are set, so a silent server can't hold the thread forever.
			con.setConnectTimeout(TIMEOUT_MS);
			con.setReadTimeout(TIMEOUT_MS);
			final String answer;
			try (InputStream is = con.getInputStream()) {
				// At most 64 bytes are read; a version is short and this bounds what the server
				// sends.
				answer = new String(is.readNBytes(64), StandardCharsets.UTF_8).trim();
			}
			// An answer that is no version throws in compareVersions and ends in the catch below
			// as a printed failure.
			return compareVersions(answer, JcUApp.getVersion()) > 0 ? answer : null;
		} catch (final Exception e) {
			System.out.println("JcSmallUpdateChecker: update check failed: " + e);
			return null;
		}
	}

	/** Compares dotted versions part by part as numbers ("2.10.0" is newer than "2.9.1"). */
	private static int compareVersions(String pA, String pB) {
		// Only pA is checked, as it comes from the server.
		if (!pA.matches("\\d+(\\.\\d+)*"))
			throw new IllegalArgumentException("Not a version: '" + pA + "'");
		// Parts are parsed as long so they compare by value, not as text.
		final String[] a = pA.split("\\."), b = pB.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// A missing part counts as 0, so "2.4" equals "2.4.0".
			final int diff = Long.compare(i < a.length ? Long.parseLong(a[i]) : 0, i < b.length ? Long.parseLong(b[i]) : 0);
			if (diff != 0)
				return diff;
		}
		return 0;
	}

}
