package jc.lib.gui.controls.combobox;

import javax.swing.JComboBox;

/** A combo box whose selected item comes typed. */
public class JcCComboBox<T> extends JComboBox<T> {

	private static final long serialVersionUID = -6307466917329004707L;

	@SuppressWarnings("unchecked")
	@Override
	public T getSelectedItem() {
		// Unchecked cast; it holds only while the model contains T items alone.
		return (T) super.getSelectedItem();
	}

}
