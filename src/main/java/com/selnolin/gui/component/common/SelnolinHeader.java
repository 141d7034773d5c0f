/*
 * Builds a bordered header strip on the toolbar color, with an icon on the left and a bold title
 * stacked above a description on the right. The constructor assembles the nested BorderLayout
 * panels, then routes its arguments through the public setters. Later calls to setTitle,
 * setDescription and setIcon therefore update the same labels in place.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class SelnolinHeader extends JPanel implements GlobalVariables {

	/**
	 * Shared with descriptionPanel and the icon cell so the whole header reads as one colored
	 * strip.
	 */
	public static final Color backgroundColor = toolbarColor;
	final protected JLabel descriptionLabel;
	private final JLabel titleLabel;

	JLabel iconLabel = new JLabel();

	public SelnolinHeader(String title, String description, Icon icon) {
		super(new BorderLayout());

		descriptionLabel = new JLabel();
		titleLabel = new JLabel();

		setOpaque(true);
		setBackground(backgroundColor);
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setPreferredSize(new Dimension(120, 85));
		iconLabel.setOpaque(true);
		// Copies the background set two lines earlier, so the opaque icon cell matches the rest of
		// the header; the 120x85 size reserves the left column even when the icon is null.
		iconLabel.setBackground(getBackground());

		add(iconLabel, BorderLayout.WEST);

		final JPanel descriptionPanel = new JPanel(new BorderLayout(0, 0));
		descriptionPanel.setOpaque(true);
		descriptionPanel.setBackground(backgroundColor);

		// The title and description heights, 30 and 45, together match the 85-pixel icon column.
		titleLabel.setPreferredSize(new Dimension(800, 30));
		descriptionPanel.add(titleLabel, BorderLayout.NORTH);

		descriptionLabel.setPreferredSize(new Dimension(800, 45));
		descriptionPanel.add(descriptionLabel, BorderLayout.CENTER);

		add(descriptionPanel, BorderLayout.CENTER);

		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		setTitle(title);
		setDescription(description);
		setIcon(icon);
	}

	public SelnolinHeader(String title, String description) {
		this(title, description, null);
	}

	public SelnolinHeader() {
		// Empty strings still produce the HTML wrappers, so the labels keep their layout while
		// showing no text.
		this("", "", null);
	}

	public void setTitle(String title) {
		// The HTML wrapper renders the title bold at font size 3, and the leading line break
		// pushes it down inside its 30-pixel cell.
		titleLabel.setText("<html><br><font size=3><b>" + title + "</b></font></html>");//$NON-NLS-1$
	}

	public void setDescription(String description) {
		// The HTML wrapper lets Swing wrap a long description within the label's width instead of
		// keeping it on one line.
		descriptionLabel.setText("<html>" + description + "</html>");//$NON-NLS-1$
	}

	public void setIcon(Icon icon) {
		this.iconLabel.setIcon(icon);
	}
}
