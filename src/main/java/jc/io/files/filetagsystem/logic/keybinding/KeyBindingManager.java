/*
 * Loads key bindings lazily from a file into one static list and fires EVENT with a binding's
 * action whenever a global key press leaves the keys in that binding's state. The static block
 * hooks key presses as soon as the class loads. raiseEvent, registerKeybinding, removeBinding and
 * clear all go through getKeyBindings, so whichever runs first reads the file. registerKeybinding
 * and removeBinding rewrite the whole file afterwards; clear changes only the list in memory.
 */
package jc.io.files.filetagsystem.logic.keybinding;

import java.io.File;
import java.io.FileOutputStream;

import jc.io.files.filetagsystem.logic.RepositoryManager;
import jc.lib.container.collection.list.array.JcArrayList;
import jc.lib.io.hardware.periphery.keymousehooks.JcKeyMouseHooksMap;
import jc.lib.io.hardware.periphery.keymousehooks.exceptions.JcXKeyMouseHookException;
import jc.lib.io.hardware.periphery.keymousehooks.keys.JcKeyBinding;
import jc.lib.lang.JcUFileIO;
import jc.lib.lang.thread.event.JcEvent;

public class KeyBindingManager {

	public static final JcEvent<KeyAction>	EVENT	= new JcEvent<>();

	static {
		try {
			JcKeyMouseHooksMap.getInstance().EVENT_KEY_PRESS.addListener(e -> raiseEvent());
		} catch (final JcXKeyMouseHookException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on every key press. An IllegalStateException from getKeyBindings is not caught here,
	 * only the hook exception.
	 */
	private static void raiseEvent() {
		try {
			final JcKeyMouseHooksMap inst = JcKeyMouseHooksMap.getInstance();
			// Each matching binding fires its own event, so one key state that matches several
			// bindings triggers several actions.
			for (final JcKeyBinding<KeyAction> kb : getKeyBindings()) {
				if (kb.matchesCurrentKeyState(inst)) {
					EVENT.trigger(kb.getAction());
				}
			}
		} catch (final JcXKeyMouseHookException ex) {
			ex.printStackTrace();
		}
	}

	public static File getBindingsFile() {
		// The same path is read by getKeyBindings and overwritten by save.
		return RepositoryManager.getDirectoryFor(KeyBindingManager.class);
	}

	/**
	 * Null until the first successful getKeyBindings call, then the one list that register, remove
	 * and clear change in place.
	 */
	private static JcArrayList<JcKeyBinding<KeyAction>> mKeyBindings;

	public static JcArrayList<JcKeyBinding<KeyAction>> getKeyBindings() {
		if (mKeyBindings == null) {
			try {
				final JcArrayList<JcKeyBinding<KeyAction>> newKeyBindings = new JcArrayList<>();
				for (final String line : JcUFileIO.readLines(getBindingsFile())) {
					// Blank lines are skipped; a line naming an unknown action makes valueOf
					// throw, and only that line is skipped.
					if (line.trim().length() < 1) {
						continue;
					}
					try {
						final JcKeyBinding<KeyAction> binding = JcKeyBinding.of(line, name -> KeyAction.valueOf(name));
						newKeyBindings.addItem(binding);
					} catch (final IllegalArgumentException ex) {
						System.err.println("KeyBindingManager.getKeyBindings() skipping key binding line '" + line + "': " + ex.getMessage());
					}
				}
				// Set only after every line has been parsed, so an exception partway through
				// leaves the cache null.
				mKeyBindings = newKeyBindings;
				System.out.println("KeyBindingManager.getKeyBindings() loaded with " + mKeyBindings.getItemCount() + " key bindings");
				for (final JcKeyBinding<KeyAction> b : mKeyBindings) {
					System.out.println("\t" + b);
				}
			} catch (final Exception ex) {
				System.err.println("KeyBindingManager.getKeyBindings() ERROR WHEN LOADING KEY BINDINGS from file " + getBindingsFile().getAbsolutePath());
				ex.printStackTrace();
				// No file yet means no bindings. A file that can't be read is read again on the next
				// call and the failure is thrown, so no save writes over it.
				if (getBindingsFile().exists())
					throw new IllegalStateException("Key bindings could not be read from " + getBindingsFile().getAbsolutePath(), ex);
				// Reached only when the file does not exist, so a first start begins with an empty
				// list.
				mKeyBindings = new JcArrayList<>();
			}

		}
		return mKeyBindings;
	}

	/**
	 * Reads mKeyBindings directly, so it relies on its callers having called getKeyBindings first.
	 */
	private static void save() {
		// Truncates the file and writes one save string per binding, each ending in a newline,
		// which is the line format getKeyBindings parses.
		try (FileOutputStream fos = new FileOutputStream(getBindingsFile())) {
			for (final JcKeyBinding<KeyAction> b : mKeyBindings) {
				// getBytes() uses the platform default charset.
				fos.write((b.getSaveString() + "\n").getBytes());
			}
		} catch (final Exception ex) {
			System.err.println("KeyBindingManager.save()");
			ex.printStackTrace();
		}
	}

	public static void registerKeybinding(JcKeyBinding<KeyAction> pKeyBinding) {
		getKeyBindings().addItem(pKeyBinding);
		save();
	}

	public static void removeBinding(JcKeyBinding<KeyAction> pKeyBinding) {
		getKeyBindings().removeItem(pKeyBinding);
		save();
	}

	/**
	 * The file keeps the old bindings until the next register or remove saves.
	 */
	public static void clear() {
		getKeyBindings().removeAllItems();
	}

}
