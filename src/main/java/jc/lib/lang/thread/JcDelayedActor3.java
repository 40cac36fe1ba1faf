package jc.lib.lang.thread;

/**
 * Runs its action once, pDelayMs after the last of a row of triggers: each trigger while the
 * action is pending moves the run back. stop() runs a pending action at once and ends the actor.
 */
public class JcDelayedActor3 {

	private final long		mDelayMs;
	private final boolean	mDaemon;
	private final Runnable	mAction;

	private long			mDueMs;
	private Thread			mWaiter;
	private boolean			mStopped;

	/**
	 * @param pDaemon
	 *            false keeps the program alive until a pending action has run
	 */
	public JcDelayedActor3(long pDelayMs, boolean pDaemon, Runnable pAction) {
		this.mDelayMs = pDelayMs;
		this.mDaemon = pDaemon;
		this.mAction = pAction;
	}

	public synchronized void trigger() {
		if (this.mStopped)
			return;
		this.mDueMs = System.currentTimeMillis() + this.mDelayMs;
		if (this.mWaiter != null)
			return;
		this.mWaiter = new Thread(this::waitAndRun, JcDelayedActor3.class.getSimpleName());
		this.mWaiter.setDaemon(this.mDaemon);
		this.mWaiter.start();
	}

	private void waitAndRun() {
		synchronized (this) {
			try {
				for (long waitMs; !this.mStopped && (waitMs = this.mDueMs - System.currentTimeMillis()) > 0;)
					this.wait(waitMs);
			} catch (final InterruptedException e) {
				return;
			}
			if (this.mWaiter != Thread.currentThread())
				return;
			this.mWaiter = null;
		}
		this.mAction.run();
	}

	/** Runs a pending action now, in the calling thread; later triggers are ignored. */
	public void stop() {
		final boolean pending;
		synchronized (this) {
			this.mStopped = true;
			pending = this.mWaiter != null;
			this.mWaiter = null;
			this.notifyAll();
		}
		if (pending)
			this.mAction.run();
	}

}
