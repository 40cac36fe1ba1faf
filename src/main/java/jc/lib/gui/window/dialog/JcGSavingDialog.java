package jc.lib.gui.window.dialog;

import java.awt.Window;

import javax.swing.JDialog;

import jc.lib.gui.util.JcUWindow;
import jc.lib.session.JcSettings;

/** A non-modal dialog that keeps its bounds across runs (stored per subclass). */
public class JcGSavingDialog extends JDialog {

	private static final long	serialVersionUID	= -2569547386420734573L;

	/**
	 * Keyed by the runtime class, so each subclass keeps its own bounds.
	 */
	private final JcSettings	mSettings			= new JcSettings(this.getClass());

	/** @param pParent the owner, may be null */
	public JcGSavingDialog(Window pParent) {
		super(pParent);
		// Bounds are set before showing; the default is 500x400 centered on pParent.
		JcUWindow.loadBounds(this, this.mSettings, 500, 400, pParent);
	}

	/** Saves the bounds, then disposes. */
	@Override
	public void dispose() {
		JcUWindow.saveBounds(this, this.mSettings);
		super.dispose();
	}

}
