package jc.lib.java.lang.exceptions.clientside.parameter;

public class JcXArrayIndexOutOfBoundsException extends Exception {

	private static final long serialVersionUID = 4419436520318546613L;

	public JcXArrayIndexOutOfBoundsException(String pMessage) {
		super(pMessage);
	}

}
