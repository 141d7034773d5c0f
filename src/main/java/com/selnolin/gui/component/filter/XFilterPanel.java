/*
 * Builds one row of the filter dialog: a right-aligned title label at WEST and a drop-down button
 * at CENTER, plus an empty beginner panel and a menu toggle that subclasses fill and decorate.
 * Subclasses override the empty hooks, such as comboShowing, updateDescription, loadProperties and
 * saveProperties, and call valueChanged after a user edit. valueChanged forwards to the
 * FiltersDialog registered through addChangeListener. The constructor runs init before any
 * subclass constructor body, so the combo is already sized and listening when a subclass adds its
 * own controls.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandToggleButton;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class XFilterPanel extends JPanel implements FilterVariables {

	private JHandToggleButton menuToggle = new JHandToggleButton();

	/**
	 * Enabling restores the look-and-feel default text colour, read from a fresh JLabel, and
	 * disabling uses greyColor; setEnabled below drives this through titleLabel.setEnabled.
	 */
	protected final JLabel titleLabel = new JLabel("", JLabel.RIGHT) {
		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			if (enabled) {
				setForeground(new JLabel().getForeground());
			} else {
				setForeground(ColorsVariables.greyColor);
			}
		}
	};

	protected static final Dimension titlesDimension = new Dimension(135, 30);
	protected static final Dimension smallTitlesDimension = new Dimension(80,
			30);

	protected final JMenu customMenu = new XMenu(
			I18NManager.getMessage("tabs.mypoker.filters.period.-1"));

	/**
	 * The action reads combo.isEnabled(). Both states keep alpha at 1.0, and the disabled state
	 * uses handButtonsColor brightened twice, so the button stays opaque but paler.
	 */
	protected final XHandDropDownButton combo = SelnolinApplication
			.getGuiService().createHandDropDownButton().onEnabledChanged(new AbstractAction() {

				@Override
				public void actionPerformed(ActionEvent e) {

					if (combo.isEnabled()) {
						combo.putXClientProperty("Synthetica.background",
								ColorsVariables.handButtonsColor);
						combo.putXClientProperty("Synthetica.background.alpha",
								1.0f);
					} else {
						combo.putXClientProperty("Synthetica.background",
								ColorsVariables.handButtonsColor.brighter().brighter());
						combo.putXClientProperty("Synthetica.background.alpha",
								1.0f);
					}

				}
			});

	public static final Dimension elementsDimension = new Dimension(200, 35);
	protected static final Dimension smallElementsDimension = new Dimension(135, 35);
	public static final Dimension mediumElementsDimension = new Dimension(170, 35);
	protected static final Dimension menuItemsDimension = new Dimension(200, 31);

	protected static final String customMessage = I18NManager
			.getMessage("filter.navigation.custom");
	protected static final String allMessage = I18NManager
			.getMessage("filter.navigation.all");
	protected static final String selectAllMessage = I18NManager
			.getMessage("filter.navigation.select_all");
	protected static final String deselectAllMessage = I18NManager
			.getMessage("filter.navigation.deselect_all");

	private String title;
	private String description;

	protected boolean isBeginnerMode() {
		return false;
	}

	public XFilterPanel(String title, boolean smallType) {
		this(title, null, smallType);
	}

	/**
	 * smallType drops the 5-pixel side border here; in init it also skips the fixed title width
	 * and picks the narrower combo size.
	 */
	public XFilterPanel(String title, String description, boolean smallType) {
		super(new BorderLayout(5, 0));
		setOpaque(false);
		if (!smallType) {
			setBorder(new EmptyBorder(0, 5, 0, 5));
		}
		this.title = title;
		this.description = description;
		// init is overridable and runs inside this constructor, so an override executes before the
		// subclass's own field initializers and constructor body.
		init(title, description, smallType);
	}

	protected void init(String title, String description, boolean smallType) {
		// A null title adds no label, leaving WEST empty; setTitle later still changes the text of
		// that unattached label.
		if (title != null) {
			titleLabel.setText(title + " : ");
			if (!smallType) {
				titleLabel.setPreferredSize(titlesDimension);
			}
			add(titleLabel, BorderLayout.WEST);
		}

		if (smallType) {
			combo.setPreferredSize(smallElementsDimension);
		} else {
			combo.setPreferredSize(elementsDimension);
		}
		// comboShowing runs just before the popup appears, so subclasses can rebuild its items
		// against the current values.
		combo.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
				comboShowing();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent event) {
			}
		});

		// BorderLayout lays out only the last component added at CENTER, so a subclass that adds
		// its own control there displaces the combo.
		add(combo.getComponent(), BorderLayout.CENTER);

	}

	// Beginner mode

	private final JPanel beginnerComponent = new JPanel(new BorderLayout(0, 0));

	public void updateDescriptionBeginner() {

	}

	public JPanel getBeginnerComponent() {
		return beginnerComponent;
	}

	// beginner mode end

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		titleLabel.setEnabled(enabled);
		combo.setEnabled(enabled);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * A null title shows as "null : " because of string concatenation.
	 */
	public void setTitle(String title) {
		this.title = title;
		titleLabel.setText(title + " : ");
	}

	protected String getHelpText() {
		return title;
	}

	protected void comboShowing() {

	}

	private FiltersDialog filtersDialog;

	/**
	 * Only one dialog is held; a second call replaces the first.
	 */
	public void addChangeListener(FiltersDialog filtersDialog) {
		this.filtersDialog = filtersDialog;
	}

	/**
	 * Edits made while the dialog reports loading are not forwarded, so applying stored filters
	 * does not enable Apply; with no dialog registered the call does nothing.
	 */
	protected void valueChanged() {
		if (filtersDialog != null && !filtersDialog.isLoading()) {
			filtersDialog.enableApply(this);
		}
	}

	public void updateDescription() {

	}

	public void loadProperties(Properties props) {

	}

	public void saveProperties(Properties filters) {
	}

	public void addActionListener(ActionListener listener) {
		combo.addActionListener(listener);
	}

	public XHandDropDownButton getCombo() {
		return combo;
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	public boolean reseting = false;

	public boolean isReseting() {
		return reseting;
	}

	public void setReseting(boolean reseting) {
		this.reseting = reseting;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isUsed() {
		return false;
	}

	public JHandToggleButton getMenuToggle() {
		return menuToggle;
	}

	public void setMenuToggle(JHandToggleButton menuToggle) {
		this.menuToggle = menuToggle;
	}

}
