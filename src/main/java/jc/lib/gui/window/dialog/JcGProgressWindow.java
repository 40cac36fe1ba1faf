/*
 * Builds a small non-modal window, owned by the parent's window and centered on it, with a text
 * line above a progress bar. Callers show it, feed update with a fraction and a text, and end with
 * close, which disposes it.
 */
package jc.lib.gui.window.dialog;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

import jc.lib.gui.util.JcUWindow;

/**
 * A non-modal progress window for work done in the event thread: {@link #update(float, String)}
 * paints at once, since the blocked event thread would not paint it.
 */
public class JcGProgressWindow extends JDialog {

	private static final long	serialVersionUID	= 3121584385553167286L;

	private final JPanel		gPanel				= new JPanel(new BorderLayout(0, 5));
	private final JLabel		gLabText			= new JLabel(" ");
	/**
	 * The range 0..1000 gives per-mille resolution for the fraction passed to update.
	 */
	private final JProgressBar	gBar				= new JProgressBar(0, 1000);

	public JcGProgressWindow(String pTitle, Component pParent, boolean pAlwaysOnTop) {
		super(JcUWindow.getWindowForComponent(pParent), pTitle, ModalityType.MODELESS);
		this.setAlwaysOnTop(pAlwaysOnTop);
		this.gBar.setStringPainted(true);
		this.gPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		this.gPanel.add(this.gLabText, BorderLayout.NORTH);
		this.gPanel.add(this.gBar, BorderLayout.CENTER);
		this.setContentPane(this.gPanel);
		this.pack();
		// pack sizes the window to the one-space placeholder label, so a minimum width of 400
		// leaves room for longer texts.
		this.setSize(Math.max(this.getWidth(), 400), this.getHeight());
		JcUWindow.placeInCenter(this, JcUWindow.getWindowForComponent(pParent));
	}

	/** @param pFraction the progress, 0..1 */
	public void update(float pFraction, String pText) {
		// For example, 0.4567 becomes 457 of 1000, which the bar's string shows as 46%.
		this.gBar.setValue(Math.round(pFraction * 1000));
		this.gLabText.setText(pText);
		// Repaints the whole panel synchronously, so the label and bar change together.
		this.gPanel.paintImmediately(0, 0, this.gPanel.getWidth(), this.gPanel.getHeight());
	}

	public void close() {
		this.dispose();
	}

}
