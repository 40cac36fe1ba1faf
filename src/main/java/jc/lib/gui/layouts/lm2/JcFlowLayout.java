package jc.lib.gui.layouts.lm2;

import java.awt.FlowLayout;

/** A left aligned flow layout. */
public class JcFlowLayout extends FlowLayout {

	private static final long serialVersionUID = -4460117339513372316L;

	public JcFlowLayout() {
		// Keeps FlowLayout's default 5 pixel gaps; only the alignment changes.
		super(FlowLayout.LEFT);
	}

}
