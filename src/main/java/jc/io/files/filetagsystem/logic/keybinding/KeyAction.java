/*
 * Lists the actions a key binding can trigger; each is saved as its constant name, which
 * KeyAction.valueOf reads back.
 */
package jc.io.files.filetagsystem.logic.keybinding;

import jc.lib.lang.interfaces.tagging.JcITag;

public enum KeyAction implements JcITag.HasSaveString {
	// @formatter:off
	NEXT_ITEM,
	PREVIOUS_ITEM,
	MARK_SELECTION;
	// @formatter:on

	@Override
	public String getSaveString() {
		return name();
	}

}
