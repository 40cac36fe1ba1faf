package jc.lib.java.lang.exceptions.implementation.notimplemented;

/** Thrown when a switch meets a case that has no handling. */
public class JcXNotImplementedCaseException extends RuntimeException {

	private static final long serialVersionUID = -3370431418734281604L;

	public JcXNotImplementedCaseException(Object pCase) {
		super("Case not implemented: " + pCase);
	}

}
