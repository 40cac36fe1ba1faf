/*
 * Shows a modal, screen-sized dialog that ranks every domain tag by how many files carry it
 * together with the chosen tags. The button opens the tag picker, which starts with the last
 * choice checked. On confirm, each domain tag is joined with that choice and the combined list
 * goes to getMatchingFiles. Tags with at least one file are then listed by count, largest first.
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

public class StatisticsWindow2 extends JDialog {
	private static final long serialVersionUID = -1454496603629955417L;

	private final JcCButton_Safe gBtn = new JcCButton_Safe("Tags...", (s, e) -> selectTags());
	private final JTextArea gTxt = new JTextArea();

	private final List<FileTag> mSelectedTags = new ArrayList<>();
	private final Domain mDomain;

	public StatisticsWindow2(Domain pDomain) {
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
		// Null means the picker was not confirmed, so nothing changes.
		if (selectedTags == null)
			return;
		this.mSelectedTags.clear();
		this.mSelectedTags.addAll(selectedTags);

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

		for (var t : mDomain.getTags()) {
			System.out.println("Analyzing " + t);

			// Combine tag with given tags
			var selection = new ArrayList<FileTag>(1 + selectedTags.size());
			// The tag under test comes first, followed by the chosen tags. A chosen tag is also
			// tested, so it then appears twice in its own list.
			selection.add(t);
			selection.addAll(selectedTags);
			var files = mDomain.getMatchingFiles(selection);
			if (files == null || files.size() < 1)
				continue;
			var h = new Hit(t, files.size());
			hits.add(h);
			System.out.println("	registered " + files.size() + " entries");
		}

		// Sorts by count, largest first. Counts are sizes, so the subtraction cannot overflow.
		hits.sort((p, q) -> q.mCount - p.mCount);

		var text = new StringBuilder();
		for (var e : hits) {
			text.append(e.mCount + ": " + e.mTag.mName + "\n");
		}
		gTxt.setText(text.toString());
	}

}
