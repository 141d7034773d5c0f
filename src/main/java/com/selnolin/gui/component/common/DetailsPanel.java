/*
 * Shows a titled panel whose body flips, through a CardLayout, between a content card and a
 * no-data card. It starts on the no-data card; setLoaded(true) shows the content and
 * setLoaded(false) goes back. The add overrides send callers' components into the inner center
 * panel, so content is added as if to this panel. The no-data card's refresh link ends in
 * reloadData, which subclasses override to fetch data.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class DetailsPanel extends JPanel implements GlobalVariables {
	private final JLabel titleLabel;
	private final JLabel titleLabel2;
	private final JPanel centerPanel;
	private boolean loaded = false;
	private final JPanel globalTitlePanel = new JPanel(new BorderLayout());
	private final CardLayout globalLayout = new CardLayout();
	private final JPanel globalPanel = new JPanel(globalLayout);

	/**
	 * Anonymous subclass forwards the refresh link to the outer reloadData, so a DetailsPanel
	 * subclass only has to override that one method.
	 */
	private final NoDataPanel noDataLabel = new NoDataPanel() {
		@Override
		public void reloadData() {
			DetailsPanel.this.reloadData();
		}
	};


	public DetailsPanel(String title, String noDataText) {
		this(title, noDataText, null);
	}

	public DetailsPanel(final String title,final String noDataText, Icon icon) {
		super(new BorderLayout());
		
		// Only the height is fixed at 30; the title bar sits in a BorderLayout center slot, which
		// stretches its width anyway.
		Dimension preferredSize = new Dimension();
		preferredSize.height = 30;
		
		this.titleLabel = new JLabel("  " + title, icon, SwingConstants.LEFT);
		this.titleLabel2 = new JLabel("", null, SwingConstants.LEFT);
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		
		FlowLayout titleLayout = new FlowLayout(FlowLayout.LEFT);
		titleLayout.setHgap(10);
		JPanel titlePanel = new JPanel(titleLayout);
		titlePanel.setPreferredSize(preferredSize);
		titlePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		titlePanel.add(this.titleLabel);
		titlePanel.add(titleLabel2);
		
		// Empty label fixed at 10x6 leaves a 6-pixel gap above the title bar.
		JLabel borderLabel = new JLabel("");
		Dimension borderDimension = new Dimension(10, 6);
		borderLabel.setPreferredSize(borderDimension);
		borderLabel.setMinimumSize(borderDimension);
		borderLabel.setSize(borderDimension);
		borderLabel.setMaximumSize(borderDimension);
		this.globalTitlePanel.add(borderLabel, BorderLayout.NORTH);
		this.globalTitlePanel.add(titlePanel, BorderLayout.CENTER);
		
		contentPanel.add(this.globalTitlePanel, BorderLayout.NORTH);

		centerPanel = new JPanel(new BorderLayout());
		contentPanel.add(centerPanel,BorderLayout.CENTER);
		
		// CONTENT is added first and NODATA last, which is what first() and last() in setLoaded
		// rely on.
		globalPanel.add(contentPanel, "CONTENT");
		globalPanel.add(noDataLabel, "NODATA");
		
		// Start on the no-data card, matching loaded being false.
		this.globalLayout.last(globalPanel);
		
		super.add(globalPanel,BorderLayout.CENTER);
	}
	
	public void setTitle(String title, Icon icon) {
		this.titleLabel.setText(title);
		this.titleLabel.setIcon(icon);
	}

	public void setTitle(String title) {
		setTitle(title, null);
	}

	public void setTitle2(String title, Icon icon) {
		this.titleLabel2.setText(title);
		this.titleLabel2.setIcon(icon);
	}

	public void setTitle2(String title) {
		setTitle2(title, null);
	}

	/**
	 * Every component but globalPanel lands in centerPanel with its constraint; add(table,
	 * BorderLayout.CENTER) fills the content card.
	 */
	@Override
	public void add(Component comp, Object constraints) {
		if (comp != this.globalPanel)
			this.centerPanel.add(comp, constraints);
		else
			super.add(comp, constraints);
	}
	
	@Override
	public Component add(Component comp) {
		if (comp != this.titleLabel && comp != this.centerPanel)
			return this.centerPanel.add(comp);
		else
			return super.add(comp);
	}
	
	public synchronized boolean isLoaded() {
		return loaded;
	}
	
	/**
	 * Switches cards under the same lock as isLoaded: true shows CONTENT, false shows NODATA.
	 */
	public synchronized void setLoaded(boolean b) {
		this.loaded = b;
		if (b) {
			this.globalLayout.first(this.globalPanel);
		} else {
			this.globalLayout.last(this.globalPanel);
		}
	}
	
	public void reloadData() {
		
	}
	
	public JPanel getGlobalTitlePanel() {
		return this.globalTitlePanel;
	}
	
}
