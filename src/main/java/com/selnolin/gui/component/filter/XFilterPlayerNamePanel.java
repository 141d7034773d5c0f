/*
 * Filters by player name using two search fields: a compact one that takes the inherited
 * drop-down's CENTER slot, and a second one in the beginner view. Both caret listeners compare the
 * field text with player_name in the Properties object last given to loadProperties. They signal a
 * change when the two differ and switch the menu toggle icon on non-empty text. The beginner field
 * writes its text into that same Properties object and calls loadProperties, which copies it into
 * the compact field. saveProperties reads only the compact field.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XSearchField;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class XFilterPlayerNamePanel extends XFilterPanel implements
		GlobalVariables {

	protected final XSearchField nameSearchField;

	/**
	 * Hides the inherited public elementsDimension (200×35); this class sizes its full-width
	 * fields at 220×30.
	 */
	private static final Dimension elementsDimension = new Dimension(220, 30);

	public XFilterPlayerNamePanel(boolean small) {
		super(I18NManager.getMessage("filter.navigation.name.player"),
				I18NManager.getMessage("filter.navigation.name.player.description"), small);

		// The small variant uses 15 columns and the inherited small size with no prompt; the full
		// variant uses 19 columns and shows the title as its prompt.
		if (small) {
			nameSearchField = SelnolinApplication.getGuiService()
					.createSearchField(15);
			nameSearchField.setPreferredSize(smallElementsDimension);
			nameSearchField.setPromptText("");
		} else {
			nameSearchField = SelnolinApplication.getGuiService()
					.createSearchField(19);
			nameSearchField.setPreferredSize(elementsDimension);
			nameSearchField.setPromptText(I18NManager
					.getMessage("filter.navigation.name.player"));
		}

		nameSearchField.addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(CaretEvent event) {

				// Caret events fire on cursor moves as well as edits, so comparing against the
				// stored name keeps plain navigation from signalling a change. The stored name is
				// trimmed but the field text is not, so "Bob " against a stored "Bob" counts as a
				// change.
				String sessionName = properties.get("player_name") != null ? properties
						.get("player_name").toString().trim() : "";
				String searchName = "";

				try {
					searchName = nameSearchField.getDocument()
							.getText(0,
									nameSearchField.getDocument().getLength())
							.toString();
				} catch (Exception e) {

				}

				if (!searchName.equals(sessionName)) {

					valueChanged();
				}

				if (!searchName.isEmpty()) {
					getMenuToggle().setIcon(IconsVariables.filteredIcon);
				} else {
					getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon);
				}
			}
		});
		nameSearchField.setShowSearchButton(false);
		add(nameSearchField.getComponent(), BorderLayout.CENTER);

		// Beginner component

		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);

		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2),
				BorderLayout.CENTER);

		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		centerPanel.setBorder(GuiUtils.createTitledBorder(I18NManager
				.getMessage("filter.navigation.name.player")));
		globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);

		nameSearchFieldBeginner = SelnolinApplication.getGuiService()
				.createSearchField(19);
		nameSearchFieldBeginner.setPreferredSize(elementsDimension);
		nameSearchFieldBeginner.setPromptText("");

		nameSearchFieldBeginner.addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(CaretEvent event) {

				String sessionName = properties.get("player_name") != null ? properties
						.get("player_name").toString().trim() : "";
				String searchName = "";

				try {
					searchName = nameSearchFieldBeginner
							.getDocument()
							.getText(
									0,
									nameSearchFieldBeginner.getDocument()
											.getLength()).toString();
				} catch (Exception e) {

				}

				if (!searchName.equals(sessionName)) {

					// The shared Properties object is updated before loadProperties runs, so the
					// compact field receives the new name and later comparisons treat it as the
					// stored value. An empty field removes the key instead of storing "".
					if (!nameSearchFieldBeginner.getText().equals("")) {
						properties.setProperty("player_name",
								nameSearchFieldBeginner.getText());
					} else {
						properties.remove("player_name");
					}
					valueChanged();
					loadProperties(properties);
				}

				if (!searchName.isEmpty()) {
					getMenuToggle().setIcon(IconsVariables.filteredIcon);
				} else {
					getMenuToggle().setIcon(IconsVariables.notFilteredSquareIcon);
				}
			}
		});

		nameSearchFieldBeginner.setShowSearchButton(false);
		centerPanel.add(nameSearchFieldBeginner.getComponent(), BorderLayout.CENTER);

	}

	protected final XSearchField nameSearchFieldBeginner;

	@Override
	public void updateDescriptionBeginner() {
		nameSearchFieldBeginner.setText(nameSearchField.getText());
	}

	Properties properties = new Properties();

	@Override
	public void loadProperties(Properties props) {
		// Keeps a reference to the caller's object rather than a copy, so the beginner listener's
		// writes land in the caller's Properties.
		properties = props;
		String searchName = "";

		try {
			searchName = nameSearchField
					.getDocument()
					.getText(0, nameSearchField.getDocument().getLength())
					.toString();
		} catch (Exception e) {

		}
		// Text is replaced only when it differs from the stored value; a non-string value is
		// written through its string form.
		if (props.containsKey("player_name")) {
			if (!searchName.equals(props.get("player_name"))) {
				nameSearchField.setText("" + props.get("player_name"));
			}
		} else {
			if (!searchName.equals("")) {
				nameSearchField.setText("");
			}
		}
		// The text is read again after a possible setText so the icon reflects the field's final
		// content.
		try {
			searchName = nameSearchField
					.getDocument()
					.getText(0, nameSearchField.getDocument().getLength())
					.toString();
		} catch (Exception e) {

		}
		if (!searchName.isEmpty()) {
			getMenuToggle().setIcon(filteredIcon);
		} else {
			getMenuToggle().setIcon(notFilteredSquareIcon);
		}
	}

	public String getPropertieFilterStart() {
		return "";
	}

	public String getPropertieFilterEnd() {
		return "";
	}

	@Override
	public void saveProperties(Properties props) {
		// Only the compact field is saved; an empty field removes player_name, and any other text
		// is stored untrimmed.
		if (!nameSearchField.getText().equals("")) {

			props.setProperty("player_name", nameSearchField.getText());
		} else {
			props.remove("player_name");
		}
	}
}
