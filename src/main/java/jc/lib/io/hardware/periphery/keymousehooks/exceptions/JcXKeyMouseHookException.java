package jc.lib.io.hardware.periphery.keymousehooks.exceptions;

/** The global keyboard hook could not be set up (e.g. no display). */
public class JcXKeyMouseHookException extends Exception {

	private static final long serialVersionUID = -3172664813216373505L;

	public JcXKeyMouseHookException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}

}
