/*
 * Swing main window for tagging files within a chosen Domain. A tags panel and a
 * text-filter/status panel sit above the file list in a vertical split pane. The current domain in
 * mDomain is the state most actions share: they read or change its file list and then call
 * filter(), which rebuilds the visible list, sorted newest first. Tag clicks either re-filter the
 * list or, in Editing mode, overwrite the tags of the selected files. The constructor builds the
 * menus, wires the listeners, shows the window, picks a domain and only then subscribes to global
 * key-binding actions.
 */
package jc.io.files.filetagsystem.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import jc.io.files.filetagsystem.gui.util.KeyBindingsDialog;
import jc.io.files.filetagsystem.logic.SelectionMode;
import jc.io.files.filetagsystem.logic.domain.Domain;
import jc.io.files.filetagsystem.logic.domain.DomainManager;
import jc.io.files.filetagsystem.logic.file.TaggedFile;
import jc.io.files.filetagsystem.logic.keybinding.KeyAction;
import jc.io.files.filetagsystem.logic.keybinding.KeyBindingManager;
import jc.io.files.filetagsystem.logic.tag.FileTag;
import jc.lib.Jc;
import jc.lib.container.collection.list.array.JcArrayList;
import jc.lib.gui.itemselection.panels.JcCList;
import jc.lib.gui.itemselection.windows.JcGItemSelectionDialog;
import jc.lib.gui.menu.JcMenuSimple;
import jc.lib.gui.menu.JcPopupMenu;
import jc.lib.gui.output.robot.JcURobot;
import jc.lib.gui.util.JcUWindowPosition;
import jc.lib.gui.window.dialog.JcEDialogResult;
import jc.lib.gui.window.dialog.JcGProgressWindow;
import jc.lib.gui.window.dialog.JcGWorkingWindow;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.gui.window.dialog.files.JcFileChooser;
import jc.lib.gui.window.frame.JcGSavingFrame;
import jc.lib.io.clipboard.JcClipboard;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.io.filetype.JcEFileCategory;
import jc.lib.io.filetype.JcEFileType;
import jc.lib.io.hardware.periphery.keymousehooks.JcKeyMouseHooksMap;
import jc.lib.java.environment.JcEnvironmentDesktop;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.JcETriState;
import jc.lib.lang.JcUClipboard;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.string.JcUStringBuilder;
import jc.lib.lang.string.regex.JcURegEx;
import jc.lib.lang.variable.primitives.JcULong;
import jc.lib.lang.variable.wrapper.JcWrapper_long;

public class MainWindow extends JcGSavingFrame {

	private static final long			serialVersionUID	= 5377530267647581607L;
	/**
	 * Suffix for the settings menu item, whose text flips between "Disable " and "Enable " plus
	 * this value.
	 */
	public static final String			KEY_BINDINGS		= "Key Bindings";


	/* Widgets */
	protected final TagsPanel			gPanTags			= new TagsPanel();
	/**
	 * Holds only the files that passed the last filter(); its backing list is replaced on every
	 * filter run.
	 */
	private final JcCList<TaggedFile>	gLstFiles			= new JcCList<>();

	// Menu
	private final JCheckBoxMenuItem		gMnuEditing			= new JCheckBoxMenuItem("Editing");
	/**
	 * When checked, filter() hides every file that has at least one own tag, so only untagged
	 * files stay listed.
	 */
	private final JCheckBoxMenuItem		gMnuFilterTagged	= new JCheckBoxMenuItem("Filter tagged");

	/**
	 * Its divider position is restored from and saved to the frame settings under "splitY".
	 */
	private final JSplitPane			gSplitPane;
	private final TextFilterPanel		gPanTextFilterAndStatus	= new TextFilterPanel();

	/**
	 * Null until a domain is set; the automatics and tag actions return early while it is null.
	 */
	private Domain						mDomain;

	/**
	 * Decides what a tag click does outside Editing mode; gLstFiles_ItemSelected switches it to
	 * SELECTING_ITEM while it loads an item's tags.
	 */
	private SelectionMode				mSelectionMode		= SelectionMode.FILTERING;
	/**
	 * Mirrors the Editing checkbox; the checkbox listener only copies the flag and does not
	 * re-filter.
	 */
	private boolean						mEditing			= false;
	private boolean						mFilterTagged		= false;
	/**
	 * Toggled by the settings menu; while true, keyEvent ignores every action.
	 */
	private boolean						mKeyBindingsDisabled;
	/**
	 * Tags that MARK_SELECTION adds to the selected files; it stays null until the user picks
	 * them, and then the action does nothing.
	 */
	private ArrayList <FileTag> mPreSelectedTags;
	/**
	 * Makes the disabled-bindings beep sound only once per toggle; each toggle resets it.
	 */
	private boolean				mKeyBindingDisabledWarned;

