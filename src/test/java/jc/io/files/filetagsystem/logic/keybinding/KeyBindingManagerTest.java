/*
 * Checks that KeyBindingManager keeps its bindings in a file: a file that can't be read stops
 * registering and is left untouched, lines of unknown actions are skipped, and registering or
 * removing a binding rewrites the file in order.
 */
package jc.io.files.filetagsystem.logic.keybinding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.io.files.filetagsystem.logic.RepositoryManager;
import jc.lib.io.hardware.periphery.keymousehooks.keys.JcKeyBinding;

class KeyBindingManagerTest {

	@Test
	void bindingsLoadFromRegisterToAndRemoveFromTheirFile(@TempDir Path pDir) throws Exception {
		System.setProperty("jc.settings.dir", pDir.resolve("settings").toString());
		// The domain path is pointed at the temp folder before getBindingsFile is asked where the
		// file lies.
		RepositoryManager.getSettings().saveString(RepositoryManager.KEY_DOMAIN_PATH, pDir.toString());
		final Path file = KeyBindingManager.getBindingsFile().toPath();
		// a file that can't be read as UTF-8 stays as it is
		final byte[] unreadable = { 'N', (byte) 0x85, '=', '1', '\n' };
		Files.write(file, unreadable);
		assertThrows(IllegalStateException.class, () -> KeyBindingManager.registerKeybinding(JcKeyBinding.of("NEXT_ITEM=29,57421", KeyAction::valueOf)));
		assertArrayEquals(unreadable, Files.readAllBytes(file));
		// a line of an unknown action is skipped, the others load
		Files.writeString(file, "PREVIOUS_ITEM=29,57419\nOLD_ACTION=29,50\n\n");

		// The binding at index 0 is PREVIOUS_ITEM, which shows that OLD_ACTION and the blank line
		// were dropped when the file was read.
		final JcKeyBinding<KeyAction> previous = KeyBindingManager.getKeyBindings().asList().get(0);
		assertEquals("PREVIOUS_ITEM=29,57419", previous.getSaveString());
		KeyBindingManager.registerKeybinding(JcKeyBinding.of("NEXT_ITEM=29,57421", KeyAction::valueOf));
		// The new binding is added after the loaded one, and the skipped line is not written back.
		assertEquals(List.of("PREVIOUS_ITEM=29,57419", "NEXT_ITEM=29,57421"), Files.readAllLines(file));
		KeyBindingManager.removeBinding(previous);
		assertEquals(List.of("NEXT_ITEM=29,57421"), Files.readAllLines(file));
	}

}
