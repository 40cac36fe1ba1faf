package jc.lib.lang.string;

import java.util.Arrays;
import java.util.function.Function;

public class JcUStringBuilder {

	public static <T> String buildFromArray(String pSeparator, T[] pItems) {
		return buildFromIterable(pSeparator, Arrays.asList(pItems));
	}

	public static String buildFromIterable(String pSeparator, Iterable<?> pItems) {
		return buildFromIterable(pSeparator, pItems, String::valueOf);
	}

	public static <T> String buildFromIterable(String pSeparator, Iterable<T> pItems, Function<T, String> pToString) {
		final StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (final T item : pItems) {
			if (!first)
				sb.append(pSeparator);
			sb.append(pToString.apply(item));
			first = false;
		}
		return sb.toString();
	}

}
