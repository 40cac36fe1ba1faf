package jc.lib.gui.window.dialog;

/** How a dialog was left. */
public enum JcEDialogResult {
	OK, CANCEL, YES, NO, CLOSED;

	/** @return true for CANCEL, NO and CLOSED */
	public boolean isDeny() {
		// Only OK and YES count as accepting.
		return this == CANCEL || this == NO || this == CLOSED;
	}

}
