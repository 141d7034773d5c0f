/*
 * Stand-in for JYTabbedPane of the Synthetica add-ons (commercial, not served by any registry),
 * written on plain Swing: a JTabbedPane that can hide tabs, show the selected title in bold,
 * switch to scroll buttons and show a leading and a trailing component beside the tabs.
 * Only the members the program calls.
 */
package de.javasoft.tabpane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

public class JYTabbedPane extends JTabbedPane {

	private static final String BOLD_START = "<html><b>";
	private static final String BOLD_END = "</b></html>";

	private boolean paintSelectedTabBold;
	private JComponent leadingComponent;
	private JComponent trailingComponent;

	/** Holds an end component; as a UIResource the tab UI does not take it for a tab. */
	private static final class AreaHolder extends JPanel implements UIResource {
		AreaHolder(JComponent comp) {
			super(new BorderLayout());
			setOpaque(false);
			add(comp, BorderLayout.CENTER);
		}
	}
	private final List<HiddenTab> hiddenTabs = new ArrayList<HiddenTab>();

	private static final class HiddenTab {
		int index;
		String title, tip;
		Icon icon;
		Component component;
	}

	public JYTabbedPane() {
		super();
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshTitles();
			}
		});
	}

	public void setShowScrollButtons(Boolean show) {
		setTabLayoutPolicy(Boolean.TRUE.equals(show) ? SCROLL_TAB_LAYOUT : WRAP_TAB_LAYOUT);
	}

	public void setPaintSelectedTabBold(Boolean bold, boolean repaintNow) {
		paintSelectedTabBold = Boolean.TRUE.equals(bold);
		refreshTitles();
		if (repaintNow) {
			repaint();
		}
	}

	/** A hidden tab is taken out and put back at its index when shown again. */
	public void setTabVisible(int index, boolean visible) {
		if (!visible && index >= 0 && index < getTabCount()) {
			HiddenTab h = new HiddenTab();
			h.index = index;
			h.title = getTitleAt(index);
			h.tip = getToolTipTextAt(index);
			h.icon = getIconAt(index);
			h.component = getComponentAt(index);
			hiddenTabs.add(h);
			removeTabAt(index);
		} else if (visible) {
			for (HiddenTab h : hiddenTabs) {
				if (h.index == index) {
					hiddenTabs.remove(h);
					insertTab(h.title, h.icon, h.component, h.tip, Math.min(index, getTabCount()));
					return;
				}
			}
		}
	}

	public void setLeadingTabAreaComponent(JComponent comp) {
		leadingComponent = replaceAreaComponent(leadingComponent, comp);
	}

	public void setTrailingTabAreaComponent(JComponent comp) {
		trailingComponent = replaceAreaComponent(trailingComponent, comp);
	}

	private JComponent replaceAreaComponent(JComponent old, JComponent comp) {
		if (old != null) {
			super.remove(old);
		}
		if (comp != null) {
			// added as a plain child, not as a tab
			comp = new AreaHolder(comp);
			addImpl(comp, null, -1);
		}
		revalidate();
		return comp;
	}

	@Override
	public void doLayout() {
		try {
			super.doLayout();
		} catch (IndexOutOfBoundsException e) {
			// the tabs changed, on another thread, while the tab UI laid them out: lay out again
			revalidate();
		}
		// the height of a tab row (asking the UI for tab bounds here would lay out again)
		int h = getFontMetrics(getFont()).getHeight() + 6;
		// both end components sit at the right end of the tab row, the leading one first, so
		// that they leave the tabs, which start at the left, uncovered
		int x = getWidth();
		if (trailingComponent != null) {
			Dimension d = trailingComponent.getPreferredSize();
			x -= d.width;
			trailingComponent.setBounds(x, 0, d.width, Math.max(h, d.height));
			trailingComponent.setVisible(true);
		}
		if (leadingComponent != null) {
			Dimension d = leadingComponent.getPreferredSize();
			x -= d.width;
			leadingComponent.setBounds(x, 0, d.width, Math.max(h, d.height));
			leadingComponent.setVisible(true);
		}
	}

	@Override
	public String getTitleAt(int index) {
		String t = super.getTitleAt(index);
		if (t != null && t.startsWith(BOLD_START) && t.endsWith(BOLD_END)) {
			return t.substring(BOLD_START.length(), t.length() - BOLD_END.length());
		}
		return t;
	}

	@Override
	public void setTitleAt(int index, String title) {
		super.setTitleAt(index, title);
		refreshTitles();
	}

	private void refreshTitles() {
		int sel = getSelectedIndex();
		for (int i = 0; i < getTabCount(); i++) {
			String t = getTitleAt(i);
			String shown = paintSelectedTabBold && i == sel && t != null ? BOLD_START + t + BOLD_END : t;
			if (shown != null && !shown.equals(super.getTitleAt(i))) {
				super.setTitleAt(i, shown);
			}
		}
	}

}
