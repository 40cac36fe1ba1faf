/*
 * Holds the separator between a tag name and its parent names in saved tag lines.
 */
package jc.io.files.filetagsystem.util;

public class Util {

	public static final String ARG_SEPARATOR = "|";

}
