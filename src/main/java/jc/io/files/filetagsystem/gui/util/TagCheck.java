/*
 * Check box for one FileTag of a Domain, with a popup menu whose entries raise events so listeners
 * can add or remove the tag on a file or delete this box. Bold state lives in the tag itself,
 * while negation exists only on this check box. A negated box reports itself as unselected and is
 * drawn in red. The tooltip shows the tag, its own tags and how many domain files carry it, and it
 * refreshes whenever the tag fires a change.
 */
package jc.io.files.filetagsystem.gui.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;

import jc.io.files.filetagsystem.gui.TagsPanel;
import jc.io.files.filetagsystem.logic.domain.Domain;
import jc.io.files.filetagsystem.logic.tag.FileTag;
import jc.lib.gui.menu.JcPopupMenu;
import jc.lib.lang.string.JcUStringBuilder;
import jc.lib.lang.thread.event.JcEvent;

public class TagCheck extends JCheckBox {

	private static final long	serialVersionUID	= -4724968602327610831L;

	/**
	 * Fires on every item state change and also when negation is toggled, because toggling
	 * negation changes what isSelected returns.
	 */
	public final JcEvent<FileTag> EVENT_SELECTION_CHANGED = new JcEvent<>();
	public final JcEvent<FileTag> EVENT_ADD_TO_FILE = new JcEvent<>();
	public final JcEvent<FileTag> EVENT_REMOVE_FROM_FILE = new JcEvent<>();
	/**
	 * Carries this check box rather than the tag, so a listener can remove the component itself.
	 */
	public final JcEvent<TagCheck> EVENT_DELETE = new JcEvent<>();

	private final Domain mDomain;
	public final FileTag mTag;

	/**
	 * Kept per check box and never written into the tag, unlike mBold.
	 */
	private boolean mNegated = false;

	public TagCheck(Domain pDomain, FileTag pTag) {
		this.mDomain = pDomain;
		this.mTag = pTag;
		this.setText(this.mTag.mName);
		this.addItemListener(pE -> this.EVENT_SELECTION_CHANGED.trigger(this.mTag));
		this.mTag.EVENT_CHANGE.addListener((s) -> this.refreshToolTipText());
		JcPopupMenu m = new JcPopupMenu();
		m.addMenuEntry("Add Tag to File", () -> EVENT_ADD_TO_FILE.trigger(this.mTag));
		m.addMenuEntry("Remove Tag from File", () -> EVENT_REMOVE_FROM_FILE.trigger(this.mTag));
		m.addSeparator();
		m.addMenuEntry("Mark Bold", () -> markBold());
		m.addMenuEntry("Mark Negated", () -> markNegated());
		m.addSeparator();
		m.addMenuEntry("Configure Properties...", () -> configProperties());
		m.addSeparator();
		m.addMenuEntry("Delete Tag", () -> EVENT_DELETE.trigger(this));
		m.attachToComponent(this);
		this.refreshToolTipText();
		this.updateStyling();
	}

	private void refreshToolTipText() {
		// Each refresh calls countTaggedFiles, which scans every file of the domain, so this costs
		// time in proportion to the domain's file count.
		this.setToolTipText("<html><b>" + this.mTag + "</b><br />\n" + JcUStringBuilder.buildFromIterable("<br />\n", this.mTag.getTags()) + "<br /><br />"
				+ this.mDomain.countTaggedFiles(this.mTag) + " tagged files" + "</html>");
	}

	private void configProperties() {
		TagsPanel.showDialog(this, this.mTag, mDomain);
	}

	public void setBold(boolean pBold) {
		this.mTag.mBold = pBold;
		this.updateStyling();
	}

	public void markBold() {
		this.setBold(!this.mTag.mBold);
	}

	public boolean isBold() {
		return this.mTag.mBold;
	}

	private void markNegated() {
		this.setNegated(!this.isNegated());
		this.EVENT_SELECTION_CHANGED.trigger(this.mTag);
	}

	private void updateStyling() {
		final Font f = this.getFont();
		// Only the BOLD bit is toggled and the other style bits are kept; for example, ITALIC (2)
		// becomes 3 when bold is on and goes back to 2 when it is off.
		final int style = this.mTag.mBold ? (f.getStyle() | Font.BOLD) : (f.getStyle() & ~Font.BOLD);
		this.setFont(f.deriveFont(style));
		this.setForeground(this.isNegated() ? Color.RED : Color.BLACK);
	}

	@Override
	public boolean isSelected() {
		// A checked but negated box reads as unselected, so callers that only check isSelected
		// treat negated tags as not chosen.
		if (super.isSelected() && !this.isNegated())
			return true;
		return false;
	}

	@Override
	public void setSelected(boolean pB) {
		super.setSelected(pB);
		// Any explicit selection change also clears negation and its red color.
		this.setNegated(false);
	}

	private void setNegated(boolean pNegated) {
		this.mNegated = pNegated;
		this.updateStyling();
	}

	public boolean isNegated() {
		return this.mNegated;
	}

}
