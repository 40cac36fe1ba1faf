/*
 * Shows a modal, screen-sized dialog that ranks tags by file count. The button opens the tag
 * picker, which starts with the previous choice checked. On confirm, that choice replaces
 * mSelectedTags, and only the domain's tags whose required tags match it are kept. Each kept tag
 * is counted with getMatchingFiles, and the text area lists the non-empty counts, largest first.
 */
package jc.io.files.filetagsystem.gui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jc.io.files.filetagsystem.logic.domain.Domain;
import jc.io.files.filetagsystem.logic.tag.FileTag;
import jc.lib.gui.controls.button.JcCButton_Safe;
import jc.lib.gui.util.JcUWindow;

public class StatisticsWindow extends JDialog {
	private static final long serialVersionUID = -1454496603629955417L;

	private final JcCButton_Safe gBtn = new JcCButton_Safe("Tags...", (s, e) -> selectTags());
	private final JTextArea gTxt = new JTextArea();

	/**
	 * Holds the last confirmed choice, which is fed back to the picker so its boxes start checked.
	 */
	private final List<FileTag> mSelectedTags = new ArrayList<>();
	private final Domain mDomain;

	public StatisticsWindow(Domain pDomain) {
		this.mDomain = pDomain;

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);
		setTitle("Statistics");
		setLayout(new BorderLayout());

		add(gBtn, BorderLayout.NORTH);
		add(new JScrollPane(gTxt), BorderLayout.CENTER);

		setBounds(JcUWindow.getScreenRect());
	}

	private void selectTags() {
		var selectedTags = TagsPanel.showDialog(this, mDomain, mSelectedTags);
		// A null result means the picker was not confirmed, so the previous choice and text stay
		// as they are.
		if (selectedTags == null)
			return;
		this.mSelectedTags.clear();
		this.mSelectedTags.addAll(selectedTags);

		var matchingTags = new ArrayList<FileTag>(mDomain.getTags().size());
		for (var t : mDomain.getTags()) {
			if (t.matchesRequiredTags(selectedTags))
				matchingTags.add(t);
		}

		class Hit {
			final FileTag mTag;
			final int mCount;

			Hit(FileTag pTag, int pCount) {
				super();
				this.mTag = pTag;
				this.mCount = pCount;
			}
		}
		var hits = new ArrayList<Hit>();

		for (var t : matchingTags) {
			System.out.println("Analyzing " + t);

			var files = mDomain.getMatchingFiles(t);
			// Tags with no matching files are left out of the list.
			if (files == null || files.size() < 1)
				continue;
			var h = new Hit(t, files.size());
			hits.add(h);
			System.out.println("	registered " + files.size() + " entries");
		}

		// Sorts by count, largest first: counts 3, 12 and 7 become 12, 7, 3. The counts are list
		// sizes and never negative, so the subtraction cannot overflow.
		hits.sort((p, q) -> q.mCount - p.mCount);

		var text = new StringBuilder();
		for (var e : hits) {
			text.append(e.mCount + ": " + e.mTag.mName + "\n");
		}
		gTxt.setText(text.toString());
	}

}
