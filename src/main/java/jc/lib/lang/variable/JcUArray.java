package jc.lib.lang.variable;

import java.util.Arrays;

public class JcUArray {

	/** @return a new array holding the items in reverse order */
	public static <T> T[] _reverse(T[] pArray) {
		final T[] ret = Arrays.copyOf(pArray, pArray.length);
		for (int i = 0; i < ret.length; i++)
			ret[i] = pArray[pArray.length - 1 - i];
		return ret;
	}

	/** @return a shallow copy, null for null */
	public static <T> T[] _copy(T[] pArray) {
		return pArray == null ? null : Arrays.copyOf(pArray, pArray.length);
	}

}
