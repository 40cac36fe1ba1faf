package jc.lib.gui.window.dialog;

import java.awt.Component;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import jc.lib.gui.util.JcUWindow;

/** Runs a task in a worker thread while a small "Working..." window is shown. */
public class JcGWorkingWindow {

	@FunctionalInterface
	public interface Task {
		void run() throws Exception;
	}

	/**
	 * Shows the window near pParent, runs pTask in a worker thread and returns when it has ended.
	 * Called in the event thread, events keep being handled meanwhile.
	 *
	 * @return the exception pTask threw, or null
	 */
	public static Exception run(Component pParent, boolean pModal, Task pTask) {
		final Window owner = JcUWindow.getWindowForComponent(pParent);
		final JDialog dialog = new JDialog(owner, "Working...", pModal ? JDialog.ModalityType.APPLICATION_MODAL : JDialog.ModalityType.MODELESS);
		final JLabel label = new JLabel("Working, please wait...");
		label.setBorder(new EmptyBorder(20, 40, 20, 40));
		dialog.add(label);
		// The user can't close the window; only the end of the worker disposes it.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.pack();
		JcUWindow.placeInCenter(dialog, owner);

		final boolean edt = SwingUtilities.isEventDispatchThread();
		// A non-modal window would not block, so in the event thread the secondary loop keeps
		// handling events while waiting.
		final SecondaryLoop loop = edt && !pModal ? Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop() : null;
		// One slot so the lambda can hand the exception back.
		final Exception[] error = new Exception[1];
		final Thread worker = new Thread(() -> {
			try {
				pTask.run();
			} catch (final Exception e) {
				error[0] = e;
			} finally {
				// posted, so it runs after the dialog was shown and, on the event thread, inside the waiting loop
				SwingUtilities.invokeLater(() -> {
					dialog.dispose();
					if (loop != null)
						loop.exit();
				});
			}
		}, "JcGWorkingWindow");

		if (edt) {
			worker.start();
			dialog.setVisible(true); // modal: handles events until the worker disposes the dialog
			if (loop != null)
				loop.enter();
			return error[0];
		}
		// Off the event thread, the event thread shows the window while this thread waits on join.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		worker.start();
		try {
			worker.join();
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			// Interrupted while waiting: the flag is set again and the interrupt is returned; the
			// worker keeps running.
			return e;
		}
		return error[0];
	}

}
