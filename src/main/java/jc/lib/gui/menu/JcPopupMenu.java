package jc.lib.gui.menu;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class JcPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 4683326350941405823L;

	public JMenuItem addMenuEntry(String pText, Runnable pAction) {
		final JMenuItem item = new JMenuItem(pText);
		// The ActionEvent is dropped; pAction gets no context.
		item.addActionListener(e -> pAction.run());
		this.add(item);
		return item;
	}

	/** Makes this the component's context menu (shown on the platform's popup trigger). */
	public void attachToComponent(JComponent pComponent) {
		// Replaces any popup menu the component had.
		pComponent.setComponentPopupMenu(this);
	}

}
