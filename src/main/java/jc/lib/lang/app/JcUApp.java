package jc.lib.lang.app;

public class JcUApp {

	private static JcAppInfo sAppInfo;

	/** Reads the @JcAppInfo of the class that calls this method. */
	public static void init() {
		final Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		sAppInfo = caller.getAnnotation(JcAppInfo.class);
	}

	/** @return e.g. "2.4.24", null before init() */
	public static String getVersion() {
		return sAppInfo == null ? null : sAppInfo.bVMjr() + "." + sAppInfo.cVMnr() + "." + sAppInfo.dVSec();
	}

	/** @return title and version, e.g. "JC FileTag System 2.4.24" */
	public static String getDefaultDialogTitle() {
		return sAppInfo == null ? "" : sAppInfo.aTitle() + " " + getVersion();
	}

}
