package jc.lib.lang.thread.event;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Listeners added here are called, in the order they were added, each time the event is triggered. */
public class JcEvent<T> {

	private final CopyOnWriteArrayList<Consumer<T>> mListeners = new CopyOnWriteArrayList<>();

	public void addListener(Consumer<T> pListener) {
		this.mListeners.add(pListener);
	}

	public void removeListener(Consumer<T> pListener) {
		this.mListeners.remove(pListener);
	}

	public void trigger(T pSource) {
		for (final Consumer<T> listener : this.mListeners)
			listener.accept(pSource);
	}

}
