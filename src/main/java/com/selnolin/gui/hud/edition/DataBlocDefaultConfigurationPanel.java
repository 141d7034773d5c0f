/*
 * Builds a one-column form whose rows depend on the data type, fills it from the parameter service
 * and writes it back. The owning DisplayDialog calls loadProperties to fill the controls and
 * updateProperties to store them. Between those calls every user edit goes through changed(),
 * which enables the dialog's Apply button unless the panel is being filled. Keys come from key(),
 * so each type keeps its own copy of each setting, except the separator, which all types share.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.parameter.ParameterService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The default display of the blocs of one data type ("hud", "profile" or "notes"), kept in the
 * "helper.&lt;field&gt;.&lt;type&gt;" parameters that new blocs and Helper.updateDisplay read.
 * The HUD has every setting, the profile bold, font size and display type, the notes bold and
 * font size.
 */
@SuppressWarnings("serial")
public class DataBlocDefaultConfigurationPanel extends JPanel implements HudsVariables {

	/**
	 * Owner whose Apply button changed() enables; it is also the parent of the colour chooser.
	 */
	private final DisplayDialog dialog;
	/**
	 * Suffix of every key: "hud" adds every row, and "notes" also leaves out the display type row.
	 */
	private final String type;

	private final JCheckBox showStatNameCheckBox = new JCheckBox(I18NManager.getMessage("frames.hud.display.show_stat_name"));
	private final JCheckBox showBlocNameCheckBox = new JCheckBox(I18NManager.getMessage("frames.hud.display.show_bloc_name"));
	private final JCheckBox boldCheckBox = new JCheckBox(I18NManager.getMessage("helpers.bloc_descriptions.bold"));
	private final JCheckBox showSeparatorCheckBox = new JCheckBox(I18NManager.getMessage("frames.hud.display.show_separator"));
	private final JTextField separatorTextField = new JTextField(3);
	/**
	 * Font size from 6 to 30 in steps of 1, starting at 8, the same default loadProperties uses.
	 */
	private final JSpinner fontSizeSpinner = new JSpinner(new SpinnerNumberModel(8, 6, 30, 1));
	private final JComboBox<String> displayTypeComboBox = new JComboBox<String>();
	private final JComboBox<String> layoutComboBox = new JComboBox<String>();
	private final JComboBox<String> alignmentComboBox = new JComboBox<String>();
	private final JHandButton colorButton = new JHandButton(I18NManager.getMessage("statistics.filters.change_color"));
	private final JLabel colorLabel = new JLabel();
	/** true while the stored settings are shown, which is no edit */
	private boolean loading = false;

