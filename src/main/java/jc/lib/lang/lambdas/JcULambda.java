package jc.lib.lang.lambdas;

public class JcULambda {

	/** Called for each item together with its index. */
	@FunctionalInterface
	public interface ForEachCountingIf<T> {
		void run(T pItem, int pIndex);
	}

}
