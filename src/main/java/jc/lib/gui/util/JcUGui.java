package jc.lib.gui.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

import jc.lib.gui.enums.JcEDefaultCloseOperation;
import jc.lib.gui.window.dialog.JcEDialogResult;

public class JcUGui {

	/** A modal dialog showing some content above OK / Cancel buttons. */
	public static class ConfirmDialog extends JDialog {

		private static final long	serialVersionUID	= -3497958313342282536L;

		/**
		 * Stays CLOSED when the window is closed by its title bar, since only the buttons call
		 * close.
		 */
		private JcEDialogResult		mResult				= JcEDialogResult.CLOSED;

		public ConfirmDialog(Component pParent, JComponent pContent, String pTitle, JcEDefaultCloseOperation pClose) {
			// The owner is null when pParent is null or has no window, giving an ownerless dialog.
			super(JcUWindow.getWindowForComponent(pParent), pTitle, ModalityType.APPLICATION_MODAL);
			this.setDefaultCloseOperation(pClose.getValue());
			this.add(pContent, BorderLayout.CENTER);
			final JButton gBtnOk = new JButton("OK");
			gBtnOk.addActionListener(e -> this.close(JcEDialogResult.OK));
			final JButton gBtnCancel = new JButton("Cancel");
			gBtnCancel.addActionListener(e -> this.close(JcEDialogResult.CANCEL));
			final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(gBtnOk);
			buttons.add(gBtnCancel);
			this.add(buttons, BorderLayout.SOUTH);
			// Enter presses OK.
			this.getRootPane().setDefaultButton(gBtnOk);
			// Packed here so callers get a sized dialog, which they may still resize.
			this.pack();
		}

		/** Sets the result and disposes the dialog, which ends a blocking setVisible(true). */
		public void close(JcEDialogResult pResult) {
			this.mResult = pResult;
			this.dispose();
		}

		/** @return OK or CANCEL after the buttons, CLOSED otherwise */
		public JcEDialogResult getResult() {
			return this.mResult;
		}

	}

	public static void setSystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception e) {
			// A failing look and feel leaves the current one in place; the error is only printed.
			e.printStackTrace();
		}
	}

	/** @return a modal OK / Cancel dialog (owner: the window of pParent) around pContent, not shown yet */
	public static ConfirmDialog createConfirm(Component pParent, JComponent pContent, String pTitle, JcEDefaultCloseOperation pClose) {
		return new ConfirmDialog(pParent, pContent, pTitle, pClose);
	}

}
