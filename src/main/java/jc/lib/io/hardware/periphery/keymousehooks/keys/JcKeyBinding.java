package jc.lib.io.hardware.periphery.keymousehooks.keys;

import java.util.Objects;
import java.util.function.Function;

import jc.lib.io.hardware.periphery.keymousehooks.JcKeyMouseHooksMap;
import jc.lib.lang.interfaces.tagging.JcITag;

/** An action bound to a key combination; saved as one line "ACTION=29,57421". */
public final class JcKeyBinding<T extends JcITag.HasSaveString> {

	private static final char SEPARATOR = '=';

	/**
	 * Reads a line written by {@link #getSaveString()}; the action part is handed to pActionParser. Throws
	 * IllegalArgumentException (or NumberFormatException) when the line is malformed.
	 */
	public static <T extends JcITag.HasSaveString> JcKeyBinding<T> of(final String pLine, final Function<String, T> pActionParser) {
		final int sep = pLine.lastIndexOf(SEPARATOR);
		if (sep < 0)
			throw new IllegalArgumentException("No '" + SEPARATOR + "' in key binding line: " + pLine);
		return new JcKeyBinding<>(pActionParser.apply(pLine.substring(0, sep).trim()), JcKeyCombination.parse(pLine.substring(sep + 1)));
	}

	private final T					mAction;
	private final JcKeyCombination	mKeys;

	public JcKeyBinding(final T pAction, final JcKeyCombination pKeys) {
		this.mAction = pAction;
		this.mKeys = pKeys;
	}

	public T getAction() {
		return this.mAction;
	}

	public String getSaveString() {
		return this.mAction.getSaveString() + SEPARATOR + this.mKeys.getSaveString();
	}

	/** True when exactly the bound keys are held right now. */
	public boolean matchesCurrentKeyState(final JcKeyMouseHooksMap pMap) {
		return this.mKeys.matches(pMap.getPressedKeys());
	}

	@Override
	public boolean equals(final Object pObj) {
		if (!(pObj instanceof JcKeyBinding))
			return false;
		final JcKeyBinding<?> other = (JcKeyBinding<?>) pObj;
		return Objects.equals(this.mAction, other.mAction) && this.mKeys.equals(other.mKeys);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.mAction, this.mKeys);
	}

	@Override
	public String toString() {
		return this.mAction + ": " + this.mKeys;
	}

}
