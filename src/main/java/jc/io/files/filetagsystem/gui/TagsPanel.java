/*
 * Builds a panel of tag check boxes for one domain and relays their events. setDomain rebuilds the
 * boxes from the domain's tags, filtered by the minimum-files setting, and restores bold markings
 * from the domain's bold file; removeTag and setMinFilesRequired rebuild through it.
 * mTriggerEvents is cleared while selection is set in code, so those changes are not announced.
 * showDialog wraps a fresh panel in a confirm dialog and returns the checked tags, or null unless
 * OK was chosen.
 */
package jc.io.files.filetagsystem.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jc.io.files.filetagsystem.gui.util.TagCheck;
import jc.io.files.filetagsystem.logic.domain.Domain;
import jc.io.files.filetagsystem.logic.domain.DomainManager;
import jc.io.files.filetagsystem.logic.tag.FileTag;
import jc.lib.Jc;
import jc.lib.gui.enums.JcEDefaultCloseOperation;
import jc.lib.gui.layouts.JcListLayout;
import jc.lib.gui.layouts.lm2.JcFlowLayout;
import jc.lib.gui.util.JcUGui;
import jc.lib.gui.util.JcUWindow;
import jc.lib.gui.window.dialog.JcEDialogResult;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.JcUFileIO;
import jc.lib.lang.thread.event.JcEvent;

public class TagsPanel extends JPanel {
	private static final long serialVersionUID = 1933058635893747126L;

	private static enum LayoutType {
		FLOW, VLIST
	}

	/**
	 * Payload for the add and remove events: the panel that raised it and the tag concerned.
	 */
	public static class TagsEvent {

		public final TagsPanel mPanel;
		public final FileTag mTag;

		public TagsEvent(TagsPanel pPanel, FileTag pTag) {
			super();
			mPanel = pPanel;
			mTag = pTag;
		}

	}

	/**
	 * Fires when a box's selection changes, but only while mTriggerEvents is true.
	 */
	public final JcEvent<TagsPanel> EVENT_SELECTION = new JcEvent<>();
	public final JcEvent<TagsEvent> EVENT_ADDTAG = new JcEvent<>();
	public final JcEvent<TagsEvent> EVENT_REMOVETAG = new JcEvent<>();
	public final JcEvent<TagsPanel> EVENT_LAYOUT_CHANGE = new JcEvent<>();
	private Domain mDomain;
	/**
	 * False while selection is changed from code, so listeners only hear changes the user makes.
	 */
	private boolean mTriggerEvents = true;
	/**
	 * Filter applied in setDomain, where zero disables it. For example, 5 hides tags on 4 files,
	 * and -5 hides tags on 6 files.
	 */
	private long mMinFilesRequired;
	/** Repaints on domain changes; set on one domain at a time, and off once a dialog closes. */
	private final Consumer<Domain> mRepaintOnChange = s -> repaint(200);

	/**
	 * Edits the tags that belong to pTag: the picker opens with pTag's current tags, and on OK the
	 * choice is stored and the domain is saved.
	 */
	public static void showDialog(Component pParent, FileTag pTag, Domain pDomain) {
		var newSelection = TagsPanel.showDialog(pParent, pDomain, pTag.getTags());
		if (newSelection != null) {
			pTag.setTags(newSelection);
			pDomain.save();
		}
	}

	/**
	 * The result is read after setVisible returns. The panel's repaint listener is then taken off
	 * the domain, since the panel is discarded. If pSelected is null, nothing is pre-checked.
	 */
	public static ArrayList<FileTag> showDialog(Component pParent, Domain pDomain, List<FileTag> pSelected) {
		var p = new TagsPanel();
		p.setDomain(pDomain);
		p.setSelectedTags(pSelected);

		var d = JcUGui.createConfirm(pParent, p, "Select Tags", JcEDefaultCloseOperation.DISPOSE);
		d.setSize(new Dimension(650, 650));
		var parentWindow = JcUWindow.getWindowForComponent(pParent);
		JcUWindow.placeInCenter(d, parentWindow);
		d.setVisible(true);
		d.dispose();
		pDomain.EVENT_CHANGED.removeListener(p.mRepaintOnChange);
		if (d.getResult() != JcEDialogResult.OK)
			return null;

		return p.getSelectedTags();
	}

