package jc.lib.lang.string;

import jc.lib.Jc;
import jc.lib.lang.JcUObject;

public class JcUString {

	/** @return the text left of the last occurrence of pEnd ("music.dom", ".dom" gives "music"), or the whole text if pEnd does not occur */
	public static String _left(String pText, String pEnd) {
		final int index = pText.lastIndexOf(pEnd);
		return index < 0 ? pText : pText.substring(0, index);
	}

	public static boolean _isValidStr(String pString) {
		return Jc.isValid(pString);
	}

	public static boolean _equals(String pA, String pB) {
		return JcUObject._equals(pA, pB);
	}

}
