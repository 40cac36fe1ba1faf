package jc.lib.io.hardware.periphery.keymousehooks.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import jc.lib.io.hardware.periphery.keymousehooks.JcKeyMouseHooksMap;
import jc.lib.io.hardware.periphery.keymousehooks.exceptions.JcXKeyMouseHookException;
import jc.lib.io.hardware.periphery.keymousehooks.keys.JcKeyCombination;

/** Modal dialog that captures the keys held at the last key press (globally, via the hook). */
public final class JcKeyBindingDialog extends JDialog {

	private static final long serialVersionUID = 8151839410238745270L;

	/**
	 * Shows the dialog (starting at pPreset, may be null) and returns the captured combination on OK; null on
	 * Cancel/close or when no keys were pressed.
	 */
	public static JcKeyCombination getKeyBinding(final Window pParent, final JcKeyCombination pPreset) throws JcXKeyMouseHookException {
		final JcKeyMouseHooksMap hooks = JcKeyMouseHooksMap.getInstance();
		final JcKeyBindingDialog dialog = new JcKeyBindingDialog(pParent, pPreset);
		hooks.EVENT_KEY_PRESS.addListener(dialog.mListener);
		try {
			dialog.setVisible(true); // modal: returns when the dialog is closed
		} finally {
			hooks.EVENT_KEY_PRESS.removeListener(dialog.mListener);
		}
		return dialog.mAccepted ? dialog.mCombination : null;
	}

	private final JLabel						gLabKeys	= new JLabel("", SwingConstants.CENTER);
	private JcKeyCombination					mCombination;
	private boolean								mAccepted;
	/** Reads the held keys on the hook thread, shows them on the EDT. */
	private final Consumer<JcKeyMouseHooksMap>	mListener	= pMap -> {
		final JcKeyCombination combo = new JcKeyCombination(pMap.getPressedKeys());
		SwingUtilities.invokeLater(() -> this.showCombination(combo));
	};

	private JcKeyBindingDialog(final Window pParent, final JcKeyCombination pPreset) {
		super(pParent, "Press the keys to bind", ModalityType.APPLICATION_MODAL);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.showCombination(pPreset);
		this.gLabKeys.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		this.add(this.gLabKeys, BorderLayout.CENTER);

		// buttons do not take the focus, so pressing Space or Enter is captured and does not click them
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton btnOk = new JButton("OK");
		final JButton btnCancel = new JButton("Cancel");
		btnOk.setFocusable(false);
		btnCancel.setFocusable(false);
		btnOk.addActionListener(e -> {
			this.mAccepted = true;
			this.dispose();
		});
		btnCancel.addActionListener(e -> this.dispose());
		buttons.add(btnOk);
		buttons.add(btnCancel);
		this.add(buttons, BorderLayout.SOUTH);

		this.setSize(360, 150);
		this.setLocationRelativeTo(pParent);
	}

	private void showCombination(final JcKeyCombination pCombination) {
		this.mCombination = pCombination;
		this.gLabKeys.setText(pCombination == null ? "(press keys)" : pCombination.toString());
	}

}
