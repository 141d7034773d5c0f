package com.selnolin.x3.gui.notification.common;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class IconNotification extends TextNotification {

	private JLabel m_iconLabel;

	public static final int ICON_PADDING = 10;

	/**
	 * The base title and subtitle are removed from the base layout and put into one text panel.
	 * This lets the icon sit WEST, with the text to its right and a 10 px left gap.
	 */
	public IconNotification() {
		m_iconLabel = new JLabel();
		removeComponent(m_titleLabel);
		removeComponent(m_subtitleArea);
		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.add(m_titleLabel, BorderLayout.NORTH);
		textPanel.add(m_subtitleArea, BorderLayout.CENTER);
		textPanel.setBorder(new EmptyBorder(0, ICON_PADDING, 0, 0));
		addComponent(m_iconLabel, BorderLayout.WEST);
		addComponent(textPanel, BorderLayout.CENTER);
	}

	public void setIcon(Icon icon) {
		m_iconLabel.setIcon(icon);
	}

	public Icon getIcon() {
		return m_iconLabel.getIcon();
	}
}
