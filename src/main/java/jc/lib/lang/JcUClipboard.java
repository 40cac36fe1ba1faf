package jc.lib.lang;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

public class JcUClipboard {

	/** Puts the text on the system clipboard. */
	public static void setContents(String pText) {
		final StringSelection sel = new StringSelection(pText);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
	}

}
