/*
 * Checks how a Domain stores its tags in name.dom and its files in name.list under a storage
 * folder that is set once for the whole class. The tests cover a save and reload round trip,
 * reading older list formats, leaving files that can't be read untouched, and the delayed save.
 * All tests share the static temp folder and the tags of FileTagManager, so each one uses its own
 * domain name.
 */
package jc.io.files.filetagsystem.logic.domain;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.io.files.filetagsystem.logic.RepositoryManager;
import jc.io.files.filetagsystem.logic.file.TaggedFile;
import jc.io.files.filetagsystem.logic.tag.FileTag;
import jc.io.files.filetagsystem.logic.tag.FileTagManager;

class DomainStorageTest {

	@TempDir
	static Path	sDir;
	static File	sStorage;

	@BeforeAll
	static void useTempStorage() {
		// The settings folder is set before RepositoryManager.getSettings is first used, so the
		// storage path below is saved into the temp folder's settings.
		System.setProperty("jc.settings.dir", sDir.resolve("settings").toString());
		sStorage = sDir.resolve("storage").toFile();
		sStorage.mkdirs();
		RepositoryManager.getSettings().saveString(RepositoryManager.KEY_DOMAIN_PATH, sStorage.getPath());
	}

	private static void waitFor(java.util.function.BooleanSupplier pCondition) throws InterruptedException {
		// Polls every 50 ms for up to 5 s, then asserts, so a timeout fails the test instead of
		// letting it go on.
		for (int i = 0; i < 100 && !pCondition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(pCondition.getAsBoolean());
	}

	private static Path domainFile(String pName) {
		return new File(DomainManager.getDomainPath(), pName).toPath();
	}

	@Test
	void tagsFilesAndRelatedTagsSurviveAReload() throws Exception {
		final Domain d = new Domain("fruits");
		d.getTags();
		d.getFiles();
		d.addTag("food");
		d.addTag("fruit");
		d.addTag("apple");
		// apple belongs to fruit, fruit to food: names sort before the tags they belong to
		FileTagManager.getTag("fruit").addRelatedStoredTag(FileTagManager.getTag("food"));
		FileTagManager.getTag("apple").addRelatedStoredTag(FileTagManager.getTag("fruit"));
		final File file = sDir.resolve("boskop.txt").toFile();
		Files.writeString(file.toPath(), "abc");
		final TaggedFile tf = new TaggedFile(d, file, new TreeSet<>(List.of(FileTagManager.getTag("apple"))));
		d.addFile(tf);
		// Size and time are filled in apart from this call, so the save waits until they match the
		// 3 bytes written and the file's time.
		waitFor(() -> tf.getFileSize() == 3 && tf.getLastModifiedMs() == file.lastModified());
		d.save();
		d.dispose();

		final Domain reloaded = new Domain("fruits");
		// The tags come back sorted by name.
		assertEquals("[apple, food, fruit]", reloaded.getTags().toString());
		// Only the direct link is stored: apple belongs to fruit, not also to food.
		assertEquals("[fruit]", FileTagManager.getTag("apple").getTags().toString());
		final TaggedFile loaded = reloaded.getFiles().get(0);
		assertEquals(file.getAbsoluteFile(), loaded.getFile());
		assertEquals(3, loaded.getFileSize());
		assertEquals(file.lastModified(), loaded.getLastModifiedMs());
		// Asking for food still finds the file tagged apple, through the chain apple to fruit to
		// food.
		assertEquals(List.of(loaded), reloaded.getMatchingFiles(FileTagManager.getTag("food")));
		assertEquals("version2", Files.readAllLines(domainFile("fruits.list")).get(0));
	}

	@Test
	void olderListVersionsLoadAndAreSavedAsVersion2() throws Exception {
		Files.writeString(domainFile("old.dom"), "red|\nblue|\n");
		// Lines without a header hold a path and its tags; the version1 list adds the size between
		// them.
		Files.writeString(domainFile("old.list"), "/a/one.txt|red|\n/a/two.txt|red|blue|\n");
		Files.writeString(domainFile("old1.dom"), "red|\n");
		Files.writeString(domainFile("old1.list"), "version1\n/a/three.txt|12|red|\n");

		final Domain v0 = new Domain("old");
		v0.getTags();
		assertEquals("[/a/one.txt [ NL ] (red), /a/two.txt [ NL ] (red, blue)]", v0.getFiles().toString());
		final Domain v1 = new Domain("old1");
		v1.getTags();
		// A file of 12 bytes shows as 0 MB.
		assertEquals("[/a/three.txt [0 MB] (red)]", v1.getFiles().toString());
		assertEquals(12, v1.getFiles().get(0).getFileSize());

		v0.save();
		// The unknown size and time of the old lines are written as -1 when the list is saved as
		// version2.
		assertEquals(List.of("version2", "/a/one.txt|-1|-1|red|", "/a/two.txt|-1|-1|red|blue|"), Files.readAllLines(domainFile("old.list")));
	}

	@Test
	void filesThatCantBeReadAreNotSavedOver() throws Exception {
		// In ISO-8859-1 the é is a single byte that is not valid UTF-8, so reading the file fails.
		final byte[] latin1 = "caf\u00e9|\n".getBytes(StandardCharsets.ISO_8859_1);
		Files.write(domainFile("broken.dom"), latin1);
		final Domain brokenTags = new Domain("broken");
		assertThrows(UncheckedIOException.class, brokenTags::getTags);
		// A save after the failed read must leave the file byte for byte as it was.
		brokenTags.save();
		assertArrayEquals(latin1, Files.readAllBytes(domainFile("broken.dom")));

		Files.writeString(domainFile("brokenList.dom"), "red|\n");
		Files.write(domainFile("brokenList.list"), latin1);
		final Domain brokenFiles = new Domain("brokenList");
		brokenFiles.getTags();
		assertThrows(UncheckedIOException.class, brokenFiles::getFiles);
		brokenFiles.addTag("blue");
		// Only the part that failed is kept as it was: the tags, which were read without error,
		// are saved with blue added, while the list keeps its bytes.
		brokenFiles.save();
		assertEquals(List.of("blue|", "red|"), Files.readAllLines(domainFile("brokenList.dom")));
		assertArrayEquals(latin1, Files.readAllBytes(domainFile("brokenList.list")));
		brokenFiles.dispose();
	}

	@Test
	void changesAreSavedOnceAfterADelayOrAtDispose() throws Exception {
		final Domain d = new Domain("delayed");
		d.getTags();
		d.getFiles();
		d.addTag("one");
		Thread.sleep(700);
		d.addTag("two");
		Thread.sleep(900);
		// 1.5 s after the first change, the second one has moved the save back
		assertFalse(Files.exists(domainFile("delayed.dom")));
		// waitFor allows up to 5 s more for the save that was moved back.
		waitFor(() -> Files.exists(domainFile("delayed.dom")));
		assertEquals(List.of("one|", "two|"), Files.readAllLines(domainFile("delayed.dom")));

		d.addTag("three");
		// dispose writes the pending change at once, without waiting for the delay.
		d.dispose();
		assertEquals(List.of("one|", "three|", "two|"), Files.readAllLines(domainFile("delayed.dom")));
	}

}
