package jc.lib.lang.variable.primitives;

public class JcULong {

	/** @return negative, zero or positive as pA is less than, equal to or greater than pB */
	public static int compare(long pA, long pB) {
		return Long.compare(pA, pB);
	}

}
