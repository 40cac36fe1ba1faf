package jc.lib.io.hardware.periphery.keymousehooks.keys;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;

import jc.lib.lang.string.JcUStringBuilder;

/** Immutable set of jnativehook key codes pressed together. */
public final class JcKeyCombination {

	/** Reads the form written by {@link #getSaveString()}, e.g. "29,57421"; throws NumberFormatException on bad numbers. */
	public static JcKeyCombination parse(final String pSaveString) {
		final TreeSet<Integer> keys = new TreeSet<>();
		for (final String s : pSaveString.split(",")) {
			keys.add(Integer.valueOf(s.trim()));
		}
		return new JcKeyCombination(keys);
	}

	private final TreeSet<Integer> mKeys;

	public JcKeyCombination(final Collection<Integer> pKeys) {
		this.mKeys = new TreeSet<>(pKeys);
	}

	/** True when exactly these keys are held, no more and no fewer. */
	public boolean matches(final Set<Integer> pHeld) {
		return this.mKeys.equals(pHeld);
	}

	/** The key codes joined with ",", e.g. "29,57421". */
	public String getSaveString() {
		return JcUStringBuilder.buildFromIterable(",", this.mKeys);
	}

	@Override
	public boolean equals(final Object pObj) {
		return pObj instanceof JcKeyCombination && this.mKeys.equals(((JcKeyCombination) pObj).mKeys);
	}

	@Override
	public int hashCode() {
		return this.mKeys.hashCode();
	}

	/** The key names joined with "+", e.g. "Ctrl+Right". */
	@Override
	public String toString() {
		return JcUStringBuilder.buildFromIterable("+", this.mKeys, k -> NativeKeyEvent.getKeyText(k.intValue()));
	}

}
