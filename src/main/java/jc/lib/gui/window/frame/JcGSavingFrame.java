package jc.lib.gui.window.frame;

import javax.swing.JFrame;

import jc.lib.gui.util.JcUWindow;
import jc.lib.session.JcSettings;

/** A frame that keeps its bounds across runs (stored per subclass). */
public class JcGSavingFrame extends JFrame {

	private static final long	serialVersionUID	= 6155745541406536932L;

	/** Settings of the concrete class, also for the subclass's own values. */
	protected final JcSettings	mSettings			= new JcSettings(this.getClass());

	public JcGSavingFrame() {
		// A null parent centers the default 1000x700 on the screen.
		JcUWindow.loadBounds(this, this.mSettings, 1000, 700, null);
	}

	/** Saves the bounds (once; a second call is harmless), then disposes. */
	@Override
	public void dispose() {
		// Before super.dispose: afterwards the frame is no longer displayable and saveBounds skips
		// it.
		JcUWindow.saveBounds(this, this.mSettings);
		super.dispose();
	}

}
