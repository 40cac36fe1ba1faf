/*
 * Checks that a JcKeyBinding reads back from its save string, and that it matches against the held
 * keys. The held keys are tracked by a JcKeyMouseHooksMap, which is fed native key events straight
 * into its listener, so no system hook is needed.
 */
package jc.lib.io.hardware.periphery.keymousehooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;

import jc.io.files.filetagsystem.logic.keybinding.KeyAction;
import jc.lib.io.hardware.periphery.keymousehooks.keys.JcKeyBinding;
import jc.lib.io.hardware.periphery.keymousehooks.keys.JcKeyCombination;

class JcKeyBindingTest {

	private static final int				CTRL	= NativeKeyEvent.VC_CONTROL, RIGHT = NativeKeyEvent.VC_RIGHT, SHIFT = NativeKeyEvent.VC_SHIFT;
	/**
	 * RIGHT is listed before CTRL, but CTRL is pressed first below, so a match does not depend on
	 * that order.
	 */
	private final JcKeyBinding<KeyAction>	mBinding	= new JcKeyBinding<>(KeyAction.NEXT_ITEM, new JcKeyCombination(List.of(RIGHT, CTRL)));

	@Test
	void saveStringReadsBackToTheSameBinding() {
		final JcKeyBinding<KeyAction> read = JcKeyBinding.of(this.mBinding.getSaveString(), KeyAction::valueOf);
		assertEquals(this.mBinding, read);
		assertEquals(KeyAction.NEXT_ITEM, read.getAction());
		assertEquals(this.mBinding.getSaveString(), read.getSaveString());
	}

	private static void key(JcKeyMouseHooksMap pMap, int pId, int pKeyCode) {
		// Only the event id and the key code matter here; the other fields are zero and the key
		// has no char.
		final NativeKeyEvent e = new NativeKeyEvent(pId, 0, 0, pKeyCode, NativeKeyEvent.CHAR_UNDEFINED);
		if (pId == NativeKeyEvent.NATIVE_KEY_PRESSED)
			pMap.mListener.nativeKeyPressed(e);
		else
			pMap.mListener.nativeKeyReleased(e);
	}

	@Test
	void matchesOnlyWhileExactlyTheBoundKeysAreHeld() {
		final JcKeyMouseHooksMap map = new JcKeyMouseHooksMap();
		key(map, NativeKeyEvent.NATIVE_KEY_PRESSED, CTRL);
		assertFalse(this.mBinding.matchesCurrentKeyState(map));
		key(map, NativeKeyEvent.NATIVE_KEY_PRESSED, RIGHT);
		assertTrue(this.mBinding.matchesCurrentKeyState(map));
		// An extra held key breaks the match, so the held keys must equal the combination and not
		// merely contain it.
		key(map, NativeKeyEvent.NATIVE_KEY_PRESSED, SHIFT);
		assertFalse(this.mBinding.matchesCurrentKeyState(map));
		key(map, NativeKeyEvent.NATIVE_KEY_RELEASED, SHIFT);
		assertTrue(this.mBinding.matchesCurrentKeyState(map));
		// Releasing one bound key ends the match.
		key(map, NativeKeyEvent.NATIVE_KEY_RELEASED, CTRL);
		assertFalse(this.mBinding.matchesCurrentKeyState(map));
	}

}