	public TagsPanel() {
		setLayout(new JcListLayout(JcListLayout.GrowStrategy.FIXED_HEIGHT_GROW_WIDTH));
	}

	public void setLayout(LayoutType pLayoutType) {
		switch (pLayoutType) {
		case FLOW:
			setLayout(new JcFlowLayout());
			break;
		case VLIST:
			setLayout(new JcFlowLayout());
			break;
		default:
			throw new JcXNotImplementedCaseException(pLayoutType);
		}
	}

	/**
	 * Replaces every box with a new TagCheck, so check state on the old boxes is not carried over.
	 * It ends by triggering EVENT_LAYOUT_CHANGE.
	 */
	public void setDomain(Domain pDomain) {
		// The repaint listener moves to the new domain, so rebuilds from removeTag and
		// setMinFilesRequired don't add further ones.
		if (mDomain != null)
			mDomain.EVENT_CHANGED.removeListener(mRepaintOnChange);
		mDomain = pDomain;
		mDomain.EVENT_CHANGED.addListener(mRepaintOnChange);

		removeAll();
		Set<FileTag> tags = mDomain.getTags();
		// When Jc.isValid rejects the set, a placeholder label stands in for the boxes.
		if (Jc.isValid(tags)) {
			for (var tag : tags) {
				// bold tags are always shown; a negative minimum acts as an upper limit
				if (!tag.mBold && (mMinFilesRequired > 0 && mDomain.countTaggedFiles(tag) < mMinFilesRequired || mMinFilesRequired < 0 && mDomain.countTaggedFiles(tag) > Math.abs(mMinFilesRequired)))
					continue;
				var chk = new TagCheck(mDomain, tag);
				chk.EVENT_SELECTION_CHANGED.addListener(s -> {
					if (mTriggerEvents)
						EVENT_SELECTION.trigger(this);
				});
				chk.EVENT_ADD_TO_FILE.addListener(s -> {
					if (mTriggerEvents)
						EVENT_ADDTAG.trigger(new TagsEvent(this, s));
				});
				chk.EVENT_REMOVE_FROM_FILE.addListener(s -> {
					if (mTriggerEvents)
						EVENT_REMOVETAG.trigger(new TagsEvent(this, s));
				});
				// Delete asks for confirmation, then rebuilds the panel, which drops this box.
				chk.EVENT_DELETE.addListener(s -> {
					if (mTriggerEvents)
						removeTag(chk.mTag);
				});
				add(chk);
			}
		} else
			add(new JLabel("[ no tags defined yet! ]"));
		// Runs after all boxes exist, because markings are matched to boxes by tag name.
		loadBoldMarkings();
		repaint();
		revalidate();
		EVENT_LAYOUT_CHANGE.trigger(this);
	}

	/**
	 * Removes the tag from the domain, from the tags that belong to it and from every file, then
	 * rebuilds the panel; nothing is saved here.
	 */
	private void removeTag(FileTag pTag) {
		var ans = JcUDialog.showConfirm(this, "Delete Tag '" + pTag + "'?");
		if (ans.isDeny())
			return;

		mDomain.removeTag(pTag);
		// Each tag's list is copied so that setTags runs only for tags that actually referred to
		// pTag.
		for (var t : mDomain.getTags()) {
			var related = new ArrayList<>(t.getTags());
			if (related.remove(pTag))
				t.setTags(related);
		}
		for (var f : mDomain.getFiles()) {
			f.removeTag(pTag);
		}
		setDomain(mDomain);
		repaint();
	}

	private ArrayList<TagCheck> getTagCheckBoxes() {
		var ret = new ArrayList<TagCheck>();
		for (var c : getComponents()) {
			if (c instanceof TagCheck)
				ret.add((TagCheck) c);
		}
		return ret;
	}

