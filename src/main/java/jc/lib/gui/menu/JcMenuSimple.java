package jc.lib.gui.menu;

import java.util.function.Consumer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** A menu whose entries hand the clicked item to their action. */
public class JcMenuSimple extends JMenu {

	private static final long serialVersionUID = -2186442853315893911L;

	public JcMenuSimple(String pText) {
		super(pText);
	}

	/** Adds an entry; on click, pAction gets the entry's own item (so it can e.g. rename itself). */
	public JMenuItem addMenuEntry(String pText, Consumer<JMenuItem> pAction) {
		final JMenuItem item = new JMenuItem(pText);
		// The captured item is passed, not the event source, so the action always gets its own
		// entry.
		item.addActionListener(e -> pAction.accept(item));
		this.add(item);
		return item;
	}

}
