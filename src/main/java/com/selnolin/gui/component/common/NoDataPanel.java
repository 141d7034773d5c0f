/*
 * Centered message with a refresh link below it, on a darkened toolbarColor background. Clicking
 * the link resets its clicked state and calls reloadData, an empty hook that subclasses such as
 * DetailsPanel's inner one override.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXHyperlink;

public class NoDataPanel extends JPanel implements GlobalVariables {
	public static final long serialVersionUID = 472145678451245L;
	private final JXHyperlink refreshLink = new JXHyperlink();
	private final JLabel noDataLabel = new JLabel();

	/**
	 * Builds with empty text, then sets the overridable getMessage result, which defaults to the
	 * localized pagingtable.nodata_text.
	 */
	public NoDataPanel() {
		this("");
		this.noDataLabel.setText(getMessage());
	}
	
	public NoDataPanel(final String message) {
		super(new BorderLayout(0, 0));
		this.setOpaque(true);
		this.setBackground(toolbarColor.darker());
		
		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(true);
		panel.setBackground(toolbarColor.darker());

		// One shared constraint object: REMAINDER width and gridy 0 then 1 stack the label above
		// the link, unstretched.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;

		c.gridy = 0;
		noDataLabel.setText(message);
		panel.add(NoDataPanel.this.noDataLabel, c);
		
		this.refreshLink.setText(I18NManager.getMessage("pagingtable.toolbar.refresh"));
		this.refreshLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				final JXHyperlink hl = (JXHyperlink) evt.getSource();
				// Clears the clicked flag so the link drops its clicked color before reloading.
				hl.setClicked(false);
				NoDataPanel.this.reloadData();
			}
		});

		this.refreshLink.setBorder(new EmptyBorder(2, 2, 2, 2));
		this.refreshLink.setIcon(XImageIcon.getIcon(new String(
				"/com/selnolin/gui/images/buttons/refresh-16x16.png")));
		// LEADING places the text before the refresh icon.
		this.refreshLink
				.setHorizontalTextPosition(SwingConstants.LEADING);
		c.gridy = 1;
		panel.add(this.refreshLink, c);
		this.add(panel, BorderLayout.CENTER);
	}

	public String getMessage() {
		return I18NManager.getMessage("pagingtable.nodata_text");
	}
	
	public void reloadData() {
		
	}
	
	/**
	 * Exposed so callers can restyle or hide the link.
	 */
	public JXHyperlink getRefreshLink() {
		return this.refreshLink;
	}
}