	public HashSet<FileTag> getFilterTags() {
		var ret = new HashSet<FileTag>();
		for (var chk : getTagCheckBoxes()) {
			if (chk.isSelected())
				ret.add(chk.mTag);
		}
		return ret;
	}

	public HashSet<FileTag> getNegatedFilterTags() {
		var ret = new HashSet<FileTag>();
		for (var chk : getTagCheckBoxes()) {
			if (chk.isNegated()) {
				ret.add(chk.mTag);
			}
		}
		return ret;
	}

	/**
	 * Only checks boxes whose tags are in pTags and never unchecks any. Its only caller is
	 * showDialog, on a freshly built panel.
	 */
	private void setSelectedTags(List<FileTag> pTags) {
		if (pTags == null)
			return;
		mTriggerEvents = false;
		for (var c : getTagCheckBoxes()) {
			if (pTags.contains(c.mTag))
				c.setSelected(true);
		}
		mTriggerEvents = true;
	}

	private ArrayList<FileTag> getSelectedTags() {
		var ret = new ArrayList<FileTag>();
		for (var c : getTagCheckBoxes()) {
			if (c.isSelected())
				ret.add(c.mTag);
		}
		return ret;
	}

	public void clearSelection() {
		mTriggerEvents = false;
		for (var c : getTagCheckBoxes()) {
			c.setSelected(false);
		}
		mTriggerEvents = true;
	}

	/**
	 * Unlike the private overload, this also unchecks boxes whose tags are not in pTags. pTags
	 * must not be null.
	 */
	public void setSelectedTags(Collection<FileTag> pTags) {
		mTriggerEvents = false;
		for (var c : getTagCheckBoxes()) {
			c.setSelected(pTags.contains(c.mTag));
		}
		mTriggerEvents = true;
	}

	/**
	 * Skips the rebuild when the value is unchanged, since setDomain recreates every box.
	 */
	public void setMinFilesRequired(long pMinFilesRequired) {
		if (pMinFilesRequired == mMinFilesRequired)
			return;
		mMinFilesRequired = pMinFilesRequired;
		// mDomain must already be set, or setDomain fails on the null domain.
		setDomain(mDomain);
	}

	private TagCheck getTagCheck(String pName) {
		for (var tc : this.getTagCheckBoxes()) {
			if (Objects.equals(tc.mTag.mName, pName))
				return tc;
		}
		return null;
	}

	public void save() {
		saveBoldMarkings();
	}

	public void load() {
	}

	/**
	 * Writes the names of the bold tags, one per line, to the domain's BOLDS file; a write failure
	 * is shown as a warning.
	 */
	private void saveBoldMarkings() {
		if (this.mDomain == null)
			return;
		final File file = mDomain.getDomainFile(DomainManager.DomainFileTypes.BOLDS);
		var sb = new StringBuilder();
		for (var cb : this.getTagCheckBoxes()) {
			if (cb.mTag.mBold)
				sb.append(cb.mTag.mName + "\n");
		}
		try {
			JcUFileIO.writeString(sb.toString(), file);
		} catch (IOException e) {
			JcUDialog.showWarning(this, e);
		}

	}

	/**
	 * Reads that file line by line and sets bold on each box whose tag name matches. Names without
	 * a box are ignored, and a missing file leaves the boxes as built.
	 */
	private void loadBoldMarkings() {
		System.out.println("TagsPanel.loadBoldMarkings()");
		try {
			final File file = mDomain.getDomainFile(DomainManager.DomainFileTypes.BOLDS);
			if (!file.exists())
				return;
			var names = JcUFileIO.readLines(file);
			for (String line : names) {
				var tc = getTagCheck(line);
				if (tc != null)
					tc.setBold(true);
			}
		} catch (IOException e) {
			JcUDialog.showWarning(this, e);
		}
	}

	/**
	 * Only clears the boxes' bold state; the file changes on the next save.
	 */
	public void clearBoldMarks() {
		for (var tc : this.getTagCheckBoxes()) {
			tc.setBold(false);
		}
	}

}
