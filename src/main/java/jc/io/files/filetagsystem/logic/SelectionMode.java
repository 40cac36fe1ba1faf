/*
 * Names three selection modes: selecting an item, filtering, and assigning.
 */
package jc.io.files.filetagsystem.logic;

public enum SelectionMode {
	SELECTING_ITEM,
	FILTERING,
	ASSIGNING;

}
