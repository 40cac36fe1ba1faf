package jc.lib.io.hardware.periphery.keymousehooks;

import java.awt.GraphicsEnvironment;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeHookException;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;

import jc.lib.io.hardware.periphery.keymousehooks.exceptions.JcXKeyMouseHookException;
import jc.lib.lang.thread.event.JcEvent;

/**
 * Global (system wide) keyboard hook: keeps the jnativehook key codes currently held down, also while other
 * programs have the focus. Events come on jnativehook's dispatch thread, not on the EDT.
 */
public final class JcKeyMouseHooksMap {

	/** Strong reference, so the level set here is not lost when the logger is garbage collected. */
	private static final Logger			sLogger	= Logger.getLogger(GlobalScreen.class.getPackage().getName());
	private static JcKeyMouseHooksMap	sInstance;

	/**
	 * Registers the native hook on the first call. Throws when there is no display or the hook fails; a later call
	 * tries again.
	 */
	public static synchronized JcKeyMouseHooksMap getInstance() throws JcXKeyMouseHookException {
		if (sInstance != null)
			return sInstance;
		if (GraphicsEnvironment.isHeadless())
			throw new JcXKeyMouseHookException("No display: global key hook not available", null);
		sLogger.setLevel(Level.WARNING);
		try {
			// jnativehook 2.2.2 reuses the dispatcher that unregisterNativeHook shut down; null makes it create a new one
			GlobalScreen.setEventDispatcher(null);
			GlobalScreen.registerNativeHook();
		} catch (final NativeHookException | UnsatisfiedLinkError e) {
			throw new JcXKeyMouseHookException("Could not register the global key hook: " + e.getMessage(), e);
		}
		final JcKeyMouseHooksMap inst = new JcKeyMouseHooksMap();
		GlobalScreen.addNativeKeyListener(inst.mListener);
		sInstance = inst;
		return inst;
	}

	/** Removes the listener and the native hook; harmless when there is no instance. */
	public static synchronized void dispose() {
		if (sInstance == null)
			return;
		GlobalScreen.removeNativeKeyListener(sInstance.mListener);
		sInstance = null;
		try {
			GlobalScreen.unregisterNativeHook();
		} catch (final NativeHookException e) {
			e.printStackTrace();
		}
	}

	/** Triggered after each key press (also auto-repeat), once the key has been added to the held keys. */
	public final JcEvent<JcKeyMouseHooksMap>	EVENT_KEY_PRESS	= new JcEvent<>();

	private final Set<Integer>					mPressedKeys	= ConcurrentHashMap.newKeySet();
	final NativeKeyListener						mListener		= new NativeKeyListener() {
		@Override
		public void nativeKeyPressed(final NativeKeyEvent pEvent) {
			JcKeyMouseHooksMap.this.mPressedKeys.add(Integer.valueOf(pEvent.getKeyCode()));
			JcKeyMouseHooksMap.this.EVENT_KEY_PRESS.trigger(JcKeyMouseHooksMap.this);
		}
		@Override
		public void nativeKeyReleased(final NativeKeyEvent pEvent) {
			JcKeyMouseHooksMap.this.mPressedKeys.remove(Integer.valueOf(pEvent.getKeyCode()));
		}
	};

	JcKeyMouseHooksMap() {}

	/** A copy of the key codes (NativeKeyEvent.VC_...) held down right now. */
	public Set<Integer> getPressedKeys() {
		return Set.copyOf(this.mPressedKeys);
	}

}
