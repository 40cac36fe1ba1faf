package jc.lib.lang.interfaces.tagging;

public interface JcITag {

	/** Something that can be written as a string and read back from it. */
	interface HasSaveString {
		String getSaveString();
	}

}
