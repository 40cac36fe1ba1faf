package jc.lib.lang.string.regex;

import java.util.regex.Pattern;

import jc.lib.Jc;

public class JcURegEx {

	/**
	 * Simple filter match: an empty filter matches everything. Otherwise the filter has to occur
	 * somewhere in the text, ignoring case; '*' stands for any run of characters and '?' for any
	 * single character, every other character stands for itself.
	 */
	public static boolean matchesSimple(String pFilter, String pText) {
		if (!Jc.isValid(pFilter))
			return true;
		if (pText == null)
			return false;
		final StringBuilder regex = new StringBuilder();
		for (final char c : pFilter.trim().toCharArray()) {
			if (c == '*')
				regex.append(".*");
			else if (c == '?')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(pText).find();
	}

}
