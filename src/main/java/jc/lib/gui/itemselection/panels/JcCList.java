package jc.lib.gui.itemselection.panels;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jc.lib.lang.thread.event.JcEvent;

/** A scrolling list (multiple selection) over a replaceable list of items. */
public class JcCList<T> extends JPanel {

	private static final long serialVersionUID = -5290811755426302771L;

	/** The items shown by the list. */
	public class BackingList extends AbstractListModel<T> {

		private static final long	serialVersionUID	= 4611590223412930839L;

		private final ArrayList<T>	mItems				= new ArrayList<>();

		/** Replaces all items; the selection is cleared since its indexes no longer fit. */
		public void setItems(List<T> pItems) {
			final int oldCount = this.mItems.size();
			this.mItems.clear();
			this.mItems.addAll(pItems);
			// Cleared before the event, so the list never repaints an old selection over the new
			// items.
			JcCList.this.gList.clearSelection();
			// Covers the longer of the old and new ranges so vanished rows repaint too; e.g. 5 old
			// and 3 new items fire 0..4.
			this.fireContentsChanged(this, 0, Math.max(oldCount, this.mItems.size()) - 1);
		}

		public int getItemCount() {
			return this.mItems.size();
		}

		@Override
		public int getSize() {
			return this.mItems.size();
		}

		@Override
		public T getElementAt(int pIndex) {
			return this.mItems.get(pIndex);
		}

		void changed() {
			// Fires for every row so the JList recomputes cell sizes; the selection model is left
			// as it is.
			this.fireContentsChanged(this, 0, this.mItems.size() - 1);
		}

	}

	public final JcEvent<JcCList<T>>	EVENT_MOUSE_LEFT_CLICK		= new JcEvent<>();
	public final JcEvent<JcCList<T>>	EVENT_MOUSE_LEFT_DBLCLICK	= new JcEvent<>();

	private final BackingList			mModel						= new BackingList();
	/**
	 * Field order matters: mModel is set before this initializer builds the JList on it.
	 */
	private final JList<T>				gList						= new JList<>(this.mModel);

	public JcCList() {
		super(new BorderLayout());
		this.add(new JScrollPane(this.gList), BorderLayout.CENTER);
		this.gList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent pE) {
				if (!SwingUtilities.isLeftMouseButton(pE))
					return;
				// Swing counts clicks, so a double click fires the single-click event first (count
				// 1), then this one (count 2); a third click fires neither.
				if (pE.getClickCount() == 1)
					JcCList.this.EVENT_MOUSE_LEFT_CLICK.trigger(JcCList.this);
				else if (pE.getClickCount() == 2)
					JcCList.this.EVENT_MOUSE_LEFT_DBLCLICK.trigger(JcCList.this);
			}
		});
	}

	public JList<T> getGList() {
		return this.gList;
	}

	public BackingList getBackingList() {
		return this.mModel;
	}

	/** @return the first selected item, null if none */
	public T getSelectedItem() {
		return this.gList.getSelectedValue();
	}

	/** @return the selected items, empty if none */
	public List<T> getSelectedItems() {
		return this.gList.getSelectedValuesList();
	}

	/** Selects just this item, or nothing if it is not listed. */
	public void setSelectedItem(T pItem) {
		// indexOf uses equals, so the first equal item gets selected.
		final int index = this.mModel.mItems.indexOf(pItem);
		if (index < 0)
			this.gList.clearSelection();
		else
			this.gList.setSelectedIndex(index);
	}

	public int getSelectedIndex() {
		return this.gList.getSelectedIndex();
	}

	public void setSelectedIndex(int pIndex) {
		this.gList.setSelectedIndex(pIndex);
	}

	public void ensureIndexIsVisible(int pIndex) {
		this.gList.ensureIndexIsVisible(pIndex);
	}

	/** Redraws the rows (and their sizes) after items changed in place; the selection stays. */
	public void refreshListData() {
		this.mModel.changed();
	}

	/** Same as {@link #refreshListData()}. */
	public void refresh() {
		this.refreshListData();
	}

}