	static {
		// Runs once when the class loads, before any window is built; a failure is only printed,
		// and the default look and feel stays.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception e) { e.printStackTrace(); }
	}

	public MainWindow() {
		// Closing goes through saveOnClose instead, so the tags panel state and the divider
		// position get saved.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@SuppressWarnings ("synthetic-access")
			@Override
			public void windowClosing(WindowEvent e) {
				MainWindow.this.saveOnClose();
			}
		});
		this.setTitle(JcUApp.getDefaultDialogTitle());
		this.getContentPane().setLayout(new BorderLayout(0, 0));

		final JMenuBar menuBar = new JMenuBar();
		this.setJMenuBar(menuBar);

		// File
		final JcMenuSimple menu = new JcMenuSimple("File");
		menuBar.add(menu);
		// Exit takes the same path as the window's close button.
		menu.addMenuEntry("Exit", s -> this.saveOnClose());

		// Domains
		final JcMenuSimple domainMenu = new JcMenuSimple("Domain");
		menuBar.add(domainMenu);
		// True forces the selection dialog, even when a default domain exists.
		domainMenu.addMenuEntry("Switch Domain...", s -> this.gMnuSwitchDomain_Clicked(true));
		domainMenu.addMenuEntry("Mark current Domain as Default", s -> this.gMnuSetDefaultDomain_Clicked());
		domainMenu.addSeparator();
		domainMenu.addMenuEntry("Create Domain...", s -> this.gMnuCreateDomain_Click());
		domainMenu.addSeparator();
		domainMenu.addMenuEntry("Open domain storage folder", s -> {
			try {
				JcEnvironmentDesktop.openWithDefaultApp(DomainManager.getDomainPath().toString());
			} catch (final Exception e) {
				JcUDialog.showError(this, e);
			}
		});

		// Tags
		final JcMenuSimple tagsMenu = new JcMenuSimple("Tags");
		menuBar.add(tagsMenu);
		tagsMenu.addMenuEntry("Clear Selection", s -> this.gMnuClearTags_Clicked());
		tagsMenu.addMenuEntry("Clear Bold Marks", s -> this.gMnuClearBoldMarks_Clicked());
		tagsMenu.addSeparator();
		tagsMenu.addMenuEntry("Add Tag...", s -> this.addDomainTag());
		tagsMenu.addSeparator();
		tagsMenu.addMenuEntry("Statistics", s -> this.showStatistics());
		tagsMenu.addMenuEntry("Statistics 2", s -> this.showStatistics2());

		// Editing
		final JcMenuSimple editingMenu = new JcMenuSimple("Editing");
		menuBar.add(editingMenu);
		// Uses the same handler as "Clear Selection", so refreshing also clears the tag selection
		// before it re-filters.
		editingMenu.addMenuEntry("Refresh list", s -> this.gMnuClearTags_Clicked());
		editingMenu.addSeparator();
		this.gMnuEditing.addActionListener(e -> this.mEditing = this.gMnuEditing.isSelected());
		editingMenu.add(this.gMnuEditing);
		this.gMnuFilterTagged.addActionListener(e -> {
			this.mFilterTagged = this.gMnuFilterTagged.isSelected();
			this.filter();
		});
		editingMenu.add(this.gMnuFilterTagged);

		// Automatics
		final JcMenuSimple automaticsMenu = new JcMenuSimple("Automatics");
		menuBar.add(automaticsMenu);
		automaticsMenu.addMenuEntry("Scan directory for untagged files...", s -> this.scanDirectoryForUntaggedFiles());
		automaticsMenu.addSeparator();
		automaticsMenu.addMenuEntry("Remove image,html files...", s -> this.cleanFiles());
		automaticsMenu.addMenuEntry("Remove missing or empty files...", s -> this.removeMissingOrEmptyFiles());
		automaticsMenu.addMenuEntry("Remove invalid files...", s -> this.removeInvalidFiles());
		automaticsMenu.addMenuEntry("Remove family of files...", s -> this.removeFamilyOfFiles());
		automaticsMenu.addSeparator();
		automaticsMenu.addMenuEntry("Sort all Tags on files", s -> this.sortAllTagsOnFiles());

		// Settings
		final JcMenuSimple settingsMenu = new JcMenuSimple("Settings");
		menuBar.add(settingsMenu);
		settingsMenu.addMenuEntry("Manage Key Bindings...", s->this.gMenuSettings_setKeyBindings());
		// The clicked menu item is passed in so its label can be flipped between Disable and
		// Enable.
		settingsMenu.addMenuEntry("Disable Key Bindings", s->this.gMenuSettings_toggleKeyBindings(s));
		settingsMenu.addSeparator();
		settingsMenu.addMenuEntry("Pre-selected selection", s->this.gMenuSettings_selectPreSelection());
		settingsMenu.addMenuEntry("Thumbnail Position", s->this.gMenuSettings_setThumbnailPosition());
		
		// Window Position
		menuBar.add(JcUWindowPosition.createMenu(this));

		// Center Part
		final JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		// Selection changes go to gChkTags_Clicked; the add and remove events apply a single tag
		// to every file selected in the list.
		this.gPanTags.EVENT_SELECTION.addListener(s -> this.gChkTags_Clicked());
		this.gPanTags.EVENT_LAYOUT_CHANGE.addListener(s -> this.gPanDomain_LayoutChange());
		this.gPanTags.EVENT_ADDTAG.addListener(p -> this.addTagToFile(p.mTag));
		this.gPanTags.EVENT_REMOVETAG.addListener(p -> this.removeTagFromFile(p.mTag));
		// Restores the panel state that saveOnClose writes back with save().
		this.gPanTags.load();
		final JScrollPane gPanTagsScroll = new JScrollPane(this.gPanTags);
		topPanel.add(gPanTagsScroll, BorderLayout.CENTER);
		// Text changes re-run the file filter; the minimum-files field goes through filterTags.
		this.gPanTextFilterAndStatus.EVENT_FILTER.addListener(s -> this.filter());
		this.gPanTextFilterAndStatus.EVENT_FILTER_TAGS.addListener(s -> this.filterTags());
		topPanel.add(this.gPanTextFilterAndStatus, BorderLayout.SOUTH);

		// Files list
		this.gLstFiles.EVENT_MOUSE_LEFT_CLICK.addListener(s -> this.gLstFiles_ItemSelected());
		this.gLstFiles.EVENT_MOUSE_LEFT_DBLCLICK.addListener(s -> this.openFile());
		final JcPopupMenu listPopupMenu = new JcPopupMenu();
		listPopupMenu.addMenuEntry("Open file", () -> this.openFile());
		listPopupMenu.addMenuEntry("Edit file", () -> this.editFile());
		listPopupMenu.addMenuEntry("Open file location", () -> this.openFileLocation());
		listPopupMenu.addMenuEntry("Copy full file path", () -> this.copyFilePath());
		listPopupMenu.addSeparator();
		listPopupMenu.addMenuEntry("Add item without tags", () -> this.addClipboardContent(false));
		listPopupMenu.addMenuEntry("Add item with currently selected tags", () -> this.addClipboardContent(true));
		listPopupMenu.addSeparator();
		listPopupMenu.addMenuEntry("Remove items", () -> this.removeSelectedItems());
		listPopupMenu.addSeparator();
		listPopupMenu.addMenuEntry("Delete files", () -> this.deleteSelectedItems());
		// The popup is attached to the inner list component, where the mouse events arrive.
		addPopup(this.gLstFiles.getGList(), listPopupMenu);

		// Layout
		this.gSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, topPanel, this.gLstFiles);
		this.gSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// Falls back to 200 pixels when no position has been saved.
		this.gSplitPane.setDividerLocation(this.mSettings.loadInt("splitY", 200));

		this.setContentPane(this.gSplitPane);

		this.setVisible(true);
		// Runs after the window is shown: it uses the saved default domain if one matches, and
		// asks otherwise.
		this.gMnuSwitchDomain_Clicked(false);

		KeyBindingManager.EVENT.addListener(e -> this.keyEvent(e));
	}

	/**
	 * Saves the tags panel and the split position, then releases the global key/mouse hooks and
	 * the loaded domains.
	 */
	protected void saveOnClose() {
		this.gPanTags.save();
		super.dispose();
		this.mSettings.saveInt("splitY", this.gSplitPane.getDividerLocation());
		JcKeyMouseHooksMap.dispose();
		DomainManager.disposeDomains();
		this.dispose();
	}

	private void filterTags() {
		final String mfrString = this.gPanTextFilterAndStatus.getMinFilesRequired().trim();
		// An empty or blank field means 0. Text that is not a number is shown as a warning and
		// leaves the tags as they are.
		final long minFilesRequired;
		try {
			// For example, " 12 " is trimmed to "12" and parsed to 12.
			minFilesRequired = JcUString._isValidStr(mfrString) ? Long.parseLong(mfrString) : 0;
		} catch (final NumberFormatException e) {
			JcUDialog.showWarning(this, e);
			return;
		}
		this.gPanTags.setMinFilesRequired(minFilesRequired);
	}

	private void showStatistics() {
		new StatisticsWindow(this.mDomain).setVisible(true);
	}

	private void showStatistics2() {
		new StatisticsWindow2(this.mDomain).setVisible(true);
	}

	/**
	 * Only changes the selected files themselves; it neither re-filters nor triggers a domain
	 * change.
	 */
	private void addTagToFile(FileTag pTag) {
		List<TaggedFile> items = this.gLstFiles.getSelectedItems();
		for (TaggedFile f : items) {
			System.out.println("MainWindow.addTagToFile() " + f);
			f.addTag(pTag);
		}
	}

	private void removeTagFromFile(FileTag pTag) {
		List<TaggedFile> items = this.gLstFiles.getSelectedItems();
		for (TaggedFile f : items) {
			System.out.println("MainWindow.removeTagFromFile() " + f);
			f.removeTag(pTag);
		}
	}

	private void gPanDomain_LayoutChange() {
		this.revalidate();
	}

	/**
	 * Drops the entries from the domain only; the files on disk are untouched.
	 */
	private void removeSelectedItems() {
		final List<TaggedFile> items = this.gLstFiles.getSelectedItems();
		this.mDomain.removeFiles(items);
		this.filter();
	}

	/**
	 * Each selected file ends in one of three groups: missing (dropped from the domain), deleted
	 * (dropped from the domain) or undeletable (kept). Only groups that are not empty appear in
	 * the report. For example, one missing, one deleted and one locked file produce all three
	 * sections and leave the domain with two fewer entries.
	 */
	private void deleteSelectedItems() {
		final List<TaggedFile> items = this.gLstFiles.getSelectedItems();
		final JcEDialogResult ans = JcUDialog.showConfirm(this, "Do you really want to delete these " + items.size() + " marked items from the drive?\nFiles cannot be restored!");
		if (ans.isDeny())
			return;

		ArrayList<String> missing = new ArrayList<>();
		ArrayList<String> couldntDelete = new ArrayList<>();
		ArrayList<String> deleted = new ArrayList<>();

		for (final TaggedFile t : items) {
			final File file = t.getFile();
			if (file.exists()) {
				final boolean done = file.delete();
				if (done) {
					this.mDomain.removeFile(t);
					deleted.add("   * " + file.getName());
				} else {
					couldntDelete.add("   * " + file.getName());
				}
			} else {
				missing.add("   * " + file.getName());
				this.mDomain.removeFile(t);
			}
		}
		String msg = "";
		if (missing.size() > 0)			msg += "These files were missing and were removed from the list:\n" + JcUStringBuilder.buildFromIterable("\n", missing) + "\n\n";
		if (couldntDelete.size() > 0) 	msg += "These files could not be deleted and are left in the list:\n" + JcUStringBuilder.buildFromIterable("\n", couldntDelete) + "\n\n";
		if (deleted.size() > 0)			msg += "These files were deleted and removed from the list:\n" + JcUStringBuilder.buildFromIterable("\n", deleted) + "\n\n";
		
		if (msg.length() > 0) {
			JcUDialog.showMessage(this, msg);
		}
		this.filter();
	}

	/**
	 * Walks the domain's files from the last to the first inside a modal progress window, so the
	 * callback can remove the current entry without shifting any entry not yet visited. The
	 * progress value counts down: with 4 files it shows 3/4, 2/4, 1/4 and then 0. The list is
	 * re-filtered at the end, and the window is closed in finally even if the callback throws.
	 */
	private void reverseIterateFileTags(JcULambda.ForEachCountingIf <TaggedFile> pLambda) {
		final JcGProgressWindow w = new JcGProgressWindow("Progress", this, true);
		try {
			w.setVisible(true);
			final List<TaggedFile> files = this.mDomain.getFiles();
			final int size = files.size();
			for (int i = size -1; i >= 0; i--) {
				final TaggedFile ft = files.get(i);
				pLambda.run(ft, i);
				w.update(((float)i) / size,  i + " / " + size + " items...");
			}
			this.filter();
		} finally {
			if (w != null) {
				w.close();
			}
		}
	}

	/**
	 * Asks first for a category and then for the file types within it; cancelling either dialog
	 * aborts. Every file whose type is among the chosen ones is dropped from the domain. A failure
	 * on one file is printed and the walk goes on. The final message shows the number removed and
	 * the number remaining.
	 */
	private void removeFamilyOfFiles() {
		if (this.mDomain == null)
			return;
		final JcEFileCategory category = JcGItemSelectionDialog.getItem(new JcArrayList <>(JcEFileCategory.values()), "Select category you want to remove", this, null);
		if (category == null)
			return;
		final List<JcEFileType> typesList = JcGItemSelectionDialog.getItems(new JcArrayList <>(category.getFileTypes().toArray(new JcEFileType[0])), "Select category you want to remove", this, null);
		if (typesList == null)
			return;
		final JcEFileType[] types = typesList.toArray(new JcEFileType[0]);
		final JcWrapper_long counter = new JcWrapper_long(0L);
		this.reverseIterateFileTags((ft, i) -> {
			try {
				final JcEFileType type = JcEFileType.getFileType(ft.getFile(), types);
				if (type != null) {
					System.out.println("Removing file " + ft.getFile() + "\t of type " + type);
					counter.inc();
					// Removed through the domain, whose list reverseIterateFileTags walks, so the
					// change is saved too.
					this.mDomain.removeFile(ft);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		});
		JcUDialog.showMessage(this, "Done.\n" + counter + " bad files removed! " + this.mDomain.getFiles().size());
	}

	/**
	 * Drops a file only when its extension's category is reported as FALSE against its content;
	 * TRUE and the third state both keep it.
	 */
	private void removeInvalidFiles() {
		if (this.mDomain == null)
			return;
		final JcWrapper_long counter = new JcWrapper_long(0L);
		this.reverseIterateFileTags((ft, i) -> {
			try {
				final JcETriState ans = JcEFileType.isExtensionCategoryMatchingContentCategory(ft.getFile());

				if (ans == JcETriState.FALSE) {
					System.out.println("Failed: " + ft.getFile());
					JcEFileType.printFile(ft.getFile());
					counter.inc();
					this.mDomain.removeFile(ft);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		});
		JcUDialog.showMessage(this, "Done.\n" + counter + " bad files removed!");
	}

	/**
	 * A missing file also reports a length of 0, but the exists() check catches it first either
	 * way.
	 */
	private void removeMissingOrEmptyFiles() {
		if (this.mDomain == null)
			return;
		final JcWrapper_long counter = new JcWrapper_long(0L);
		this.reverseIterateFileTags((ft, i) -> {
			if (!ft.getFile().exists() || ft.getFile().length() < 1L) {
				System.out.println("Removing file " + ft.getFile());
				// Removes from the domain, whose list is walked in reverse, so the lower indexes
				// stay valid.
				this.mDomain.removeFile(ft);
				counter.inc();
			}
		});
		JcUDialog.showMessage(this, "Done.\n" + counter + " missing or empty files removed!");
	}

	/**
	 * Opens the single selected file with the system's default application inside a working
	 * window; failures come back as the returned exception and are shown as a warning.
	 */
	protected void openFile() {
		final TaggedFile item = this.gLstFiles.getSelectedItem();
		if (item == null) {
			return;
		}
		final Exception ex = JcGWorkingWindow.run(this.gLstFiles, false, () -> JcEnvironmentDesktop.openWithDefaultApp(item.getFile().toString()));
		if (ex != null) {
			JcUDialog.showWarning(this, ex);
		}
	}

	private void editFile() {
		final TaggedFile item = this.gLstFiles.getSelectedItem();
		if (item == null) {
			return;
		}
		try {
			JcEnvironmentDesktop.editWithDefaultApp(item.getFile().toString());
		} catch (final IOException e) {
			e.printStackTrace();
			JcUDialog.showError(this, e);
		}
	}

	private void openFileLocation() {
		final TaggedFile item = this.gLstFiles.getSelectedItem();
		if (item == null) {
			return;
		}
		try {
			JcEnvironmentDesktop.showInFileExplorer(item.getFile());
		} catch (final Exception e) {
			e.printStackTrace();
			JcUDialog.showError(this, e);
		}
	}

	/**
	 * Joins the absolute paths with newlines, so two selected files give "pathA\npathB" on the
	 * clipboard.
	 */
	private void copyFilePath() {
		final List<TaggedFile> items = this.gLstFiles.getSelectedItems();
		if (items == null || items.size() < 1)
			return;
		final String names = JcUStringBuilder.buildFromIterable("\n", items, p -> p.getFile().getAbsolutePath());
		JcUClipboard.setContents(names);
	}

	/**
	 * Matches on the lowercased full path, so ".JPG" counts as well; only the .htm, .html, .jpg
	 * and .jpeg endings are removed, and no count is reported.
	 */
	private void cleanFiles() {
		if (this.mDomain == null)
			return;
		this.reverseIterateFileTags((ft, i) -> {
			final String name = ft.getFile().toString().toLowerCase();
			if (name.endsWith(".htm") || name.endsWith(".html") || name.endsWith(".jpg") || name.endsWith(".jpeg"))
				this.mDomain.removeFile(ft);
		});
		JcUDialog.showMessage(this, "Files cleaned!");
	}

	/**
	 * The clipboard text is taken as a single path; whether the file exists is not checked here.
	 */
	private void addClipboardContent(boolean pAddCurrentTags) {

		final String fileName = JcClipboard.getString_simple();
		if (!Jc.isValid(fileName))
			return;
		final File f = new File(fileName);
		this.addFile(f, pAddCurrentTags);
	}

	/**
	 * When asked, the new entry gets the tags currently selected in the panel, copied into a
	 * TreeSet, which orders them and drops duplicates.
	 */
	private void addFile(File pFile, boolean pAddCurrentTags) {
		final TreeSet <FileTag> tags = new TreeSet <>();
		if (pAddCurrentTags)
			tags.addAll(this.gPanTags.getFilterTags());
		final TaggedFile ft = new TaggedFile(this.mDomain, pFile, tags);
		this.addFileTag(ft);
	}

	/**
	 * An entry already in the domain (by contains) is skipped. The list is re-filtered only while
	 * the domain triggers events, so a bulk scan with events off filters just once at the end.
	 */
	private void addFileTag(TaggedFile pFileTag) {
		if (this.mDomain == null)
			return;
		if (this.mDomain.getFiles().contains(pFileTag))
			return;
		this.mDomain.addFile(pFileTag);
		if (this.mDomain.canTriggerEvents()) {
			this.filter();
		}
	}

	/**
	 * Loops until a new name is given or the input is cancelled. After a duplicate warning the
	 * dialog reopens with the rejected name filled in. On success the domain is saved, the domain
	 * list is reloaded with getDomains(true), and the new domain becomes current.
	 */
	protected void gMnuCreateDomain_Click() {
		String name = "";
		while (true) {
			name = JcUDialog.showInput(this, "Enter name for domain", name);
			if (!Jc.isValid(name)) {
				return;
			}
			final Domain d = new Domain(name);
			if (d.alreadyExists()) {
				JcUDialog.showWarning(this, "Domain with name '" + name + "' already exists", "Creating domain");
				continue;
			}

			d.save();
			DomainManager.getDomains(true);
			this.setDomain(d);
			return;
		}
	}

	/**
	 * Without forcing, it takes the domain whose name equals the stored default. If none matches
	 * or the list is empty, a dialog opens with the current domain preselected; cancelling keeps
	 * the current domain.
	 */
	private void gMnuSwitchDomain_Clicked(boolean pForceSelect) {
		final ArrayList <Domain> domains = DomainManager.getDomains();
		if (!pForceSelect && domains != null && domains.size() > 0) {
			// Try default domain
			final String defaultDomainName = DomainManager.getDefaultDomain();
			for (final Domain d : domains) {
				if (JcUString._equals(d.getName(), defaultDomainName)) {
					this.setDomain(d);
					return;
				}
			}
		}

		// select manually
		final Domain d = JcGItemSelectionDialog.getItem(domains, "Select a Domain", this, this.mDomain);
		if (d != null)
			this.setDomain(d);
	}

	private void gMnuSetDefaultDomain_Clicked() {
		// With no current domain, null is stored as the default.
		DomainManager.setDefaultDomain(this.mDomain == null ? null : this.mDomain.getName());
	}

	/**
	 * The tag is added and saved, and the domain is applied again so the tag panel is rebuilt and
	 * the list re-filtered.
	 */
	private void addDomainTag() {
		final String tag = JcUDialog.showInput(this, "Enter a name for the new Tag", null);
		if (!Jc.isValid(tag) || this.mDomain == null) {
			return;
		}
		this.mDomain.addTag(tag);
		this.mDomain.save();
		this.setDomain(this.mDomain);
		this.gPanTags.repaint();
	}

	protected void gMnuClearTags_Clicked() {
		this.gPanTags.clearSelection();
		this.filter();
	}

	protected void gMnuClearBoldMarks_Clicked() {
		this.gPanTags.clearBoldMarks();
	}

	/* UI Events */

	protected void gLstFiles_ItemSelected() {
		// Outside Editing mode a click only selects the row.
		if (!this.mEditing) return;
		
		// The old mode is restored in finally, so the early return for an empty selection also
		// restores it.
		final SelectionMode oldSelectionMode = this.mSelectionMode;
		try {
			this.mSelectionMode = SelectionMode.SELECTING_ITEM;
			final TaggedFile item = this.gLstFiles.getSelectedItem();
			if (item == null)
				return;
			final JcArrayList <FileTag> tags = new JcArrayList <>(item.getTags());
			this.gPanTags.setSelectedTags(tags.asList());
		} finally {
			this.mSelectionMode = oldSelectionMode;
		}
	}

	/**
	 * The domain is assigned before the panel loads it, so it stays current even when reading it
	 * fails; the frame is revalidated in either case.
	 */
	public void setDomain(Domain pDomain) {
		this.setTitle(JcUApp.getDefaultDialogTitle() + " - '" + pDomain.getName() + "' domain");
		this.mDomain = pDomain;
		// A domain file that can't be read is shown as an error; it stays as it is on disk.
		try {
			this.gPanTags.setDomain(this.mDomain);
			this.filter();
		} catch (final UncheckedIOException e) {
			JcUDialog.showError(this, e);
		}
		this.revalidate();
	}

	/**
	 * In Editing mode the panel's selected tags replace (not extend) the tags of every selected
	 * file; then a domain change is triggered and the rows are redrawn without re-filtering.
	 * Otherwise only FILTERING re-filters, SELECTING_ITEM and ASSIGNING do nothing, and any other
	 * mode throws.
	 */
	protected void gChkTags_Clicked() {
		if (this.mEditing) {
			final List<TaggedFile> items = this.gLstFiles.getSelectedItems();
			if (items != null && items.size() >= 1) {
				final HashSet <FileTag> ft = this.gPanTags.getFilterTags();
				for (final TaggedFile file : items) {
					file.setTags(ft);
				}

				this.mDomain.triggerChange();
				this.gLstFiles.refreshListData();
			}
			return;
		}
		
		switch (this.mSelectionMode) {
		case SELECTING_ITEM:
		case ASSIGNING:
			break;
		case FILTERING:
			this.filter();
			return;

		default:
			throw new JcXNotImplementedCaseException(this.mSelectionMode);

		}
	}

	/**
	 * A file stays visible only if its related tags contain every selected tag, "Filter tagged"
	 * does not hide it, none of its related tags is negated, and the text filter matches its
	 * toString(). For example, with {A} selected and {B} negated, related tags {A,C} pass, while
	 * {A,B} and {C} do not.
	 */
	private void filter() {
		final HashSet <FileTag> filterTags = this.gPanTags.getFilterTags();
		final HashSet <FileTag> negatedFilterTags = this.gPanTags.getNegatedFilterTags();
		final List<TaggedFile> allItems = this.mDomain.getFiles();
		final ArrayList <TaggedFile> visibleItems = new ArrayList <>(allItems.size());
		final TaggedFile selectedItem = this.gLstFiles.getSelectedItem();

		for (final TaggedFile file : allItems) {
			final Set <FileTag> tags = file.getRelatedFileTags();
			// With no tag selected, every file passes this first test.
			boolean visible = (filterTags.size() < 1 || tags.containsAll(filterTags));
			if (this.mFilterTagged && file.getTags() != null && file.getTags().length > 0) {
				visible = false;
			}
			if (!visible) {
				continue;
			}

			for (final FileTag t : tags) {
				if (negatedFilterTags.contains(t)) {
					visible = false;
					break;
				}
			}

			if (!visible) {
				continue;
			}

			final boolean match = JcURegEx.matchesSimple(this.gPanTextFilterAndStatus.getText(), file.toString());
			if (!match)
				continue;

			visibleItems.add(file);
		}

		// Comparing q with p reverses the order, so the most recently modified files come first.
		visibleItems.sort((p, q) -> JcULong.compare(q.getLastModifiedMs(), p.getLastModifiedMs()));
		this.gLstFiles.getBackingList().setItems(visibleItems);
		this.gPanTextFilterAndStatus.setStatus(visibleItems.size() + " items listed");
		// The previous selection is restored and scrolled into view when it is still in the list.
		if (selectedItem != null) {
			this.gLstFiles.setSelectedItem(selectedItem);
			this.gLstFiles.ensureIndexIsVisible(this.gLstFiles.getSelectedIndex());
		}
	}

	/**
	 * Checks both press and release because Swing reports the popup trigger on different events on
	 * different platforms.
	 */
	private static void addPopup(Component component, final JPopupMenu popup) {
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					this.showMenu(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					this.showMenu(e);
				}
			}

			private void showMenu(MouseEvent e) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	/**
	 * After a directory is chosen, the files found there are added without tags in a working
	 * window. Domain events stay off while adding, so addFileTag skips its per-file filtering. The
	 * finally block turns events back on, triggers one change and filters once. Errors inside are
	 * printed; an exception returned by the working window is shown as a warning.
	 */
	private void scanDirectoryForUntaggedFiles() {
		final File dir = JcFileChooser.getDirectory(MainWindow.class);
		if (dir == null)
			return;
		final Exception ex = JcGWorkingWindow.run(this, false, () -> {
			final JcArrayList <File> files = JcFileFinder.findInDir(dir, true);
			try {
				this.mDomain.setTriggerEvents(false);
				for (final File file : files) {
					this.addFile(file, false);
				}
				System.out.println("Checked files for update: " + files.getItemCount() + " in " + dir.getAbsolutePath());
			} catch (final Exception e) {
				System.err.println("MainWindow.scanDirectoryForUntaggedFiles() ERROR");
				e.printStackTrace();
			} finally {
				this.mDomain.setTriggerEvents(true);
				this.mDomain.triggerChange();
				this.filter();
			}
		});
		if (ex != null) {
			JcUDialog.showWarning(this, ex);
		}
	}
	
	private void gMenuSettings_setKeyBindings() {
		new KeyBindingsDialog(this).setVisible(true);
	}
	
	/**
	 * Also resets the warning flag, so the next ignored key action beeps again.
	 */
	private void gMenuSettings_toggleKeyBindings(final JMenuItem pSourceMenuItem) {
		this.mKeyBindingsDisabled = !this.mKeyBindingsDisabled;
		pSourceMenuItem.setText((this.mKeyBindingsDisabled ? "Enable " : "Disable ") + KEY_BINDINGS);
		this.mKeyBindingDisabledWarned = false;
	}
	
	private void gMenuSettings_setThumbnailPosition() {}

	/**
	 * While disabled, the first action beeps three times and later ones are dropped silently. NEXT
	 * and PREVIOUS move the selection with wrap-around and open the file. MARK_SELECTION adds the
	 * pre-selected tags to the selected files without removing their existing tags. Any other
	 * action throws.
	 */
	private void keyEvent(final KeyAction pAction) {
		if (this.mKeyBindingsDisabled) {
			if (!this.mKeyBindingDisabledWarned) {
				JcURobot.beep(3);
				this.mKeyBindingDisabledWarned = true;
			}
			return;
		}
		switch (pAction) {
		case NEXT_ITEM:
			this.changeItemIndex(1);
			this.openFile();
			break;
		case PREVIOUS_ITEM:
			this.changeItemIndex(-1);
			this.openFile();
			break;
		case MARK_SELECTION: {
			if (this.mPreSelectedTags == null)
				break;
			final List<TaggedFile> items = this.gLstFiles.getSelectedItems();
			if (items == null || items.size() <= 0)
				break;
			for (final TaggedFile file : items) {
				file.addTags(this.mPreSelectedTags);
			}
			this.mDomain.triggerChange();
			this.gLstFiles.refreshListData();
		} break;
		default:
			throw new JcXNotImplementedCaseException(pAction);
		}
	}
	
	/**
	 * Wraps around the list: with 5 items, index 4 plus 1 gives (4+1+5)%5 = 0, and index 0 minus 1
	 * gives (0-1+5)%5 = 4. Adding itemCount keeps the sum non-negative for a delta of -1.
	 */
	private void changeItemIndex(int pDelta) {
		final int itemCount = this.gLstFiles.getBackingList().getItemCount();
		if (itemCount < 1)
			return;
		final int newIndex = (this.gLstFiles.getSelectedIndex() + pDelta + itemCount) % itemCount;
		this.gLstFiles.setSelectedIndex(newIndex);
		this.gLstFiles.ensureIndexIsVisible(newIndex);
	}
	/**
	 * The dialog starts from the current pre-selection; a null result (cancel) keeps it unchanged.
	 */
	private void gMenuSettings_selectPreSelection() {
		final ArrayList <FileTag> selectedTags = TagsPanel.showDialog(this,this.mDomain, this.mPreSelectedTags);
		if (selectedTags == null)
			return;
		this.mPreSelectedTags = selectedTags;
		System.out.println(this.mPreSelectedTags);
	}

	/**
	 * Adds up the counts that sortTagsSilently returns and triggers a single domain change
	 * afterwards; for example, "Done.\n7 tags on 120 files sorted."
	 */
	private void sortAllTagsOnFiles() {
		if (this.mDomain == null)
			return;
		final List<TaggedFile> files = this.mDomain.getFiles();
		long counter = 0;
		for (final TaggedFile f : files) {
			counter += f.sortTagsSilently();
		}
		this.mDomain.triggerChange();
		this.gLstFiles.refresh();
		JcUDialog.showMessage(this, "Done.\n" + counter + " tags on " + files.size() + " files sorted.");
	}

}
