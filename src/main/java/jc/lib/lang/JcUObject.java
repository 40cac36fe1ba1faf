package jc.lib.lang;

public class JcUObject {

	/** null-safe equality: two nulls are equal */
	public static boolean _equals(Object pA, Object pB) {
		if (pA == pB)
			return true;
		if (pA == null || pB == null)
			return false;
		return pA.equals(pB);
	}

}
