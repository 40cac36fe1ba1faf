/*
 * A row of two text fields and a status label. Pressing Enter in the min-files field fires
 * EVENT_FILTER_TAGS, and Enter in the filter field fires EVENT_FILTER. Listeners read the raw
 * strings back through the getters.
 */
package jc.io.files.filetagsystem.gui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jc.lib.lang.thread.event.JcEvent;

public class TextFilterPanel extends JPanel {
	private static final long serialVersionUID = 5166042923926472168L;

	public final JcEvent<TextFilterPanel> EVENT_FILTER_TAGS = new JcEvent<>();

	public final JcEvent<TextFilterPanel> EVENT_FILTER = new JcEvent<>();

	private final JTextField gTxtMinFiles = new JTextField(4);
	private final JTextField gTxtFilter = new JTextField(16);
	private final JLabel gLabStatus = new JLabel();

	public TextFilterPanel() {
		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		setBorder(null);

		add(new JLabel("Min Files:"));
		gTxtMinFiles.addActionListener(e -> EVENT_FILTER_TAGS.trigger(TextFilterPanel.this));
		add(gTxtMinFiles);

		add(new JLabel("Filter:"));
		gTxtFilter.addActionListener(e -> EVENT_FILTER.trigger(TextFilterPanel.this));
		add(gTxtFilter);

		add(new JLabel("Status:"));
		add(gLabStatus);

	}

	public void setStatus(String pStatus) {
		gLabStatus.setText(pStatus);
	}

	public String getText() {
		return gTxtFilter.getText();
	}

	/**
	 * Returned unparsed, so the text may be empty or not a number; callers must convert and check
	 * it.
	 */
	public String getMinFilesRequired() {
		return gTxtMinFiles.getText();
	}

}
