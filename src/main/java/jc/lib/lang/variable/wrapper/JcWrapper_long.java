package jc.lib.lang.variable.wrapper;

/** A mutable long, e.g. a counter changed from inside a lambda. */
public class JcWrapper_long {

	private long mValue;

	public JcWrapper_long(long pValue) {
		this.mValue = pValue;
	}

	public long inc() {
		return ++this.mValue;
	}

	@Override
	public String toString() {
		return String.valueOf(this.mValue);
	}

}
