package jc.lib.gui.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingUtilities;

import jc.lib.session.JcSettings;

public class JcUWindow {

	/** @return the component itself if it is a Window, else its window ancestor; null for null */
	public static Window getWindowForComponent(Component pComponent) {
		if (pComponent == null || pComponent instanceof Window)
			return (Window) pComponent;
		return SwingUtilities.getWindowAncestor(pComponent);
	}

	/** Centers pWindow on pParent, or on the screen when pParent is null or not showing. */
	public static void placeInCenter(Window pWindow, Window pParent) {
		// A null relative component centers the window on the screen.
		pWindow.setLocationRelativeTo(pParent != null && pParent.isShowing() ? pParent : null);
	}

	/** @return the usable screen area (without task bars) */
	public static Rectangle getScreenRect() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/**
	 * Sets the window's bounds from the keys "x", "y", "w", "h" of pSettings, or, when none are
	 * stored, the default size centered on pCenterOn (see {@link #placeInCenter(Window, Window)}).
	 */
	public static void loadBounds(Window pWindow, JcSettings pSettings, int pDefaultWidth, int pDefaultHeight, Window pCenterOn) {
		// -1 marks a missing key; a stored width or height of 0 or less also falls back to the
		// defaults.
		final int w = pSettings.loadInt("w", -1), h = pSettings.loadInt("h", -1);
		if (w > 0 && h > 0) {
			// x and y default to 0 when only w and h are stored.
			pWindow.setBounds(pSettings.loadInt("x", 0), pSettings.loadInt("y", 0), w, h);
		} else {
			pWindow.setSize(pDefaultWidth, pDefaultHeight);
			placeInCenter(pWindow, pCenterOn);
		}
	}

	/** Stores the window's bounds for {@link #loadBounds}, unless it is disposed already. */
	public static void saveBounds(Window pWindow, JcSettings pSettings) {
		// After dispose the window is no longer displayable, so a second dispose saves nothing.
		if (!pWindow.isDisplayable())
			return;
		final Rectangle r = pWindow.getBounds();
		pSettings.saveInt("x", r.x);
		pSettings.saveInt("y", r.y);
		pSettings.saveInt("w", r.width);
		pSettings.saveInt("h", r.height);
	}

}
