package jc.lib.collection.compare;

import java.util.Comparator;
import java.util.function.Function;

public class JcComparator {

	/** Orders items by the name the function gives them, ignoring case first. */
	public static class Name<T> implements Comparator<T> {

		private final Function<T, String> mNameFunction;

		public Name(Function<T, String> pNameFunction) {
			this.mNameFunction = pNameFunction;
		}

		@Override
		public int compare(T pA, T pB) {
			// String.valueOf turns a null name into "null", so it sorts as that text instead of
			// throwing.
			final String a = String.valueOf(this.mNameFunction.apply(pA));
			final String b = String.valueOf(this.mNameFunction.apply(pB));
			final int ret = a.compareToIgnoreCase(b);
			// Ties ignoring case are broken by case, so "a" and "A" never compare equal.
			return ret != 0 ? ret : a.compareTo(b);
		}

	}

	/** Orders any items by their toString(). */
	public static class NameToString extends Name<Object> {

		public NameToString() {
			super(String::valueOf);
		}

	}

}
