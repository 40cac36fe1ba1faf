/*
 * Drives the tag panel, text filter, menus and dialogs of a main window started on four files: f1
 * with apple and red, f2 with fruit, f3 with red and f4 untagged. Each test gets a fresh window in
 * its own temp folder, and the window is saved after the test. Helpers find a TagCheck by its tag
 * name, find the TextFilterPanel, read the tag names shown in the panel and type into a filter
 * field.
 */
package jc.io.files.filetagsystem.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Dialog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.io.files.filetagsystem.gui.util.TagCheck;
import jc.io.files.filetagsystem.logic.domain.DomainManager;

class MainWindowTagsTest {

	@TempDir
	Path		mDir;
	MainWindow	mWindow;

	@BeforeEach
	void start() throws Exception {
		// The .dom line apple|fruit| makes apple belong to fruit, so a file tagged apple also
		// counts as carrying fruit in the filters below.
		this.mWindow = GuiDriver.start(this.mDir, "apple|fruit|\nbig|\nfruit|\nred|\n", //
				"f1.txt", "apple|red|", "f2.txt", "fruit|", "f3.txt", "red|", "f4.txt", "");
	}

	@AfterEach
	void close() {
		this.mWindow.saveOnClose();
	}

	private TagCheck tag(String pName) {
		return GuiDriver.find(this.mWindow.gPanTags, TagCheck.class, c -> c.mTag.mName.equals(pName));
	}

	private TextFilterPanel filterPanel() {
		return GuiDriver.find(this.mWindow.getContentPane(), TextFilterPanel.class, p -> true);
	}

	/** Types into "Min Files:" (field 0) or "Filter:" (field 1) and presses Enter. */
	private void enter(int pField, String pText) throws Exception {
		GuiDriver.onEdt(() -> {
			final JTextField minFiles = GuiDriver.find(this.filterPanel(), JTextField.class, f -> true);
			// The first text field found is taken as Min Files and the first other one as Filter,
			// so the tests depend on the order of the fields in the panel.
			final JTextField txt = pField == 0 ? minFiles : GuiDriver.find(this.filterPanel(), JTextField.class, f -> f != minFiles);
			txt.setText(pText);
			// postActionEvent fires the field's action listeners as an Enter press would.
			txt.postActionEvent();
		});
	}

	private List<String> shownTags() throws Exception {
		final List<String> ret = new ArrayList<>();
		GuiDriver.onEdt(() -> {
			for (final var c : this.mWindow.gPanTags.getComponents())
				ret.add(((TagCheck) c).mTag.mName);
		});
		return ret;
	}

	@Test
	void checkedTagsListFilesCarryingAllOfThemAndNegatedTagsHideFiles() throws Exception {
		assertEquals(List.of("f4.txt", "f3.txt", "f2.txt", "f1.txt"), GuiDriver.listed(this.mWindow));
		GuiDriver.onEdt(() -> this.tag("fruit").setSelected(true));
		// f1 carries apple, which belongs to fruit
		assertEquals(List.of("f2.txt", "f1.txt"), GuiDriver.listed(this.mWindow));
		GuiDriver.onEdt(() -> this.tag("red").setSelected(true));
		assertEquals(List.of("f1.txt"), GuiDriver.listed(this.mWindow));
		// With fruit still checked, negating red keeps only the fruit files without red: f1
		// carries red and drops out, which leaves f2.
		GuiDriver.onEdt(() -> GuiDriver.find(this.tag("red").getComponentPopupMenu(), JMenuItem.class, i -> i.getText().equals("Mark Negated")).doClick());
		assertEquals(List.of("f2.txt"), GuiDriver.listed(this.mWindow));
		GuiDriver.clickMenu(this.mWindow.getJMenuBar(), "Tags", "Clear Selection");
		// An empty EDT task waits until the click that clickMenu queued with invokeLater has run.
		GuiDriver.onEdt(() -> {});
		assertEquals(4, GuiDriver.listed(this.mWindow).size());
		GuiDriver.onEdt(() -> assertEquals("4 items listed", GuiDriver.find(this.filterPanel(), JLabel.class, l -> l.getText().endsWith("listed")).getText()));
	}

