/*
 * Checks that the main window, started by GuiDriver on a temporary storage folder, restores its
 * saved split position and bounds, names the default domain in its title and lists files newest
 * first. It also checks that closing the window writes the divider, the bold tags and a
 * last-moment tag change back to the settings and domain files.
 */
package jc.io.files.filetagsystem.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.io.files.filetagsystem.gui.util.TagCheck;
import jc.io.files.filetagsystem.logic.domain.DomainManager;
import jc.io.files.filetagsystem.logic.tag.FileTagManager;
import jc.lib.session.JcSettings;

class MainWindowStartTest {

	@Test
	void opensTheDefaultDomainWhereItWasAndSavesOnClose(@TempDir Path pDir) throws Exception {
		// The settings folder is set before the JcSettings below is made, so the values saved here
		// land in the folder that GuiDriver.start uses as well.
		System.setProperty("jc.settings.dir", pDir.resolve("settings").toString());
		final JcSettings settings = new JcSettings(MainWindow.class);
		settings.saveInt("splitY", 123);
		settings.saveInt("x", 30);
		settings.saveInt("y", 40);
		settings.saveInt("w", 700);
		settings.saveInt("h", 500);
		final MainWindow w = GuiDriver.start(pDir, "pop|\nrock|\n", "a.mp3", "rock|", "b.mp3", "");

		assertEquals("JC FileTag System 2.4.24 - 'music' domain", w.getTitle());
		// start gave b.mp3 the later modification time, so it heads the list.
		assertEquals(List.of("b.mp3", "a.mp3"), GuiDriver.listed(w));
		assertEquals(123, ((JSplitPane) w.getContentPane()).getDividerLocation());
		assertEquals(new Rectangle(30, 40, 700, 500), w.getBounds());

		GuiDriver.onEdt(() -> {
			((JSplitPane) w.getContentPane()).setDividerLocation(150);
			GuiDriver.find(w.gPanTags, TagCheck.class, c -> c.mTag.mName.equals("rock")).setBold(true);
			// a tag change just before closing
			DomainManager.getDomains().get(0).getFiles().get(1).addTag(FileTagManager.getTag("pop"));
			// These steps run in one EDT task, so the tag change is made just before the closing
			// event is handled.
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		});
		assertFalse(w.isDisplayable());
		assertEquals(150, settings.loadInt("splitY", 0));
		final Path domainDir = DomainManager.getDomainPath().toPath();
		assertEquals("rock\n", Files.readString(domainDir.resolve("music.bolds")));
		// Index 0 is the version2 header and index 1 is a.mp3, so index 2 must be b.mp3 carrying
		// only pop, the tag added just before closing.
		assertTrue(Files.readAllLines(domainDir.resolve("music.list")).get(2).matches(".*/b\\.mp3\\|\\d+\\|\\d+\\|pop\\|"));
	}

}
