/*
 * Checks JcSmallUpdateChecker.getNewerVersion by pointing its update address, a system property,
 * at a local file that holds the server's answer.
 */
package jc.lib.io.files.smallupdater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JcSmallUpdateCheckerTest {

	@TempDir
	Path mDir;

	private String answerFor(String pServerAnswer) throws Exception {
		// the program's start class reads its @JcAppInfo (version 2.4.24)
		Class.forName("jc.io.files.filetagsystem.JcFileTagSystem");
		final Path file = this.mDir.resolve("version.txt");
		Files.writeString(file, pServerAnswer);
		// A file: URI serves as the address, so no network is needed.
		System.setProperty(JcSmallUpdateChecker.KEY_UPDATE_URL, file.toUri().toString());
		return JcSmallUpdateChecker.getNewerVersion();
	}

	@Test
	void reportsOnlyANewerVersion() throws Exception {
		assertEquals("2.4.25", this.answerFor("2.4.25\n"));
		// The parts are compared as numbers: 2.10.0 is newer than 2.4.24, though it sorts lower as
		// text.
		assertEquals("2.10.0", this.answerFor("2.10.0"));
		assertNull(this.answerFor("2.4.24"));
		// 2.4.3 counts as older, since 3 is less than 24.
		assertNull(this.answerFor("2.4.3"));
	}

	@Test
	void badAnswerOrAddressIsIgnored() throws Exception {
		assertNull(this.answerFor("<html>not found</html>"));
		System.setProperty(JcSmallUpdateChecker.KEY_UPDATE_URL, this.mDir.resolve("missing.txt").toUri().toString());
		assertNull(JcSmallUpdateChecker.getNewerVersion());
		System.clearProperty(JcSmallUpdateChecker.KEY_UPDATE_URL);
		// With no address set, the result is null as well.
		assertNull(JcSmallUpdateChecker.getNewerVersion());
	}

}