	public DataBlocDefaultConfigurationPanel(DisplayDialog dialog, String type) {
		// Zero rows with one column means GridLayout adds a row for each component, 2 pixels
		// apart.
		super(new GridLayout(0, 1, 0, 2));
		this.dialog = dialog;
		this.type = type;
		setOpaque(false);

		// Items 1 to 4 sit at indices 0 to 3, so the stored display type is the index plus one.
		// Layout works the same way, while alignment items start at 0 and are stored as the index
		// itself.
		for (int displayType = 1; displayType <= 4; displayType++) {
			displayTypeComboBox.addItem(I18NManager.getMessage("frames.colors.type." + displayType));
		}
		for (int layout = 1; layout <= 2; layout++) {
			layoutComboBox.addItem(I18NManager.getMessage("frames.hud.bloc.layout." + layout));
		}
		for (int alignment = 0; alignment <= 4; alignment++) {
			alignmentComboBox.addItem(I18NManager.getMessage("frames.hud.bloc.alignment." + alignment));
		}
		colorLabel.setOpaque(true);
		colorLabel.setPreferredSize(new Dimension(16, 16));

		add(boldCheckBox);
		add(row(I18NManager.getMessage("frames.hud.display.font_size"), fontSizeSpinner));
		// Only the rows matching the type are added; the other controls still exist and are still
		// loaded, but updateProperties skips them.
		if (!"notes".equals(type)) {
			add(row(I18NManager.getMessage("frames.hud.display.display_type"), displayTypeComboBox));
		}
		if ("hud".equals(type)) {
			add(showStatNameCheckBox);
			add(showBlocNameCheckBox);
			add(row(null, showSeparatorCheckBox, separatorTextField));
			add(row(I18NManager.getMessage("frames.hud.display.layout"), layoutComboBox));
			add(row(I18NManager.getMessage("frames.hud.display.alignment"), alignmentComboBox));
			add(row(null, colorLabel, colorButton));
		}

		// Every control gets a listener, including those not added for this type, which the user
		// then never reaches.
		for (JCheckBox checkBox : new JCheckBox[] { showStatNameCheckBox, showBlocNameCheckBox, boldCheckBox, showSeparatorCheckBox }) {
			checkBox.setOpaque(false);
			checkBox.addActionListener(e -> changed());
		}
		for (JComboBox<String> comboBox : new JComboBox[] { displayTypeComboBox, layoutComboBox, alignmentComboBox }) {
			comboBox.addActionListener(e -> changed());
		}
		fontSizeSpinner.addChangeListener(e -> changed());
		// Each insert or removal in the separator field counts as an edit.
		separatorTextField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			public void changedUpdate(DocumentEvent e) {
				changed();
			}
		});
		colorButton.addActionListener(e -> {
			// The chooser starts on the current colour. A cancelled chooser returns null and
			// leaves both the colour and the Apply button unchanged.
			final Color color = JColorChooser.showDialog(dialog, I18NManager.getMessage("statistics.filters.choose_color"),
					colorLabel.getBackground());
			if (color != null) {
				colorLabel.setBackground(color);
				changed();
			}
		});
	}

	private void changed() {
		// Programmatic sets made by loadProperties reach the same listeners as user edits; this
		// check keeps them from enabling Apply.
		if (!loading) {
			dialog.enableApply();
		}
	}

	/**
	 * Lays out one row with the label on the left and the components on the right, equal in width
	 * in a single grid row. With no label the components go to the left edge instead.
	 */
	private static JPanel row(String label, JComponent... components) {
		final JPanel row = new JPanel(new BorderLayout(5, 0));
		row.setOpaque(false);
		if (label != null) {
			row.add(new JLabel(label), BorderLayout.WEST);
		}
		final JPanel right = new JPanel(new GridLayout(1, components.length, 5, 0));
		right.setOpaque(false);
		for (JComponent component : components) {
			right.add(component);
		}
		row.add(right, label != null ? BorderLayout.EAST : BorderLayout.WEST);
		return row;
	}

	/**
	 * For example, field "fontSize" with type "profile" gives "helper.fontSize.profile".
	 */
	private String key(String field) {
		return "helper." + field + "." + type;
	}

	/**
	 * Shows the stored settings, with the defaults that the blocs use.
	 */
	public void loadProperties() {
		final ParameterService parameters = SelnolinApplication.getParametersService();
		// Set before the first control is filled and cleared after the last, so none of the
		// listener calls this triggers enables Apply.
		loading = true;
		boldCheckBox.setSelected(parameters.getPropertyBoolean(key("bold"), true));
		fontSizeSpinner.setValue(parameters.getPropertyInt(key("fontSize"), 8));
		// Stored values are 1-based. A stored 4 gives index 3, a stored 0 gives clamp(-1, 3) = 0
		// and a stored 9 gives 3, so setSelectedIndex never gets an index out of range.
		displayTypeComboBox.setSelectedIndex(clamp(parameters.getPropertyInt(key("displayType"), 4) - 1, 3));
		showStatNameCheckBox.setSelected(parameters.getPropertyBoolean(key("showStatName"), true));
		showBlocNameCheckBox.setSelected(parameters.getPropertyBoolean(key("showBlocName"), false));
		showSeparatorCheckBox.setSelected(parameters.getPropertyBoolean(key("showSeparator"), false));
		// The separator key has no type suffix, so every type reads the same value.
		separatorTextField.setText(parameters.getPropertyString("helper.separator", "/"));
		layoutComboBox.setSelectedIndex(clamp(parameters.getPropertyInt(key("layout"), 2) - 1, 1));
		// Alignment is stored 0-based, so it is only clamped to 0..4.
		alignmentComboBox.setSelectedIndex(clamp(parameters.getPropertyInt(key("alignment"), 2), 4));
		// Each channel defaults to the matching channel of orangeColor from HudsVariables.
		colorLabel.setBackground(new Color(parameters.getPropertyInt(key("text.colorR"), orangeColor.getRed()),
				parameters.getPropertyInt(key("text.colorG"), orangeColor.getGreen()),
				parameters.getPropertyInt(key("text.colorB"), orangeColor.getBlue())));
		loading = false;
	}

	/**
	 * Limits index to 0..max; for example clamp(5, 3) = 3 and clamp(-2, 3) = 0.
	 */
	private static int clamp(int index, int max) {
		return Math.max(0, Math.min(max, index));
	}

	/**
	 * Stores the settings this type has.
	 */
	public void updateProperties() {
		final ParameterService parameters = SelnolinApplication.getParametersService();
		// Bold and font size are written for every type.
		parameters.updateProperty(key("bold"), boldCheckBox.isSelected());
		// The spinner value is a Number; intValue drops any fraction.
		parameters.updateProperty(key("fontSize"), ((Number) fontSizeSpinner.getValue()).intValue());
		if (!"notes".equals(type)) {
			parameters.updateProperty(key("displayType"), displayTypeComboBox.getSelectedIndex() + 1);
		}
		if ("hud".equals(type)) {
			parameters.updateProperty(key("showStatName"), showStatNameCheckBox.isSelected());
			parameters.updateProperty(key("showBlocName"), showBlocNameCheckBox.isSelected());
			parameters.updateProperty(key("showSeparator"), showSeparatorCheckBox.isSelected());
			// Written only with the HUD settings, yet read by every type.
			parameters.updateProperty("helper.separator", separatorTextField.getText());
			// The indices are turned back into the 1-based values that loadProperties subtracts
			// one from.
			parameters.updateProperty(key("layout"), layoutComboBox.getSelectedIndex() + 1);
			parameters.updateProperty(key("alignment"), alignmentComboBox.getSelectedIndex());
			// The colour is saved as three channel keys, the form loadProperties rebuilds it from.
			parameters.updateProperty(key("text.colorR"), colorLabel.getBackground().getRed());
			parameters.updateProperty(key("text.colorG"), colorLabel.getBackground().getGreen());
			parameters.updateProperty(key("text.colorB"), colorLabel.getBackground().getBlue());
		}
	}
}
