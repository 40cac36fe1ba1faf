package jc.lib.java.environment;

import java.io.File;
import java.io.IOException;

/** Hands paths to the platform's opener as a started process (not waited for); java.awt.Desktop is not used. */
public class JcEnvironmentDesktop {

	private static final String	OS			= System.getProperty("os.name", "").toLowerCase();
	private static final boolean	WINDOWS		= OS.startsWith("windows");
	private static final boolean	MAC			= OS.contains("mac");

	/** Opens the file or folder with the program the desktop assigns to it. */
	public static void openWithDefaultApp(String pPath) throws IOException {
		if (WINDOWS)
			start("cmd", "/c", "start", "", pPath);
		else
			start(MAC ? "open" : "xdg-open", pPath);
	}

	/** Opens the file or folder for editing; the platform's default program is used, as for opening. */
	public static void editWithDefaultApp(String pPath) throws IOException {
		openWithDefaultApp(pPath);
	}

	/** Shows the file in the file explorer: selected on Windows and macOS, its parent folder opened elsewhere. */
	public static void showInFileExplorer(File pFile) throws IOException {
		final File file = pFile.getAbsoluteFile();
		if (WINDOWS)
			start("explorer", "/select," + file);
		else if (MAC)
			start("open", "-R", file.toString());
		else
			start("xdg-open", file.getParent());
	}

	private static void start(String... pCommand) throws IOException {
		new ProcessBuilder(pCommand).inheritIO().start();
	}

}
