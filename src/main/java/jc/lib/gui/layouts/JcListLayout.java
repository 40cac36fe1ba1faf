package jc.lib.gui.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Lays out the visible components one under another. */
public class JcListLayout implements LayoutManager {

	public enum GrowStrategy {
		/** Each component gets its preferred height and the full inner width. */
		FIXED_HEIGHT_GROW_WIDTH
	}

	/** @param pStrategy how components are sized; FIXED_HEIGHT_GROW_WIDTH is the only one there is */
	public JcListLayout(GrowStrategy pStrategy) {}

	@Override
	public void addLayoutComponent(String pName, Component pComp) {/* no constraints kept */}

	@Override
	public void removeLayoutComponent(Component pComp) {/* no constraints kept */}

	/** @return widest preferred width x sum of preferred heights, plus insets */
	@Override
	public Dimension preferredLayoutSize(Container pParent) {
		// The tree lock keeps the components and their sizes steady while they are summed, as AWT
		// layouts do.
		synchronized (pParent.getTreeLock()) {
			int w = 0, h = 0;
			for (final Component c : pParent.getComponents()) {
				// Hidden components take no space, the same as in layoutContainer.
				if (!c.isVisible())
					continue;
				final Dimension d = c.getPreferredSize();
				w = Math.max(w, d.width);
				h += d.height;
			}
			final Insets in = pParent.getInsets();
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container pParent) {
		// Minimum is the preferred size, so rows are never squeezed.
		return this.preferredLayoutSize(pParent);
	}

	@Override
	public void layoutContainer(Container pParent) {
		synchronized (pParent.getTreeLock()) {
			final Insets in = pParent.getInsets();
			final int w = pParent.getWidth() - in.left - in.right;
			int y = in.top;
			for (final Component c : pParent.getComponents()) {
				if (!c.isVisible())
					continue;
				// Heights are never stretched or cut; rows past the bottom edge lie out of view.
				final int h = c.getPreferredSize().height;
				c.setBounds(in.left, y, w, h);
				y += h;
			}
		}
	}

}
