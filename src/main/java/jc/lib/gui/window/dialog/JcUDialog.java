package jc.lib.gui.window.dialog;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

/** Simple message, confirm and input dialogs; the parent may be null. */
public class JcUDialog {

	/**
	 * Grows for the whole run, one entry per distinct message.
	 */
	private static final Set<String> sShownErrors = new HashSet<>();

	public static void showMessage(Component pParent, String pMessage) {
		JOptionPane.showMessageDialog(pParent, pMessage, "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarning(Component pParent, String pMessage, String pTitle) {
		JOptionPane.showMessageDialog(pParent, pMessage, pTitle, JOptionPane.WARNING_MESSAGE);
	}

	public static void showWarning(Component pParent, Exception pException) {
		// toString puts the class name before the message.
		showWarning(pParent, pException.toString(), "Warning");
	}

	public static void showError(Component pParent, String pMessage) {
		JOptionPane.showMessageDialog(pParent, pMessage, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void showError(Component pParent, Exception pException) {
		showError(pParent, pException.toString());
	}

	/** Shows the error only the first time this message comes up in this run. */
	public static void showError_noRepeat(Component pParent, String pMessage) {
		// Only the check is locked; the dialog opens outside so other threads are not held while
		// it shows.
		synchronized (sShownErrors) {
			if (!sShownErrors.add(pMessage))
				return;
		}
		showError(pParent, pMessage);
	}

	/** @return YES, NO, or CLOSED when the dialog was closed without an answer */
	public static JcEDialogResult showConfirm(Component pParent, String pMessage) {
		final int ans = JOptionPane.showConfirmDialog(pParent, pMessage, "Confirm", JOptionPane.YES_NO_OPTION);
		// Any other answer, e.g. closing by the title bar, maps to CLOSED.
		return ans == JOptionPane.YES_OPTION ? JcEDialogResult.YES : ans == JOptionPane.NO_OPTION ? JcEDialogResult.NO : JcEDialogResult.CLOSED;
	}

	/** @return the text entered, null on cancel */
	public static String showInput(Component pParent, String pMessage, String pDefault) {
		// Without selection values a text field is shown, so the result is a String or null.
		return (String) JOptionPane.showInputDialog(pParent, pMessage, "Input", JOptionPane.QUESTION_MESSAGE, null, null, pDefault);
	}

}
