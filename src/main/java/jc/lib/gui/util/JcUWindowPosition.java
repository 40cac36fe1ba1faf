package jc.lib.gui.util;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JMenu;

import jc.lib.gui.menu.JcMenuSimple;

public class JcUWindowPosition {

	/** @return a "Window Position" menu whose entries place pFrame on the usable screen area */
	public static JMenu createMenu(JFrame pFrame) {
		final JcMenuSimple menu = new JcMenuSimple("Window Position");
		menu.addMenuEntry("Maximized", s -> pFrame.setExtendedState(Frame.MAXIMIZED_BOTH));
		// 75% of the screen with 12.5% margins; e.g. 1920 wide gives x 240 and width 1440.
		menu.addMenuEntry("Centered", s -> place(pFrame, 0.125, 0.125, 0.75, 0.75));
		menu.addMenuEntry("Left Half", s -> place(pFrame, 0, 0, 0.5, 1));
		menu.addMenuEntry("Right Half", s -> place(pFrame, 0.5, 0, 0.5, 1));
		menu.addMenuEntry("Top Half", s -> place(pFrame, 0, 0, 1, 0.5));
		menu.addMenuEntry("Bottom Half", s -> place(pFrame, 0, 0.5, 1, 0.5));
		return menu;
	}

	/** Un-maximizes the frame and sets its bounds to the given fractions of the screen area. */
	private static void place(JFrame pFrame, double pX, double pY, double pW, double pH) {
		final Rectangle s = JcUWindow.getScreenRect();
		// Leaves the maximized state first so the given bounds are what shows.
		pFrame.setExtendedState(Frame.NORMAL);
		// Offsets by s.x and s.y so a task bar at the top or left is skipped; the casts truncate.
		pFrame.setBounds(s.x + (int) (s.width * pX), s.y + (int) (s.height * pY), (int) (s.width * pW), (int) (s.height * pH));
	}

}
