/*
 * Swing settings panel that edits HUD display options and copies them to and from the
 * application's HUD display service and parameters service. The constructor builds every control,
 * wires listeners that record choices in the int fields or toggle dependent controls, and lays
 * them out in a start-option section above a two-column general-options grid. Only the two
 * start-option radio buttons take stored values at construction; every other control keeps its
 * Swing default until cancel() loads the stored settings. apply() writes the current control state
 * back, and each listener calls the enableApply() hook after an edit.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.VerticalLayout;

public class HudOptionsPanel extends JPanel implements HudsVariables {

	/**
	 * Selected at construction only when the stored start option is 1; the radio below checks for
	 * 2, so any other stored value leaves both unselected.
	 */
	private final JHandRadioButton tableFormatRadio = new JHandRadioButton(I18NManager
			.getMessage("window.menu.config.hud.start_option.use_table_format"),
			SelnolinApplication.getHudDisplayService().getHudStartOption() == 1);
	private final JHandRadioButton nbPlayersRadio = new JHandRadioButton(I18NManager
			.getMessage("window.menu.config.hud.start_option.use_nb_players"),
			SelnolinApplication.getHudDisplayService().getHudStartOption() == 2);
	private final JHandCheckBox hideHeroCheckBox = new JHandCheckBox(I18NManager.getMessage("myhud.toolbar.hide_hero"));
	private final JHandCheckBox hudProportionalCheckBox = new JHandCheckBox(
			I18NManager.getMessage("myhud.toolbar.hud_proportional"));
	private final JHandCheckBox hudSynchronizeCheckBox = new JHandCheckBox(
			I18NManager.getMessage("myhud.toolbar.hud_synchronize"));
	private final JHandCheckBox activeTableOnlyCheckBox = new JHandCheckBox(
			I18NManager.getMessage("myhud.toolbar.labels.2"));
	private final JHandCheckBox hudOnRolloverCheckBox = new JHandCheckBox(
			I18NManager.getMessage("frames.hud.layout.lnf.rollover"));
	private final JHandCheckBox transparencyCheckBox = new JHandCheckBox(
			I18NManager.getMessage("frames.hud.layout.lnf.transparency"));

	private final JSlider transparencySlider = new JSlider();
	private final JLabel transparencyLabel = new JLabel("%");
	private final JHandCheckBox autoHandMuckCheckBox = new JHandCheckBox(
			I18NManager.getMessage("frames.hud.layout.handMuck"));
	/**
	 * Its popup is filled in the constructor with the five auto-muck type entries; it is enabled
	 * only while the auto hand muck box is checked.
	 */
	private final XHandDropDownButton autoHandMuckTypeDropDown = SelnolinApplication.getGuiService()
			.createHandDropDownButton();
	/**
	 * Auto hand muck type chosen from the popup, 1 to 5, or loaded by cancel(); apply() writes it
	 * even when auto hand muck is unchecked.
	 */
	private int autoHandMuckType;
	private final JHandCheckBox handMuckPercentsCheckBox = new JHandCheckBox(
			I18NManager.getMessage("frames.hud.layout.handMuck.percents"));
	private final XHandDropDownButton handMuckDisplayDropDown = SelnolinApplication.getGuiService()
			.createHandDropDownButton();
	/**
	 * Hand muck display mode, 0 or 1; mode 0 hides the -1 time entry and rules it out as a time.
	 */
	private int handMuckDisplay;
	private final XHandDropDownButton handMuckComboBoxTime = SelnolinApplication.getGuiService()
			.createHandDropDownButton();
	/**
	 * Entry for time -1, added last to the time popup and visible only while the display mode is
	 * not 0.
	 */
	private final JMenuItem infiniteHandMuckMenuItem = new XMenuItem(I18NManager.getMessage("handmuck.time.-1s"));
	/**
	 * Hand muck time in seconds, from {1,2,3,4,5,6,8,10,12} or -1; it stays 2 until cancel() or a
	 * menu choice sets it.
	 */
	private int currentHandMuckTime = 2;

	private final JHandCheckBox showTooltipsCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.display.tooltips"));
	private final XHandDropDownButton setToolTipsSize = SelnolinApplication.getGuiService().createHandDropDownButton();
	/**
	 * Tooltip size in percent, one of 100, 133, 166 or 200 when picked from the menu; cancel()
	 * reloads it from the "toolTipsSize" property.
	 */
	private int currentToolTipsSize = 100;
	private final JLabel toolTipsText = new JLabel("  "
			+ I18NManager.getMessage("window.menu.display.tooltips_size"));
	private final JHandCheckBox lockHudCheckBox = new JHandCheckBox(
			I18NManager.getMessage("window.menu.display.lock_hud_at_startup"));
	private final JHandCheckBox hideHudAtStartupCheckBox = new JHandCheckBox(
			I18NManager.getMessage("window.menu.display.hide_hud_at_startup"));
	private final JHandCheckBox disableOutofboundsHudCheckBox = new JHandCheckBox(
			I18NManager.getMessage("window.menu.display.disable_outofbounds_hud"));
	private final JHandCheckBox disableNotesFromHUDCheckBox = new JHandCheckBox(
			I18NManager.getMessage("window.menu.display.disable_notes_from_hud"));
	private final JHandCheckBox hideHUDMenuCheckBox = new JHandCheckBox(
			I18NManager.getMessage("window.menu.display.hide_hud_menu"));
	private final JHandCheckBox roundedHUDCheckBox = new JHandCheckBox(
			I18NManager.getMessage("window.menu.display.rounded_hud"));
	private final JHandCheckBox opencardsShowCheckBox = new JHandCheckBox(
			I18NManager.getMessage("window.menu.display.opencards_show"));
	private final JHandCheckBox opencardsConfirmCheckBox = new JHandCheckBox(
			I18NManager.getMessage("window.menu.display.opencards_confirm"));

	/**
	 * Builds and wires all controls but loads no stored values apart from the two radios; cancel()
	 * has to run before the panel shows the saved settings.
	 */
	public HudOptionsPanel() {
		super(new BorderLayout(0, 0));

		activeTableOnlyCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableApply();
			}
		});

		hudProportionalCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableApply();
			}
		});

		hudSynchronizeCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableApply();
			}
		});

		hideHeroCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				enableApply();
			}
		});

		autoHandMuckCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// The type drop-down and the percents box follow this box, so turning auto hand
				// muck off greys both out.
				autoHandMuckTypeDropDown.setEnabled(autoHandMuckCheckBox.isSelected());
				handMuckPercentsCheckBox.setEnabled(autoHandMuckCheckBox.isSelected());
				enableApply();
			}
		});

		// One entry per type 1 to 5; copying the loop variable into currentType gives each
		// listener its own value, so picking the third entry stores 3 and shows the label for key
		// "frames.hud.layout.handMuck.3".
		for (int type = 1; type <= 5; type++) {
			final int currentType = type;
			final JMenuItem menuType = new XMenuItem(I18NManager.getMessage("frames.hud.layout.handMuck." + currentType));
			menuType.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					autoHandMuckType = currentType;
					autoHandMuckTypeDropDown.setText(I18NManager.getMessage("frames.hud.layout.handMuck." + currentType));
					enableApply();
				}
			});

			autoHandMuckTypeDropDown.getPopupMenu().add(menuType);
		}

		// Two display modes, 0 and 1, whose labels come from
		// "frames.hud.layout.handMuck_displaymode.<mode>".
		for (int displayMode = 0; displayMode <= 1; displayMode++) {
			final int finalHandMuckDisplay = displayMode;
			final JMenuItem handMuckDisplayItem = new XMenuItem(I18NManager
					.getMessage("frames.hud.layout.handMuck_displaymode." + displayMode));
			handMuckDisplayItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					handMuckDisplay = finalHandMuckDisplay;
					handMuckDisplayDropDown.setText(handMuckDisplayItem.getText());

					// Mode 0 cannot keep the -1 time, so choosing it hides that entry and swaps -1
					// for 12, the largest finite choice. For example, mode 1 with time -1, then
					// switching to mode 0, gives time 12 and the "handmuck.time.12s" label.
					infiniteHandMuckMenuItem.setVisible(handMuckDisplay != 0);
					if (handMuckDisplay == 0 && currentHandMuckTime == -1) {
						currentHandMuckTime = 12;
						handMuckComboBoxTime.setText(I18NManager.getMessage("handmuck.time." + currentHandMuckTime + "s"));
					}
					enableApply();
				}
			});
			handMuckDisplayDropDown.getPopupMenu().add(handMuckDisplayItem);
		}

		handMuckPercentsCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				enableApply();
			}
		});

		hudOnRolloverCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				enableApply();
			}
		});

		// Each label key is "handmuck.time.<n>s"; cancel() builds the same key from the stored
		// time, so a stored time needs a matching message key to show a proper label.
		int[] seconds = { 1, 2, 3, 4, 5, 6, 8, 10, 12 };
		for (final int second : seconds) {
			JMenuItem menuSeconds = new XMenuItem(I18NManager.getMessage("handmuck.time." + second + "s"));
			menuSeconds.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					currentHandMuckTime = second;
					handMuckComboBoxTime.setText(I18NManager.getMessage("handmuck.time." + second + "s"));
					enableApply();
				}
			});
			handMuckComboBoxTime.getPopupMenu().add(menuSeconds);
		}

		infiniteHandMuckMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				currentHandMuckTime = -1;
				handMuckComboBoxTime.setText(I18NManager.getMessage("handmuck.time.-1s"));
				enableApply();
			}
		});
		handMuckComboBoxTime.getPopupMenu().add(infiniteHandMuckMenuItem);

		// The chosen size is kept in currentToolTipsSize and saved to the "toolTipsSize" property
		// only by apply().
		int[] sizes = { 100, 133, 166, 200 };
		for (final int size : sizes) {
			final JMenuItem menuToolTipsSize = new XMenuItem(String.valueOf(size) + "%");
			menuToolTipsSize.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					currentToolTipsSize = size;
					setToolTipsSize.setText(String.valueOf(size) + "%");
					enableApply();
				}

			});
			setToolTipsSize.getPopupMenu().add(menuToolTipsSize);
		}

		// The bold font set here is replaced below according to the initial selection; afterwards
		// only the foreground color follows the selection.
		tableFormatRadio.setFont(tableFormatRadio.getFont().deriveFont(Font.BOLD));
		tableFormatRadio.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				enableApply();
			}
		});

		// A ChangeListener also fires on programmatic setSelected, so the blue or white color
		// stays right when cancel() or the button group changes the selection.
		tableFormatRadio.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent event) {
				if (tableFormatRadio.isSelected()) {
					tableFormatRadio.setForeground(ColorsVariables.blueColor);
				} else {
					tableFormatRadio.setForeground(Color.white);
				}
			}
		});

		// At construction a selected radio is bold and blue and an unselected one plain and white;
		// later selection changes update only the color.
		if (tableFormatRadio.isSelected()) {
			tableFormatRadio.setFont(tableFormatRadio.getFont().deriveFont(Font.BOLD));
			tableFormatRadio.setForeground(blueColor);
		} else {
			tableFormatRadio.setFont(tableFormatRadio.getFont().deriveFont(Font.PLAIN));
			tableFormatRadio.setForeground(Color.white);
		}

		nbPlayersRadio.setFont(nbPlayersRadio.getFont().deriveFont(Font.BOLD));
		nbPlayersRadio.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				enableApply();
			}
		});
		nbPlayersRadio.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent event) {
				if (nbPlayersRadio.isSelected()) {
					nbPlayersRadio.setForeground(ColorsVariables.blueColor);
				} else {
					nbPlayersRadio.setForeground(Color.white);
				}
			}
		});

		if (nbPlayersRadio.isSelected()) {
			nbPlayersRadio.setFont(nbPlayersRadio.getFont().deriveFont(Font.BOLD));
			nbPlayersRadio.setForeground(blueColor);
		} else {
			nbPlayersRadio.setFont(nbPlayersRadio.getFont().deriveFont(Font.PLAIN));
			nbPlayersRadio.setForeground(Color.white);
		}

		// The slider runs from 5 to 100 percent, so it cannot set full transparency; 100 is the
		// opaque value that apply() also writes when the transparency box is unchecked.
		transparencySlider.setMinimum(5);
		transparencySlider.setMaximum(100);
		transparencySlider.setMajorTickSpacing(10);
		transparencySlider.setMinorTickSpacing(10);
		transparencySlider.setPaintTicks(false);
		transparencySlider.setPaintLabels(false);

		// Checking the box enables the slider and its percent label, and unchecking disables them;
		// apply() reads the box to choose between the slider value and 100.
		transparencyCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				if (transparencyCheckBox.isSelected()) {
					autoHandMuckTypeDropDown.setText(I18NManager.getMessage("frames.hud.layout.handMuck." + autoHandMuckType));
					transparencySlider.setEnabled(true);
					transparencyLabel.setEnabled(true);
				} else {
					transparencySlider.setEnabled(false);
					transparencyLabel.setEnabled(false);
				}
				enableApply();
			}
		});

		// This listener also runs when cancel() calls setValue with a new value, so enableApply()
		// can be called during a reload as well as during an edit.
		transparencySlider.addChangeListener(new ChangeListener() {
			public void stateChanged(final ChangeEvent event) {
				transparencyLabel.setText(transparencySlider.getValue() + "%");
				enableApply();
			}
		});

		// The tooltip size drop-down and its label are enabled only while tooltips are shown.
		showTooltipsCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				enableApply();
				if (!showTooltipsCheckBox.isSelected()) {
					setToolTipsSize.setEnabled(false);
					toolTipsText.setEnabled(false);
				} else {
					setToolTipsSize.setEnabled(true);
					toolTipsText.setEnabled(true);
				}
			}
		});

		hideHudAtStartupCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				enableApply();
			}
		});

		disableOutofboundsHudCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				enableApply();
			}
		});

		lockHudCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				enableApply();
			}
		});

		disableNotesFromHUDCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				enableApply();
			}
		});

		hideHUDMenuCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				enableApply();
			}
		});

		roundedHUDCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				enableApply();
			}
		});

		opencardsShowCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				enableApply();
			}
		});

		opencardsConfirmCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e){
				enableApply();
			}
		});

		// Start options
		JPanel startOptionsPanel = new JPanel(new GridLayout(1, 2, 10, 0));
		// The group makes the two start-option radios mutually exclusive once the user picks one.
		ButtonGroup group = new ButtonGroup();

		JPanel tableStartPanel = new JPanel(new VerticalLayout(5));
		tableStartPanel.add(tableFormatRadio);
		group.add(tableFormatRadio);
		JLabel tableFormatLabel = new JLabel("<html>"
				+ I18NManager.getMessage("window.menu.config.hud.start_option.use_table_format.description") + "</html>");
		tableFormatLabel.setFont(tableFormatLabel.getFont().deriveFont(11f));
		tableFormatLabel.setBorder(new EmptyBorder(0, 30, 10, 0));
		tableStartPanel.add(tableFormatLabel);
		startOptionsPanel.add(tableStartPanel);

		JPanel nbPlayersStartPanel = new JPanel(new VerticalLayout(5));
		nbPlayersStartPanel.add(nbPlayersRadio);
		group.add(nbPlayersRadio);

		JLabel nbPlayersLabel = new JLabel("<html>"
				+ I18NManager.getMessage("window.menu.config.hud.start_option.use_nb_players.description") + "</html>");
		nbPlayersLabel.setFont(tableFormatLabel.getFont());
		nbPlayersLabel.setBorder(new EmptyBorder(0, 30, 10, 0));
		nbPlayersStartPanel.add(nbPlayersLabel);
		startOptionsPanel.add(nbPlayersStartPanel);

		JPanel generalPanel = new JPanel(new BorderLayout(10, 0));
		generalPanel.setBorder(new EmptyBorder(5, 5, 5, 0));
		generalPanel.setOpaque(false);
		// Both columns have 12 rows and fill in the order of the add calls below, so the
		// interleaved left and right adds decide which controls share a row. The left column gets
		// 12 components and the right gets 12 including two empty labels, which keeps pairs such
		// as the hand muck display caption and its drop-downs on the same row.
		JPanel leftPanel = new JPanel(new GridLayout(12, 1, 0, 0));
		JPanel rightPanel = new JPanel(new GridLayout(12, 1, 0, 0));
		generalPanel.add(leftPanel, BorderLayout.WEST);
		generalPanel.add(rightPanel, BorderLayout.CENTER);

		leftPanel.add(activeTableOnlyCheckBox);
		leftPanel.add(hudSynchronizeCheckBox);

		rightPanel.add(hudProportionalCheckBox);
		rightPanel.add(hideHeroCheckBox);

		leftPanel.add(transparencyCheckBox);
		JPanel transparencyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		transparencyPanel.add(transparencySlider);
		transparencyPanel.add(transparencyLabel);
		rightPanel.add(transparencyPanel);

		// Row four pairs the auto hand muck box with its type drop-down; row five pairs the
		// percents box with an empty cell.
		leftPanel.add(autoHandMuckCheckBox);
		leftPanel.add(handMuckPercentsCheckBox);

		JPanel autoHandMuckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		autoHandMuckPanel.add(autoHandMuckTypeDropDown.getComponent());
		rightPanel.add(autoHandMuckPanel);
		// Empty cell so the next caption lines up with the hand muck display and time drop-downs
		// in the right column.
		rightPanel.add(new JLabel());
		leftPanel.add(new JLabel("         "
				+ I18NManager.getMessage("myhud.toolbar.handmuck_display")
				+ " : "));

		leftPanel.add(showTooltipsCheckBox);
		leftPanel.add(hideHudAtStartupCheckBox);
		JPanel handMuckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		handMuckPanel.add(handMuckDisplayDropDown.getComponent());
		handMuckPanel.add(handMuckComboBoxTime.getComponent());
		rightPanel.add(handMuckPanel);
		JPanel toolTipsSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		toolTipsSizePanel.add(toolTipsText);
		toolTipsSizePanel.add(setToolTipsSize.getComponent());
		rightPanel.add(toolTipsSizePanel);

		rightPanel.add(hudOnRolloverCheckBox);
		leftPanel.add(disableOutofboundsHudCheckBox);
		rightPanel.add(lockHudCheckBox);

		leftPanel.add(disableNotesFromHUDCheckBox);
		rightPanel.add(hideHUDMenuCheckBox);

		leftPanel.add(roundedHUDCheckBox);
		// Empty cell beside the rounded HUD box so the open-cards pair share the last row.
		rightPanel.add(new JLabel());
		leftPanel.add(opencardsShowCheckBox);
		rightPanel.add(opencardsConfirmCheckBox);

		JPanel globalPanel = new JPanel(new BorderLayout(0, 0));
		globalPanel.setBorder(GuiUtils
				.createTitledBorder(I18NManager.getMessage("hud.parameters.general_options")));
		globalPanel.add(generalPanel, BorderLayout.CENTER);

		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(centerPanel, BorderLayout.CENTER);

		centerPanel.add(globalPanel, BorderLayout.CENTER);
		centerPanel.add(GuiUtils.createCenteredTitledPanel(startOptionsPanel, I18NManager
				.getMessage("window.menu.config.hud.start_option")), BorderLayout.NORTH);

		// Fixed preferred size, so the parent layout sizes this panel at 545 by 500 pixels.
		setPreferredSize(new Dimension(545, 500));
	}

	/**
	 * Writes the state of every control to the HUD display service or the parameters service.
	 * Steps that refresh live HUDs run only when a value really changed, which is why some old
	 * values are read before their setters.
	 */
	public void apply() {
		SelnolinApplication.getHudDisplayService().setHudHideHero(hideHeroCheckBox.isSelected());
		SelnolinApplication.getParametersService().updateProperty("toolTipsSize", currentToolTipsSize);
		// Labels mode 2 when "active table only" is checked, else 0; cancel() checks the box only
		// for mode 2.
		SelnolinApplication.getHudDisplayService().setLabelsMode(
				activeTableOnlyCheckBox.isSelected() ? 2 : 0);
		SelnolinApplication.getHudDisplayService().setHudProportional(hudProportionalCheckBox.isSelected());
		SelnolinApplication.getHudDisplayService().setHudSynchronized(hudSynchronizeCheckBox.isSelected());
		SelnolinApplication.getHudDisplayService().setAutoHandMuck(autoHandMuckCheckBox.isSelected());
		SelnolinApplication.getHudDisplayService().setAutoHandMuckType(autoHandMuckType);
		// Read before setWindowOpacity so the comparison further down can tell whether the opacity
		// changed.
		int oldTransparency = SelnolinApplication.getHudDisplayService().getPercentageTransparency();
		if (!transparencyCheckBox.isSelected()) {
			SelnolinApplication.getHudDisplayService().setWindowOpacity(100);
		} else {
			SelnolinApplication.getHudDisplayService().setWindowOpacity(transparencySlider.getValue());
		}

		// Read before setHudOnRollover further down, so updateOpacity() runs only when the
		// rollover setting actually changes.
		boolean oldHudOnRollover = SelnolinApplication.getHudDisplayService().isHudOnRollover();

		SelnolinApplication.getHudDisplayService().setHandMuckPercent(handMuckPercentsCheckBox.isSelected());
		SelnolinApplication.getHudDisplayService().setHandMuckTime(currentHandMuckTime);
		SelnolinApplication.getHudDisplayService().setHandMuckDisplayMode(handMuckDisplay);
		// Writes 1 when the table-format radio is selected and 2 otherwise, so a state with
		// neither radio selected is saved as 2.
		SelnolinApplication.getHudDisplayService().setHudStartOption(
				(tableFormatRadio.isSelected() ? 1 : 2));

		// Refreshes HUD contents only when the stored transparency differs from its value before
		// this call, e.g. 100 before and 60 now.
		if (oldTransparency != SelnolinApplication.getHudDisplayService().getPercentageTransparency()) {
			SelnolinApplication.getHudDisplayService().updateAllHUDsContents(RoomsVariables.RoomType.REPLAYER, 0);
		}
		SelnolinApplication.getHudDisplayService().setHudOnRollover(hudOnRolloverCheckBox.isSelected());
		if (oldHudOnRollover != SelnolinApplication.getHudDisplayService().isHudOnRollover()) {
			SelnolinApplication.getHudDisplayService().updateOpacity();
		}

		SelnolinApplication.getParametersService().setShowTooltips(showTooltipsCheckBox.isSelected());
		SelnolinApplication.getParametersService().setHideAtStartup(hideHudAtStartupCheckBox.isSelected());
		SelnolinApplication.getParametersService().setOutOfBoundsHudPositioningDisabled(
				disableOutofboundsHudCheckBox.isSelected());
		SelnolinApplication.getParametersService().disableNotesFromHUD(disableNotesFromHUDCheckBox.isSelected());
		SelnolinApplication.getParametersService().updateProperty("defaultLockedHud", lockHudCheckBox.isSelected());
		SelnolinApplication.getParametersService().hideHUDMenu(hideHUDMenuCheckBox.isSelected());

		// The stored value defaults to true when unset; only a real change is saved and makes
		// every active HUD's menu window reload its focus.
		boolean oldOpencardsShow = SelnolinApplication.getParametersService().getPropertyBoolean("opencards_show", true);
		if (oldOpencardsShow != opencardsShowCheckBox.isSelected()) {
			System.err.println("updating opencards show");
			SelnolinApplication.getParametersService().updateProperty("opencards_show",
					opencardsShowCheckBox.isSelected());
			for (HUD hud : HUD.getActiveHUDs()) {
				hud.getHudMenuWindow().reloadFocus();
			}
		}
		SelnolinApplication.getParametersService().updateProperty("opencards_confirm",
				opencardsConfirmCheckBox.isSelected());
		// Also defaults to true; on a change the new shape is saved, the demo HUD in the last
		// helpers configuration dialog is reloaded if there is one, with any exception from that
		// step ignored, and updateRoundState() then runs.
		boolean oldRoundState = SelnolinApplication.getParametersService().getPropertyBoolean("roundedHud", true);
		if (oldRoundState != roundedHUDCheckBox.isSelected()) {
			SelnolinApplication.getParametersService().updateProperty("roundedHud", roundedHUDCheckBox.isSelected());
			try {
				if (MainPanel.getMainPanel().getLastManageHudHelpersConfigDialog() != null) {
					MainPanel.getMainPanel().getLastManageHudHelpersConfigDialog().reloadDemoHUD();
				}
			} catch (Exception e) {

			}
			SelnolinApplication.getHudDisplayService().updateRoundState();
		}

	}

	/**
	 * Hook called by every control listener after an edit; it does nothing here and is protected
	 * so a subclass can override it to react to changes.
	 */
	protected void enableApply() {
	}

	/**
	 * Copies the stored settings back into every control and field, dropping unapplied edits.
	 * Programmatic setSelected does not fire ActionListeners, so dependent controls are enabled or
	 * disabled explicitly here, not through the box listeners.
	 */
	public void cancel() {
		SelnolinUtils.info("getHudStartOption:" + SelnolinApplication.getHudDisplayService().getHudStartOption());
		tableFormatRadio.setSelected(SelnolinApplication.getHudDisplayService().getHudStartOption() == 1);
		nbPlayersRadio.setSelected(SelnolinApplication.getHudDisplayService().getHudStartOption() == 2);
		hideHeroCheckBox.setSelected(SelnolinApplication.getHudDisplayService().isHudHideHero());
		hudProportionalCheckBox.setSelected(SelnolinApplication.getHudDisplayService().isHudProportional());
		hudSynchronizeCheckBox.setSelected(SelnolinApplication.getHudDisplayService().isHudSynchronized());
		activeTableOnlyCheckBox.setSelected(SelnolinApplication.getHudDisplayService().getLabelsMode() == 2);

		// Only the field is set here; the display drop-down label is set from the same stored mode
		// further down.
		handMuckDisplay = SelnolinApplication.getHudDisplayService().getHandMuckDisplayMode();
		autoHandMuckType = SelnolinApplication.getHudDisplayService().getAutoHandMuckType();
		currentToolTipsSize = SelnolinApplication.getParametersService().getPropertyInt("toolTipsSize");
		autoHandMuckTypeDropDown.setText(I18NManager.getMessage("frames.hud.layout.handMuck." + autoHandMuckType));
		autoHandMuckCheckBox.setSelected(SelnolinApplication.getHudDisplayService().isAutoHandMuck());
		// The type drop-down and percents box follow the stored auto-muck flag, as the auto hand
		// muck box listener does after an edit.
		autoHandMuckTypeDropDown.setEnabled(SelnolinApplication.getHudDisplayService().isAutoHandMuck());
		handMuckPercentsCheckBox.setEnabled(SelnolinApplication.getHudDisplayService().isAutoHandMuck());
		handMuckPercentsCheckBox.setSelected(SelnolinApplication.getHudDisplayService().isHandMuckPercent());
		lockHudCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("defaultLockedHud"));

		handMuckDisplayDropDown.setText(I18NManager.getMessage("frames.hud.layout.handMuck_displaymode."
				+ SelnolinApplication.getHudDisplayService().getHandMuckDisplayMode()));
		currentHandMuckTime = SelnolinApplication.getHudDisplayService().getHandMuckTime();
		// A stored time of -1 gives key "handmuck.time.-1s", the same label as the -1 entry.
		handMuckComboBoxTime.setText(I18NManager.getMessage("handmuck.time." + currentHandMuckTime + "s"));
		infiniteHandMuckMenuItem.setVisible(SelnolinApplication.getHudDisplayService().getHandMuckDisplayMode() != 0);
		// These are set again by the opacity check below; the final enabled state depends only on
		// whether the stored opacity is 100.
		transparencySlider.setEnabled(true);
		transparencyLabel.setEnabled(true);

		int opacity = SelnolinApplication.getHudDisplayService().getPercentageTransparency();
		// Any opacity other than 100 means transparency is on: a stored 60 checks the box, enables
		// the slider and sets it and the label to 60 and "60%".
		if (opacity != 100) {
			transparencyCheckBox.setSelected(true);
			transparencySlider.setEnabled(true);
			transparencyLabel.setEnabled(true);
		} else {
			transparencyCheckBox.setSelected(false);
			transparencySlider.setEnabled(false);
			transparencyLabel.setEnabled(false);
		}
		transparencySlider.setValue(opacity);
		transparencyLabel.setText(opacity + "%");
		showTooltipsCheckBox.setSelected(SelnolinApplication.getParametersService().isShowTooltips());
		setToolTipsSize.setText(String.valueOf(SelnolinApplication.getParametersService().getPropertyInt("toolTipsSize"))
				+ "%");
		// The tooltip size controls follow the reloaded tooltip box, just as its action listener
		// does after a click.
		if (!showTooltipsCheckBox.isSelected()) {
			setToolTipsSize.setEnabled(false);
			toolTipsText.setEnabled(false);
		} else {
			toolTipsText.setEnabled(true);
			setToolTipsSize.setEnabled(true);
		}

		hudOnRolloverCheckBox.setSelected(SelnolinApplication.getHudDisplayService().isHudOnRollover());
		hideHudAtStartupCheckBox.setSelected(SelnolinApplication.getParametersService().isHideAtStartup());
		disableOutofboundsHudCheckBox.setSelected(SelnolinApplication.getParametersService().isOutOfBoundsHudPositioningDisabled());
		disableNotesFromHUDCheckBox.setSelected(SelnolinApplication.getParametersService().isNotesDisabledFromHUD());
		hideHUDMenuCheckBox.setSelected(SelnolinApplication.getParametersService().isHUDMenuHidden());

		// Missing open-cards and rounded HUD properties read as true, the same defaults apply()
		// compares against.
		roundedHUDCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("roundedHud", true));
		opencardsShowCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("opencards_show", true));
		opencardsConfirmCheckBox
				.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("opencards_confirm", true));
	}

	/**
	 * Only hides the panel; it neither applies nor reverts the settings.
	 */
	public void close() {
		setVisible(false);
	}
}
