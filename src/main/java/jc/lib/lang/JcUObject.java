package jc.lib.lang;

import java.util.Objects;

public class JcUObject {

	/** null-safe equality: two nulls are equal */
	public static boolean _equals(Object pA, Object pB) {
		return Objects.equals(pA, pB);
	}

}
