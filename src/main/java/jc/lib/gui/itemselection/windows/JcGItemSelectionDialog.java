/*
 * Both public methods go through select, which copies the items into a list, marks the ones found
 * in the preselection, and blocks in setVisible until the dialog is closed. The selection is read
 * from the list only when the result is OK.
 */
package jc.lib.gui.itemselection.windows;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import jc.lib.gui.enums.JcEDefaultCloseOperation;
import jc.lib.gui.util.JcUGui;
import jc.lib.gui.util.JcUWindow;
import jc.lib.gui.window.dialog.JcEDialogResult;

/** Modal dialogs that let the user pick items from a list. */
public class JcGItemSelectionDialog {

	/** @return the item chosen (a double click chooses too), null on cancel, without a choice or when pItems is null */
	public static <T> T getItem(Iterable<T> pItems, String pTitle, Component pParent, T pPreselected) {
		final List<T> ret = select(pItems, pTitle, pParent, false, Collections.singletonList(pPreselected));
		// A null result (cancel) and an empty one (OK with nothing selected) both map to null.
		return ret == null || ret.isEmpty() ? null : ret.get(0);
	}

	/** @return the items chosen (maybe none), null on cancel or when pItems is null */
	public static <T> List<T> getItems(Iterable<T> pItems, String pTitle, Component pParent, List<T> pPreselected) {
		return select(pItems, pTitle, pParent, true, pPreselected);
	}

	private static <T> List<T> select(Iterable<T> pItems, String pTitle, Component pParent, boolean pMultiple, Collection<T> pPreselected) {
		if (pItems == null)
			return null;
		final Vector<T> items = new Vector<>();
		pItems.forEach(items::add);
		final JList<T> list = new JList<>(items);
		list.setSelectionMode(pMultiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		if (pPreselected != null) {
			// Indexes of all list items equal to a preselected one; for example, items a, b, c
			// with preselection [c] give [2].
			final int[] selected = IntStream.range(0, items.size()).filter(i -> pPreselected.contains(items.get(i))).toArray();
			list.setSelectedIndices(selected);
			if (selected.length > 0)
				list.ensureIndexIsVisible(selected[0]);
		}

		final JcUGui.ConfirmDialog dialog = JcUGui.createConfirm(pParent, new JScrollPane(list), pTitle, JcEDefaultCloseOperation.DISPOSE);
		if (!pMultiple) {
			list.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent pE) {
					// Requires a selected row, so a double click while nothing is selected does
					// not confirm.
					if (SwingUtilities.isLeftMouseButton(pE) && pE.getClickCount() == 2 && list.getSelectedIndex() >= 0)
						dialog.close(JcEDialogResult.OK);
				}
			});
		}
		dialog.setSize(400, 500);
		JcUWindow.placeInCenter(dialog, JcUWindow.getWindowForComponent(pParent));
		dialog.setVisible(true);
		// Only an OK result returns the selection; Cancel or closing the window leaves CANCEL or
		// CLOSED, which yields null.
		return dialog.getResult() == JcEDialogResult.OK ? list.getSelectedValuesList() : null;
	}

}
