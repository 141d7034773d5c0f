/*
 * Builds a tabbed screen that hosts several modules as cards of one CardLayout, each reached by a
 * toggle button in a shared group. The constructor runs a fixed sequence: initStarted, layout
 * setup, initModules, setFinished(true), then initFinished, so subclasses register modules with
 * addModule inside initModules. Modules and toggles are both keyed by the module number, which is
 * also the card name. The selected module is not held in a field: getSelectedModule and reloadData
 * both read the parameter globaltab.<tab>.module, defaulting to 1.
 */
package com.selnolin.gui.navigation;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.SelnolinBackgroundPanel;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import org.jdesktop.swingx.HorizontalLayout;

public class GlobalTab extends SelnolinBackgroundPanel implements GlobalVariables {
	
	public static final Color tabColor = Color.black;
	public static final Color selectedTabFontColor = orangeColor;
	
	/**
	 * Tab number used in the parameter key and in the message keys of the toggle labels.
	 */
	final int tab;
	
	// main dispaly panels
	protected final CardLayout cardLayout = new CardLayout();
	protected final JPanel contentPanel = new JPanel(cardLayout);
	// modules
	protected final HashMap<Integer, JHandToggleButton> toggles = new HashMap<Integer, JHandToggleButton>();
	protected final HashMap<Integer, Module> modules = new HashMap<Integer, Module>();
	// global toolbar and components
	protected final JPanel globalToolbar = new JPanel(new BorderLayout(10, 0));
	protected final JPanel modulesTogglesPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
	// modules toolbar and components
	private final JPanel modulesToolbar = new JPanel(new HorizontalLayout(2));
	private final ButtonGroup modulesGroup = new ButtonGroup();

	// parent frame
	private final Frame owner;
	
	public GlobalTab(int tab) {
		this(tab, null);
	}
	
	public Frame getOwner() {
		return owner;
	}

	public GlobalTab(int tab, Frame owner) {
		super(new BorderLayout(5, 0));
		this.tab = tab;
		this.owner = owner;
		// inits started
		initStarted();
		setOpaque(false);
		// main display
		contentPanel.setOpaque(false);
		// Keeps the module area 980 pixels wide, with a height from 200 up to an effectively
		// unbounded maximum.
		contentPanel.setMaximumSize(new Dimension(980, 600000));
		contentPanel.setMinimumSize(new Dimension(980, 200));
		add(contentPanel, BorderLayout.CENTER);
		// toolbar
		globalToolbar.setOpaque(false);
		globalToolbar.setBorder(new EmptyBorder(0, 0, 0, 2));
		modulesToolbar.setOpaque(false);
		globalToolbar.add(modulesToolbar, BorderLayout.WEST);
		// modules display
		modulesTogglesPanel.setOpaque(false);
		globalToolbar.add(GuiUtils.createLeftAlignedPanel(modulesTogglesPanel), BorderLayout.CENTER);
		// The base class returns true, so the toolbar is added only by subclasses that override
		// isSynchronizable to return false.
		if (!isSynchronizable())
			add(globalToolbar, BorderLayout.NORTH);
		// init modules
		initModules();
		// init finished
		setFinished(true);
		initFinished();
	}

	public int getTab() {
		return tab;
	}
	
	public Module getSelectedModule() {
		// Returns null when no module was registered under the stored number.
		return getModule(SelnolinApplication.getParametersService().getPropertyInt("globaltab." + getTab() + ".module", 1));
	}

	protected void addModule(Module module, Icon icon) {
		module.setGlobalTab(this);
		addModuleToggle(module, icon);
		// The card name is the module number as text, e.g. module 3 becomes card "3"; reloadData
		// shows cards by the same string.
		contentPanel.add(module, "" + module.getModuleInt());
		modules.put(module.getModuleInt(), module);
	}
	
	private void addModuleToggle(final Module module, Icon icon) {
		// create the toggle button
		final JHandToggleButton toggle = new JHandToggleButton(I18NManager.getMessage("tabs." + getTab() + "." + module.getModuleInt()), icon) {
			@Override
			protected void init() {
				// Assigned before super.init so the 10-pixel width is already in place when the
				// parent's initialisation runs.
				borderWidth = 10;
				super.init();
			}
			@Override
			public void stateChanged(ChangeEvent evt) {
				super.stateChanged(evt);
				if (isSelected()) {
					setFont(getFont().deriveFont(Font.BOLD));
					setForeground(selectedTabFontColor);
				}
				else {
					setFont(getFont().deriveFont(Font.PLAIN));
					setForeground(Color.WHITE);
				}
				// Each toggle sits in its own opaque panel, whose background is switched to black
				// when selected and to the darkened tab background otherwise.
				if (getParent() != null)
					getParent().setBackground(isSelected() ? getSelectedColor() : getNotSelectedColor());
			}
			@Override
			protected Color getSelectedColor() {
				return tabColor;
			}
			@Override
			public Color getNotSelectedColor() {
				return GlobalTab.this.getBackground().darker();
			}
		};
		toggle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Navigates only when the clicked module differs from the stored selection, so
				// clicking the active toggle triggers no navigation.
				if (getSelectedModule() != module)
					MainPanel.getMainPanel().setCurrentGlobalNavigationNode(module.getGlobalNavigationNode(), true);
			}
		});
		modulesGroup.add(toggle);
		final JPanel togglePanel = new JPanel(new BorderLayout(0, 0));
		togglePanel.setOpaque(true);
		// Seeds the panel colour up front, since stateChanged only updates it when the toggle's
		// state changes.
		togglePanel.setBackground(toggle.getNotSelectedColor());
		togglePanel.add(toggle, BorderLayout.CENTER);
		modulesToolbar.add(togglePanel);
		toggles.put(module.getModuleInt(), toggle);
	}
	
	protected void initModules() {
		
	}
	
	/**
	 * Shared by all instances, so it counts reloadData calls across every GlobalTab.
	 */
	public static int nbReloaded = 0;

	public void reloadData() {
		nbReloaded++;
		final int module = SelnolinApplication.getParametersService().getPropertyInt("globaltab." + getTab() + ".module", 1);
		// Empties the panel shown in the toolbar centre and refreshes its layout and painting.
		modulesTogglesPanel.removeAll();
		modulesTogglesPanel.revalidate();
		modulesTogglesPanel.repaint();
		repaint();
		// Expects the stored module number to have been registered with addModule; the toggle,
		// card and module lookups all use that same number.
		toggles.get(module).setSelected(true);
		cardLayout.show(contentPanel, "" + module);
		modules.get(module).reloadData();
	}

	public boolean isSynchronizable() {
		return true;
	}
	
	public void initStarted() {
		
	}
	
	boolean finished = false;
	
	/**
	 * @return the finished
	 */
	public boolean isFinished() {
		return finished;
	}
	
	/**
	 * @param finished the finished to set
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public void initFinished() {
		
	}

	/**
	 * @return the cardLayout
	 */
	public CardLayout getCardLayout() {
		return cardLayout;
	}

	/**
	 * @return the contentPanel
	 */
	public JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * @return the toggles
	 */
	public HashMap<Integer, JHandToggleButton> getToggles() {
		return toggles;
	}
	
	/**
	 * @return the modules
	 */
	public HashMap<Integer, Module> getModules() {
		return modules;
	}

	/**
	 * @param module
	 * @return the module
	 */
	public Module getModule(int module) {
		return modules.get(module);
	}
	
}
