/*
 * Wraps Swing's dispose-on-close constant in a type; getValue yields the int that
 * setDefaultCloseOperation expects.
 */
package jc.lib.gui.enums;

import javax.swing.WindowConstants;

public enum JcEDefaultCloseOperation {
	DISPOSE(WindowConstants.DISPOSE_ON_CLOSE);

	private final int mValue;

	JcEDefaultCloseOperation(int pValue) {
		this.mValue = pValue;
	}

	/** @return the WindowConstants value, for setDefaultCloseOperation */
	public int getValue() {
		return this.mValue;
	}

}
