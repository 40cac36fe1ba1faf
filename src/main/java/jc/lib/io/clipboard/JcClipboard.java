package jc.lib.io.clipboard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

public class JcClipboard {

	/** @return the system clipboard's text, null when there is none or it can't be read */
	public static String getString_simple() {
		try {
			// Catches an unsupported flavor, an unavailable clipboard and I/O errors alike.
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (final Exception e) {
			return null;
		}
	}

}
