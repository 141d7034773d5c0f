/*
 * Fixed-size notification panel with a single-line title at the top and a word-wrapped, read-only
 * subtitle below it. The panel is the window's content pane; callers may add more components at
 * other BorderLayout places. Window and text themes set colours, fonts, size and opacity.
 */
package com.selnolin.x3.gui.notification.common;

import com.selnolin.x3.gui.notification.common.theme.TextTheme;
import com.selnolin.x3.gui.notification.common.theme.WindowTheme;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * A notification with a title over a wrapped text.
 */
public class TextNotification extends Notification {

	protected JLabel m_titleLabel;
	protected JTextArea m_subtitleArea;
	private final JPanel m_panel;

	public TextNotification() {
		m_titleLabel = new JLabel();
		m_subtitleArea = new JTextArea();
		// Wraps at word boundaries; the area is read-only and transparent so the panel's themed
		// background shows behind the text.
		m_subtitleArea.setLineWrap(true);
		m_subtitleArea.setWrapStyleWord(true);
		m_subtitleArea.setEditable(false);
		m_subtitleArea.setOpaque(false);
		m_panel = new JPanel(new BorderLayout());
		// An inset of 8 pixels at top and bottom and 10 at the sides.
		m_panel.setBorder(new EmptyBorder(8, 10, 8, 10));
		m_panel.add(m_titleLabel, BorderLayout.NORTH);
		m_panel.add(m_subtitleArea, BorderLayout.CENTER);
		m_window.setContentPane(m_panel);
	}

	public void addComponent(Component component, String borderLayoutPosition) {
		// Adding at NORTH or CENTER replaces the title or the subtitle in the layout, because
		// BorderLayout keeps one component per place.
		m_panel.add(component, borderLayoutPosition);
	}

	public void removeComponent(Component component) {
		m_panel.remove(component);
	}

	public void setTitle(String title) {
		m_titleLabel.setText(title);
	}

	public void setSubtitle(String subtitle) {
		m_subtitleArea.setText(subtitle);
	}

	public void setWindowTheme(WindowTheme theme) {
		m_panel.setBackground(theme.background);
		// The size comes only from the theme, so text longer than it fits is cut off; the window
		// does not grow.
		m_window.setSize(theme.width, theme.height);
		try {
			// The theme's double is narrowed to float; for example, 0.9 leaves the window 90%
			// opaque.
			m_window.setOpacity((float) theme.opacity);
		} catch (Exception e) {
			// translucent windows are not supported everywhere
		}
	}

	public void setTextTheme(TextTheme theme) {
		m_titleLabel.setFont(theme.title);
		m_titleLabel.setForeground(theme.titleColor);
		m_subtitleArea.setFont(theme.subtitle);
		m_subtitleArea.setForeground(theme.subtitleColor);
	}
}