	@Test
	void textFilterAndFilterTaggedNarrowTheList() throws Exception {
		// F?.T* lists all four files, which shows that the filter ignores case and treats ? and *
		// as wildcards.
		this.enter(1, "F?.T*");
		assertEquals(4, GuiDriver.listed(this.mWindow).size());
		this.enter(1, "f2");
		assertEquals(List.of("f2.txt"), GuiDriver.listed(this.mWindow));
		this.enter(1, "");
		GuiDriver.clickMenu(this.mWindow.getJMenuBar(), "Editing", "Filter tagged");
		GuiDriver.onEdt(() -> {});
		// With the text filter cleared, Filter tagged leaves only f4, the one file without tags.
		assertEquals(List.of("f4.txt"), GuiDriver.listed(this.mWindow));
	}

	@Test
	void minFilesHidesRarelyOrOftenUsedTagsButNotBoldOnes() throws Exception {
		GuiDriver.onEdt(() -> this.tag("big").setBold(true));
		// With Min Files at 2, apple, which f1 alone carries, is hidden; big is on no file but
		// stays because it is bold.
		this.enter(0, "2");
		assertEquals(List.of("big", "fruit", "red"), this.shownTags());
		// A negative value turns the rule around: at -1, fruit and red are hidden, apple is shown
		// and bold big still stays.
		this.enter(0, "-1");
		assertEquals(List.of("apple", "big"), this.shownTags());
		this.enter(0, "");
		assertEquals(4, this.shownTags().size());
	}

	@Test
	void statisticsCountTheFilesOfEachTagLargestFirst() throws Exception {
		GuiDriver.clickMenu(this.mWindow.getJMenuBar(), "Tags", "Statistics 2");
		// clickMenu returns at once, so the test has to wait for the dialog to appear.
		final Dialog stats = GuiDriver.awaitDialog("Statistics");
		GuiDriver.press(stats, "Tags...");
		final Dialog select = GuiDriver.awaitDialog("Select Tags");
		GuiDriver.onEdt(() -> GuiDriver.find(select, TagCheck.class, c -> c.mTag.mName.equals("red")).setSelected(true));
		GuiDriver.answer(select, "OK");
		final JTextArea text = GuiDriver.find(stats, JTextArea.class, t -> true);
		// The text is filled in after Select Tags closes, so the loop polls every 50 ms for up to
		// 5 s.
		for (int i = 0; i < 100 && text.getText().isEmpty(); i++)
			Thread.sleep(50);
		// red with red, then each other tag together with red
		assertEquals("2: red\n1: apple\n1: fruit\n", text.getText());
		GuiDriver.onEdt(stats::dispose);
	}

	@Test
	void deletedTagIsGoneFromPanelFilesAndTheTagsBelongingToIt() throws Exception {
		// invokeLater is used instead of onEdt because the click opens a modal Confirm dialog,
		// which would block invokeAndWait.
		SwingUtilities.invokeLater(() -> GuiDriver.find(this.tag("fruit").getComponentPopupMenu(), JMenuItem.class, i -> i.getText().equals("Delete Tag")).doClick());
		GuiDriver.answer(GuiDriver.awaitDialog("Confirm"), "Yes");
		assertEquals(List.of("apple", "big", "red"), this.shownTags());
		GuiDriver.clickMenu(this.mWindow.getJMenuBar(), "File", "Exit");
		GuiDriver.onEdt(() -> {});
		final Path domainDir = DomainManager.getDomainPath().toPath();
		// Deleting fruit also removes it from apple's line, which leaves apple|.
		assertEquals(List.of("apple|", "big|", "red|"), Files.readAllLines(domainDir.resolve("music.dom")));
		// Fruit was the only tag on f2, so the saved list must not name it anywhere.
		assertFalse(Files.readString(domainDir.resolve("music.list")).contains("fruit"));
	}

}
