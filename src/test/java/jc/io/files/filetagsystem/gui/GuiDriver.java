package jc.io.files.filetagsystem.gui;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import jc.io.files.filetagsystem.logic.RepositoryManager;
import jc.io.files.filetagsystem.logic.domain.DomainManager;

/** Starts the program's main window on a storage folder of a test and drives it as a user would. */
final class GuiDriver {

	/**
	 * Writes the domain "music" (its .dom lines and, per file name, its tags) into a new storage
	 * folder, marks it default and opens the main window. The files exist in pDir/files, newest
	 * last, a .png as an image and the others as text.
	 */
	static MainWindow start(Path pDir, String pDomLines, String... pFilesAndTags) throws Exception {
		// Set before the start class loads, so that anything reading this property while the class
		// initializes already sees the test's folder.
		System.setProperty("jc.settings.dir", pDir.resolve("settings").toString());
		// Class.forName runs the start class's static initialization only; its main method is not
		// called.
		Class.forName("jc.io.files.filetagsystem.JcFileTagSystem");
		final File storage = pDir.resolve("storage").toFile();
		storage.mkdirs();
		RepositoryManager.getSettings().saveString(RepositoryManager.KEY_DOMAIN_PATH, storage.getPath());
		DomainManager.setDefaultDomain("music");
		final File domainDir = DomainManager.getDomainPath();
		domainDir.mkdirs();
		Files.writeString(new File(domainDir, "music.dom").toPath(), pDomLines);
		final StringBuilder list = new StringBuilder("version2\n");
		for (int i = 0; i < pFilesAndTags.length; i += 2) {
			final File f = pDir.resolve("files").resolve(pFilesAndTags[i]).toFile();
			f.getParentFile().mkdirs();
			if (f.getName().endsWith(".png"))
				ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", f);
			else
				Files.writeString(f.toPath(), "content of " + f.getName());
			// Times one second apart in argument order, as i steps by 2: the first file gets
			// 1_000_000_000_000 ms and the second 1_000_000_002_000 ms, so the last file given is
			// the newest.
			f.setLastModified(1_000_000_000_000L + i * 1000L);
			// A list line is path|size|last modified|tags, after the "version2" header. Size and
			// time are read back from disk so that the line agrees with the file.
			list.append(f + "|" + f.length() + "|" + f.lastModified() + "|" + pFilesAndTags[i + 1] + "\n");
		}
		Files.writeString(new File(domainDir, "music.list").toPath(), list.toString());
		DomainManager.getDomains(true);
		final MainWindow[] w = new MainWindow[1];
		// The window is built on the EDT. The one-element array carries it out of the lambda,
		// which can only use effectively final locals.
		SwingUtilities.invokeAndWait(() -> w[0] = new MainWindow());
		return w[0];
	}

	static void onEdt(Runnable pRunnable) throws Exception {
		SwingUtilities.invokeAndWait(pRunnable);
	}

	/** @return the names of the listed files, top to bottom */
	static List<String> listed(MainWindow pWindow) throws Exception {
		final List<String> ret = new ArrayList<>();
		onEdt(() -> {
			// The content pane is taken to be a JSplitPane, and its first JList in depth-first
			// order is the file list.
			final JList<?> list = find((JSplitPane) pWindow.getContentPane(), JList.class, l -> true);
			for (int i = 0; i < list.getModel().getSize(); i++)
				ret.add(list.getModel().getElementAt(i).toString().replaceAll(" \\[.*", "").replaceAll(".*/", ""));
		});
		return ret;
	}

	/**
	 * Depth-first, parents before children: returns the first component of the type that passes
	 * the condition, or null if there is none.
	 */
	static <C> C find(Container pRoot, Class<C> pType, Predicate<C> pCondition) {
		// A JMenu keeps its entries in its popup menu, so getComponents would not reach them and
		// getMenuComponents is used.
		for (final Component c : pRoot instanceof JMenu ? ((JMenu) pRoot).getMenuComponents() : pRoot.getComponents()) {
			if (pType.isInstance(c) && pCondition.test(pType.cast(c)))
				return pType.cast(c);
			if (c instanceof Container) {
				final C found = find((Container) c, pType, pCondition);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Clicks a menu entry later on the EDT, so that a modal dialog it opens does not block the test. */
	static void clickMenu(JComponent pMenuBar, String pMenu, String pEntry) throws Exception {
		final JMenu[] menu = new JMenu[1];
		onEdt(() -> menu[0] = find(pMenuBar, JMenu.class, m -> m.getText().equals(pMenu)));
		final JMenuItem item = find(menu[0], JMenuItem.class, i -> i.getText().equals(pEntry));
		SwingUtilities.invokeLater(item::doClick);
	}

	/** Clicks the button of the given text in a window, later on the EDT. */
	static void press(Window pWindow, String pButton) {
		SwingUtilities.invokeLater(() -> find(pWindow, AbstractButton.class, b -> pButton.equals(b.getText())).doClick());
	}

	/** Clicks the button of the given text in a dialog and waits until the dialog is closed. */
	static void answer(Dialog pDialog, String pButton) throws Exception {
		press(pDialog, pButton);
		// Waits at most 200 × 50 ms = 10 s, and does not fail if the dialog is still showing then.
		for (int i = 0; i < 200 && pDialog.isShowing(); i++)
			Thread.sleep(50);
	}

	/** @return the text of the message dialog that shows next, which is closed then */
	static String message() throws Exception {
		final Dialog d = awaitDialog("Information");
		final String[] ret = new String[1];
		// getMessage returns an Object, so String.valueOf turns it into text.
		onEdt(() -> ret[0] = String.valueOf(find(d, JOptionPane.class, p -> true).getMessage()));
		answer(d, "OK");
		return ret[0];
	}

	/** @return the showing dialog of the given title, waiting up to 10 s for it */
	static Dialog awaitDialog(String pTitle) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (final Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && pTitle.equals(((Dialog) w).getTitle()))
					return (Dialog) w;
			Thread.sleep(50);
		}
		// fail always throws. Its generic return type only lets this line stand as the method's
		// Dialog result.
		return fail("no dialog '" + pTitle + "'");
	}

	/**
	 * @return the listed files once pCount are listed (up to 10 s) and the working window's
	 *         worker thread, which lists them, has ended
	 */
	static List<String> awaitListed(MainWindow pWindow, int pCount) throws Exception {
		// The count can be reached before the worker has finished, so the worker is joined
		// afterwards as well.
		for (int i = 0; i < 200 && listed(pWindow).size() != pCount; i++)
			Thread.sleep(50);
		// Threads are found by name only. Joining a thread that has already ended returns at once.
		for (final Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("JcGWorkingWindow"))
				t.join(10_000);
		return listed(pWindow);
	}

}
