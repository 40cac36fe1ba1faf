package jc.lib;

import java.util.Collection;

/**
 * isValid overloads; each is false for null.
 */
public class Jc {

	/** @return true if the string is not null and not blank */
	public static boolean isValid(String pString) {
		// A string of only whitespace fails as well.
		return pString != null && !pString.isBlank();
	}

	/** @return true if the collection is not null and not empty */
	public static boolean isValid(Collection<?> pCollection) {
		return pCollection != null && !pCollection.isEmpty();
	}

}
