package jc.lib.gui.controls.button;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import jc.lib.gui.window.dialog.JcUDialog;

/** A button whose action may throw: the exception is printed and shown to the user. */
public class JcCButton_Safe extends JButton {

	private static final long serialVersionUID = 2981560236425512412L;

	@FunctionalInterface
	public interface SafeAction {
		void run(JcCButton_Safe pSource, ActionEvent pEvent) throws Exception;
	}

	public JcCButton_Safe(String pText, SafeAction pAction) {
		super(pText);
		// Only Exception is caught; Errors still reach the event thread.
		this.addActionListener(e -> {
			try {
				pAction.run(this, e);
			} catch (final Exception ex) {
				// Printed first, so the trace is logged even while the modal error dialog waits.
				ex.printStackTrace();
				JcUDialog.showError(this, ex);
			}
		});
	}

}
