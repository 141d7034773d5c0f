package com.selnolin.gui.component.common;

import com.selnolin.x3.application.SelnolinApplication;

import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Panel de leyenda cuya visibilidad sigue el parametro "display.legends".
 */
public class LegendPanel extends JPanel {
	/**
	 * Every panel ever constructed stays here; nothing removes entries.
	 */
	private static final List<LegendPanel> panels = new ArrayList<LegendPanel>();

	public LegendPanel(LayoutManager layout) {
		super(layout);
		panels.add(this);
	}

	/**
	 * Default true: panels are visible when "display.legends" is unset.
	 */
	public static void updatePanels() {
		for (LegendPanel panel : panels) {
			panel.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("display.legends", true));
		}
	}
}
