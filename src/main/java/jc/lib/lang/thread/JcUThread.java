package jc.lib.lang.thread;

public class JcUThread {

	/** Starts a daemon thread named after the requesting class. @return the started thread */
	public static Thread startDaemonThread(Class<?> pRequestingClass, Runnable pRunnable) {
		final Thread t = new Thread(pRunnable, pRequestingClass.getSimpleName());
		t.setDaemon(true);
		t.start();
		return t;
	}

}
