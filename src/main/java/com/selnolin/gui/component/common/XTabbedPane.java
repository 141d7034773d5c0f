/*
 * Declares the operations of a tabbed pane: tab add, insert and remove, selection by index,
 * per-tab title, foreground and visibility, leading and trailing components beside the tab area,
 * scroll buttons, bold selected tabs, placement and change listeners. The index-based methods use
 * zero-based tab positions, as in Swing's tabbed pane.
 */
package com.selnolin.gui.component.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public interface XTabbedPane extends XComponent {

	public void setPaintSelectedTabBold(Boolean b, boolean c);

	public void setShowScrollButtons(Boolean b);

	public void setTabVisible(int index, boolean b);

	public void setLeadingTabAreaComponent(JComponent commandersTabsPopupButton);

	public void setTrailingTabAreaComponent(JComponent comboPane);

	public void addTab(String string, Component componentAt);

	public void addTab(String str, Icon icon, Component componentAt);

	public void insertTab(String str, Icon icon, Component comp, String tip, int index);

	public void setForegroundAt(int i, Color color);

	public int getSelectedIndex();

	public void setSelectedIndex(int tabs);

	public int getTabCount();

	public Component getComponentAt(int index);

	public void setTitleAt(int i, String str);

	public void setTabPlacement(int JTabbedPane_BOTTOM);

	public void remove(int it);

	/**
	 * Listeners added here are notified when the selection changes. removeChangeListener below
	 * takes back the same listener instance.
	 */
	public void addChangeListener(final ChangeListener changeListener);

	public void removeChangeListener(final ChangeListener changeListener);
}
