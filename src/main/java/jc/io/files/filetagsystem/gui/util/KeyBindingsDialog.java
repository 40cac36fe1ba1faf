/*
 * Shows the key bindings held by KeyBindingManager and lets the user remove the selected ones or
 * bind a new key combination to a chosen KeyAction. Both buttons change the manager first and then
 * call displayBindings, which rebuilds the list from the manager's current bindings. That keeps
 * the list in step with every change made from this dialog. The main method opens the dialog on
 * its own and disposes the global key hooks once the window has closed.
 */
package jc.io.files.filetagsystem.gui.util;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import jc.io.files.filetagsystem.logic.keybinding.KeyAction;
import jc.io.files.filetagsystem.logic.keybinding.KeyBindingManager;
import jc.lib.collection.compare.JcComparator;
import jc.lib.gui.controls.button.JcCButton_Safe;
import jc.lib.gui.controls.combobox.JcCComboBox;
import jc.lib.gui.itemselection.panels.JcCList;
import jc.lib.gui.window.dialog.JcGSavingDialog;
import jc.lib.io.hardware.periphery.keymousehooks.JcKeyMouseHooksMap;
import jc.lib.io.hardware.periphery.keymousehooks.exceptions.JcXKeyMouseHookException;
import jc.lib.io.hardware.periphery.keymousehooks.gui.JcKeyBindingDialog;
import jc.lib.io.hardware.periphery.keymousehooks.keys.JcKeyBinding;
import jc.lib.io.hardware.periphery.keymousehooks.keys.JcKeyCombination;

public class KeyBindingsDialog extends JcGSavingDialog {

	private static final long					serialVersionUID	= -806799431134094316L;
	/**
	 * Works on whatever rows are currently selected in gLstBindings; with nothing selected, the
	 * list only gets redisplayed.
	 */
	private final JcCButton_Safe				gBtnRemove			= new JcCButton_Safe("Remove", (s, e) -> removeSelectedBindings());
	private final JcCList<JcKeyBinding<KeyAction>> gLstBindings = new JcCList<>();
	private final JcCComboBox<KeyAction>		gLstAction			= new JcCComboBox<>();
	private final JcCButton_Safe				gBtnBind			= new JcCButton_Safe("Bind", (s, e) -> bindKeys());

	public KeyBindingsDialog(Window pParent) {
		super(pParent);
		// Disposing on close is what fires windowClosed, and main depends on that event to release
		// the key hooks.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle("Key Bindings");
		this.setLayout(new BorderLayout());

		{// Remove
			final JPanel north = new JPanel(new BorderLayout());
			north.setBorder(new TitledBorder("Manage"));
			north.add(this.gBtnRemove, BorderLayout.WEST);
			this.add(north, BorderLayout.NORTH);
		}
		{// List
			this.gLstBindings.setBorder(new TitledBorder("Key Bindings"));
			this.add(this.gLstBindings, BorderLayout.CENTER);
		}

		{// Bind
			final JPanel south = new JPanel(new BorderLayout());
			south.setBorder(new TitledBorder("Bind"));
			south.add(new JLabel("Bind: "), BorderLayout.WEST);
			south.add(this.gLstAction, BorderLayout.CENTER);
			south.add(this.gBtnBind, BorderLayout.EAST);
			this.add(south, BorderLayout.SOUTH);
		}

		// Every KeyAction constant is offered, in declaration order, so each action can take any
		// number of bindings.
		for (final KeyAction ka : KeyAction.values()) {
			this.gLstAction.addItem(ka);
		}

		// Fills the list once up front; after that, only the two button handlers refresh it.
		this.displayBindings();
	}

	private void removeSelectedBindings() {
		final List<JcKeyBinding<KeyAction>> bindings = this.gLstBindings.getSelectedItems();
		// Each binding is removed from the manager one by one, and the list is redrawn once
		// afterwards rather than per item.
		for (final JcKeyBinding<KeyAction> b : bindings)
			KeyBindingManager.removeBinding(b);
		this.displayBindings();
	}

	private void bindKeys() throws JcXKeyMouseHookException {
		final KeyAction action = this.gLstAction.getSelectedItem();
		// Null when the combo box has no selection, in which case no key prompt is shown.
		if (action == null)
			return;
		// Prompts for a key combination; a null result counts as a cancel, so nothing is
		// registered.
		final JcKeyCombination combo = JcKeyBindingDialog.getKeyBinding(this, null);
		if (combo == null)
			return;

		final JcKeyBinding<KeyAction> bind = new JcKeyBinding<>(action, combo);
		KeyBindingManager.registerKeybinding(bind);
		this.displayBindings();
	}

	private void displayBindings() {
		// Sorting works on a fresh copy, so the collection returned by the manager is never
		// reordered.
		ArrayList<JcKeyBinding<KeyAction>> list = new ArrayList<>(KeyBindingManager.getKeyBindings().asList());
		// Gives the displayed list a fixed order through JcComparator.NameToString, independent of
		// the order the manager stores bindings in.
		Collections.sort(list, new JcComparator.NameToString());
		this.gLstBindings.getBackingList().setItems(list);
	}

	/**
	 * Opens the dialog without a parent window; closing it removes the global key hook, so the
	 * program ends.
	 */
	public static void main(String[] args) {
		KeyBindingsDialog test = new KeyBindingsDialog(null);
		test.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Runs only after the dialog is disposed, which happens on close because of the
				// close operation set in the constructor.
				JcKeyMouseHooksMap.dispose();
			}
		});
		test.setVisible(true);
	}

}
