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
	 * Panels are registered on construction and while displayable; removeNotify removes them.
	 */
	private static final List<LegendPanel> panels = new ArrayList<LegendPanel>();

	public LegendPanel(LayoutManager layout) {
		super(layout);
		panels.add(this);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!panels.contains(this)) {
			panels.add(this);
			setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("display.legends", true));
		}
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		panels.remove(this);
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
