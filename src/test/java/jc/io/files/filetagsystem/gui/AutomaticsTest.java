package jc.io.files.filetagsystem.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.io.files.filetagsystem.logic.domain.DomainManager;
import jc.io.files.filetagsystem.logic.file.TaggedFile;
import jc.lib.io.clipboard.JcClipboard;
import jc.lib.io.filetype.JcEFileCategory;
import jc.lib.io.filetype.JcEFileType;
import jc.lib.lang.JcUClipboard;

class AutomaticsTest {

	@TempDir
	Path		mDir;
	MainWindow	mWindow;

	@BeforeEach
	void start() throws Exception {
		this.mWindow = GuiDriver.start(this.mDir, "rock|\npop|\n", "a.jpg", "", "b.html", "", "c.txt", "rock|pop|", "d.png", "pop|rock|", "e.xyz", "");
	}

	@AfterEach
	void close() {
		this.mWindow.saveOnClose();
	}

	private void automatic(String pEntry) throws Exception {
		GuiDriver.clickMenu(this.mWindow.getJMenuBar(), "Automatics", pEntry);
	}

	private void pick(Object... pItems) throws Exception {
		final Dialog d = GuiDriver.awaitDialog("Select category you want to remove");
		GuiDriver.onEdt(() -> {
			final JList<?> list = GuiDriver.find(d, JList.class, l -> true);
			list.clearSelection();
			for (final Object item : pItems)
				for (int i = 0; i < list.getModel().getSize(); i++)
					if (list.getModel().getElementAt(i) == item)
						list.addSelectionInterval(i, i);
		});
		GuiDriver.answer(d, "OK");
	}

	@Test
	void scanAddsOnlyTheFilesNotListedYet() throws Exception {
		Files.createDirectories(this.mDir.resolve("files/new/deeper"));
		Files.writeString(this.mDir.resolve("files/new/deeper/f.txt"), "f");
		this.automatic("Scan directory for untagged files...");
		final Dialog d = GuiDriver.awaitDialog("Select a directory");
		GuiDriver.onEdt(() -> {
			final JFileChooser chooser = GuiDriver.find(d, JFileChooser.class, c -> true);
			chooser.setSelectedFile(this.mDir.resolve("files").toFile());
			chooser.approveSelection();
		});
		// the new file's date loads in the background, so its place in the list may vary
		assertEquals(List.of("a.jpg", "b.html", "c.txt", "d.png", "e.xyz", "f.txt"), GuiDriver.awaitListed(this.mWindow, 6).stream().sorted().toList());
	}

	@Test
	void removesImageAndHtmlFiles() throws Exception {
		this.automatic("Remove image,html files...");
		assertEquals("Files cleaned!", GuiDriver.message());
		assertEquals(List.of("e.xyz", "d.png", "c.txt"), GuiDriver.listed(this.mWindow));
	}

	@Test
	void removesMissingAndEmptyFiles() throws Exception {
		Files.delete(this.mDir.resolve("files/a.jpg"));
		Files.writeString(this.mDir.resolve("files/c.txt"), "");
		this.automatic("Remove missing or empty files...");
		assertEquals("Done.\n2 missing or empty files removed!", GuiDriver.message());
		assertEquals(List.of("e.xyz", "d.png", "b.html"), GuiDriver.listed(this.mWindow));
	}

	@Test
	void removesFilesWhoseContentDoesNotFitTheirExtension() throws Exception {
		// a.jpg holds text; e.xyz can't be told and stays
		this.automatic("Remove invalid files...");
		assertEquals("Done.\n1 bad files removed!", GuiDriver.message());
		assertEquals(List.of("e.xyz", "d.png", "c.txt", "b.html"), GuiDriver.listed(this.mWindow));
	}

	@Test
	void removesTheChosenTypesOfACategory() throws Exception {
		this.automatic("Remove family of files...");
		this.pick(JcEFileCategory.IMAGE);
		this.pick(JcEFileType.PNG);
		assertEquals("Done.\n1 bad files removed! 4", GuiDriver.message());
		assertEquals(List.of("e.xyz", "c.txt", "b.html", "a.jpg"), GuiDriver.listed(this.mWindow));
	}

	@Test
	void sortsTheTagsOfAllFiles() throws Exception {
		this.automatic("Sort all Tags on files");
		assertEquals("Done.\n4 tags on 5 files sorted.", GuiDriver.message());
		final List<TaggedFile> files = DomainManager.getDomains().get(0).getFiles();
		assertEquals("c.txt [pop, rock]", files.get(2).getFile().getName() + " " + Arrays.toString(files.get(2).getTags()));
	}

	private void listMenu(String pEntry) throws Exception {
		GuiDriver.onEdt(() -> {
			final JList<?> list = GuiDriver.find((JSplitPane) this.mWindow.getContentPane(), JList.class, l -> true);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			final JPopupMenu popup = (JPopupMenu) GuiDriver.find(this.mWindow.getLayeredPane(), JMenuItem.class, i -> i.getText().equals(pEntry)).getParent();
			GuiDriver.find(popup, JMenuItem.class, i -> i.getText().equals(pEntry)).doClick();
			popup.setVisible(false);
		});
	}

	@Test
	void copiesPathsToAndAddsAPathFromTheClipboard() throws Exception {
		GuiDriver.onEdt(() -> GuiDriver.find((JSplitPane) this.mWindow.getContentPane(), JList.class, l -> true).setSelectedIndices(new int[] { 0, 4 }));
		this.listMenu("Copy full file path");
		assertEquals(this.mDir.resolve("files/e.xyz") + "\n" + this.mDir.resolve("files/a.jpg"), JcClipboard.getString_simple());

		JcUClipboard.setContents(this.mDir.resolve("files/new.txt").toString());
		this.listMenu("Add item without tags");
		this.listMenu("Add item without tags");
		// new.txt has no date, so it is listed last
		assertEquals(List.of("e.xyz", "d.png", "c.txt", "b.html", "a.jpg", "new.txt"), GuiDriver.listed(this.mWindow));
	}

}
