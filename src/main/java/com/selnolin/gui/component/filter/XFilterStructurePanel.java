/*
 * Builds a filter for choosing which game structures to include, with one checkbox per structure.
 * The filter appears in two views: a compact list inside the combo's popup menu, and a larger
 * beginner layout. Each view has a "select all" button and a row per structure; a row offers a
 * checkbox, a clickable label and an icon that selects only that row. The expert checkboxes hold
 * the state that is displayed, saved and restored, and the beginner checkboxes are copied to and
 * from them by index. The selection is saved as a comma-separated property that is omitted when
 * every structure is selected.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables.GameStructure;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

public class XFilterStructurePanel extends XFilterPanel implements GlobalVariables
{
	/**
	 * Expert-view checkboxes, filled in the order of GameStructure.getStructures(), so index i
	 * corresponds to the i-th structure; the description, loading and saving all rely on this
	 * order.
	 */
	protected List<JHandCheckBox> filterCheckBoxes;
	/**
	 * Beginner-view checkboxes, built by a second loop over the same structure list, so each index
	 * pairs with the same index in filterCheckBoxes and the copy loops below can match them by
	 * position.
	 */
	protected List<JHandCheckBox> filterCheckBoxesBeginner;
	
	public XFilterStructurePanel(boolean small)
	{
		super(I18NManager.getMessage("tabs.mypoker.filters.game.structure"), I18NManager.getMessage("tabs.mypoker.filters.game.structure.description"), small);
		initButtons();
	}
	
	protected void initButtons()
	{
		filterCheckBoxes = new ArrayList<JHandCheckBox>();
		filterCheckBoxesBeginner = new ArrayList<JHandCheckBox>();
		// The anonymous listeners use this reference to call valueChanged on the panel rather than
		// on themselves.
		final XFilterStructurePanel thisFilter = this;
		
		JPanel globalPanel = new JPanel(new BorderLayout(0, 0));
		globalPanel.setBorder(new EmptyBorder(0, 0, 6, 0));
		// The whole expert view lives inside the combo's popup menu, so it is shown only while
		// that menu is open.
		combo.getPopupMenu().add(globalPanel);
		
		JHandButton allMenuItem = new JHandButton(selectAllMessage);
		allMenuItem.setHorizontalAlignment(SwingConstants.CENTER);
		// Checks only the expert boxes; the beginner boxes catch up when updateDescriptionBeginner
		// copies the state across.
		allMenuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				for (JHandCheckBox c : filterCheckBoxes) {
					c.setSelected(true);
				}
				thisFilter.valueChanged();
			}
		});
		globalPanel.add(allMenuItem, BorderLayout.NORTH);
		
		JPanel linesPanel = new JPanel(new VerticalLayout(0));
		globalPanel.add(linesPanel, BorderLayout.CENTER);
		for (final GameStructure structure : GameStructure.getStructures())
		{
			// Every checkbox starts selected, so a new panel begins in the unfiltered "all" state.
			final JHandCheckBox checkbox = new JHandCheckBox("", true);
			JLabel textLabel = new JLabel(I18NManager.getMessage("tabs.mypoker.filters.game.structure." + structure));
			textLabel.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/structure/" + structure + ".png")));
			filterCheckBoxes.add(checkbox);
			
			checkbox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// If this click cleared the last checked box, it is checked again, so at least
					// one structure always stays selected.
					boolean noOneSelected = true;
					for (JHandCheckBox button : filterCheckBoxes) {
						noOneSelected &= !button.isSelected();
					}
					if (noOneSelected)
						checkbox.setSelected(true);
					
					thisFilter.valueChanged();
				}
			});
			textLabel.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent evt)
				{
					checkbox.setSelected(!checkbox.isSelected());
					// Calls the checkbox's first action listener directly with a null event, so a
					// label click applies the same at-least-one rule and valueChanged as a click
					// on the box; the listener above never reads its event.
					checkbox.getActionListeners()[0].actionPerformed(null);
				}
			});
			
			JLabel singleLabel = new JLabel();
			singleLabel.setCursor(checkbox.getCursor());
			singleLabel.setIcon(singleSelectionIcon);
			singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			// Clicking this icon clears every box and then checks only this row's box, so exactly
			// one structure remains selected.
			singleLabel.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e)
				{
					for (JHandCheckBox c : filterCheckBoxes) {
						c.setSelected(false);
					}
					checkbox.setSelected(true);
					thisFilter.valueChanged();
				};
			});
			
			JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
			valuePanel.add(checkbox, BorderLayout.WEST);
			valuePanel.add(textLabel, BorderLayout.CENTER);
			valuePanel.add(singleLabel, BorderLayout.EAST);
			
			linesPanel.add(valuePanel);
		}
		
		/******** BEGINNER MODE ********/
		SimpleHeader header = new SimpleHeader(getTitle(), getDescription());
		getBeginnerComponent().add(header, BorderLayout.NORTH);
		
		JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
		globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);
		
		JPanel topCenterPanel = new JPanel(new BorderLayout(0, 0));
		JPanel centerPanel = new JPanel();
		topCenterPanel.add(centerPanel, BorderLayout.CENTER);
		
		JHandButton allMenuItem1 = new JHandButton(selectAllMessage);
		allMenuItem1.setHorizontalAlignment(SwingConstants.CENTER);
		allMenuItem1.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				for (JHandCheckBox c : filterCheckBoxesBeginner) {
					c.setSelected(true);
				}
				for (JHandCheckBox c : filterCheckBoxes) {
					c.setSelected(true);
				}
				thisFilter.valueChanged();
			}
		});
		
		// One grid row per structure plus one extra row for the select-all button added first;
		// with 3 structures the grid is 4 rows by 1 column.
		centerPanel.setLayout(new GridLayout(GameStructure.getStructures().size() + 1, 1));
		centerPanel.add(allMenuItem1);
		
		globalCenterPanel.add(GuiUtils.createCenteredPanel(topCenterPanel), BorderLayout.CENTER);
		for (final GameStructure structure : GameStructure.getStructures())
		{
			final JHandCheckBox checkbox = new JHandCheckBox("", true);
			filterCheckBoxesBeginner.add(checkbox);
			JLabel textLabel = new JLabel(I18NManager.getMessage("tabs.mypoker.filters.game.structure." + structure));
			textLabel.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/structure/" + structure + ".png")));
			
			checkbox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					boolean noOneSelected = true;
					for (JHandCheckBox button : filterCheckBoxesBeginner) {
						noOneSelected &= !button.isSelected();
					}
					if (noOneSelected)
						checkbox.setSelected(true);
					
					// After the at-least-one rule runs, the beginner state is copied into the
					// expert boxes by index, because valueChanged and saving read only
					// filterCheckBoxes.
					for (int index = 0 ; index < filterCheckBoxesBeginner.size() ; index++) {
						filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
					}
					
					thisFilter.valueChanged();
				}
			});
			textLabel.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent evt)
				{
					checkbox.setSelected(!checkbox.isSelected());
					checkbox.getActionListeners()[0].actionPerformed(null);
				}
			});
			
			JLabel singleLabel = new JLabel();
			singleLabel.setCursor(checkbox.getCursor());
			singleLabel.setIcon(singleSelectionIcon);
			singleLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			singleLabel.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e)
				{
					// This is the beginner counterpart of the single-select icon; it also copies
					// the result to the expert boxes before notifying.
					for (JHandCheckBox c : filterCheckBoxesBeginner) {
						c.setSelected(false);
					}
					checkbox.setSelected(true);
					for (int index = 0 ; index < filterCheckBoxesBeginner.size() ; index++) {
						filterCheckBoxes.get(index).setSelected(filterCheckBoxesBeginner.get(index).isSelected());
					}
					thisFilter.valueChanged();
				};
			});
			
			JPanel valuePanel = new JPanel(new BorderLayout(2, 0));
			valuePanel.add(checkbox, BorderLayout.WEST);
			valuePanel.add(textLabel, BorderLayout.CENTER);
			valuePanel.add(singleLabel, BorderLayout.EAST);
			
			centerPanel.add(valuePanel);
		}
	}
	
	public void updateData(int type, int min, int max)
	{
	}
	
	/**
	 * Runs the base notification and then refreshes the combo's text, icon and colours from the
	 * new selection.
	 */
	@Override
	public void valueChanged() {		
		super.valueChanged();
		updateDescription();
	}
	
	@Override
	public void updateDescriptionBeginner() {
		
		// Copies the expert state into the beginner boxes index by index, so the beginner view
		// matches after a load or an expert-side change.
		for (int index = 0 ; index < filterCheckBoxes.size() ; index++) {
			filterCheckBoxesBeginner.get(index).setSelected(filterCheckBoxes.get(index).isSelected());
		}
	}
	
	@Override
	public void updateDescription()
	{
		boolean allSelected = true;		
		int nbSelected = 0;
		// Holds the index of the last checked box; it matters only when exactly one box is
		// checked. For example, with [false, true, false], nbSelected is 1 and selected is 1.
		int selected = 0;
		int currentButton = 0;
		for (JHandCheckBox button : filterCheckBoxes) {
			allSelected &= button.isSelected();
			if (button.isSelected()) {
				selected = currentButton;
				nbSelected++;
			}
			currentButton++;
		}
		
		if (!allSelected)
		{
			getMenuToggle().setIcon(filteredIcon);
			combo.putXClientProperty("Synthetica.background", darkBlueColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
			
			// With a single selection the combo shows that structure's localized name; with two or
			// more it shows the generic custom message.
			if (nbSelected == 1)
			{
				combo.setText(I18NManager.getMessage("tabs.mypoker.filters.game.structure." + GameStructure.getStructures().get(selected)));
				combo.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/structure/" + selected + ".png")));
			}
		
			else
			{
				combo.setText(customMessage);
				combo.setIcon(null);
			}
		}
		
		else
		{
			getMenuToggle().setIcon(notFilteredSquareIcon);
			combo.putXClientProperty("Synthetica.background", handButtonsColor);
			combo.putXClientProperty("Synthetica.background.alpha", 1.0f);
			combo.setText(allMessage);
			combo.setIcon(null);
		}
	}
	
	/**
	 * This property key holds the comma-separated selection; its absence means that every
	 * structure is selected.
	 */
	protected String PROPERTIE_PREDEFINED = "structures";
	@Override
	public void loadProperties(Properties props)
	{
		if (props.containsKey(PROPERTIE_PREDEFINED))
		{
			if (props.containsKey(PROPERTIE_PREDEFINED))
			{
				// Each entry is parsed as an integer and mapped through GameStructure.get. A
				// non-numeric or empty entry makes parseInt throw before any checkbox changes, and
				// an empty property value splits into one empty entry.
				String[] splits = props.getProperty(PROPERTIE_PREDEFINED).split(",");
				ArrayList<GameStructure> values = new ArrayList<GameStructure>();
				for (String split : splits)
					values.add(GameStructure.get(Integer.parseInt(split)));
				
				// All boxes are cleared first, so only the listed structures end up checked;
				// structures that are not listed stay unchecked.
				for (JHandCheckBox button : filterCheckBoxes) {
					button.setSelected(false);
				}
				int numButton = 0;
				for (GameStructure currentValue : GameStructure.getStructures())
				{
					if (values.contains(currentValue)) 
						filterCheckBoxes.get(numButton).setSelected(true);
					numButton++;
				}
			}
		}

		else
		{
			// If the key is missing, the filter is reset to all selected, which matches
			// saveProperties removing the key in that state.
			for (JHandCheckBox button : filterCheckBoxes) {
				button.setSelected(true);
			}
		}
		// Both refreshes are needed here because setSelected does not fire the action listeners
		// that would normally update the views.
		updateDescription();
		updateDescriptionBeginner();
	}
	
	@Override
	public void saveProperties(Properties props)
	{
		boolean allSelected = true;
		for (JHandCheckBox button : filterCheckBoxes) {
			allSelected &= button.isSelected();
		}
		
		// Only a partial selection is written, as each selected structure's string form joined by
		// commas.
		if (!allSelected)
		{
			StringBuffer filters = new StringBuffer();
			int currentButton = 0;
			for (JHandCheckBox button : filterCheckBoxes) {
				if (button.isSelected()) {
					filters.append(GameStructure.getStructures().get(currentButton) + ",");
				}
				currentButton++;
			}
			filters.append("\n");
			// The trailing "," and the newline marker are stripped together. For example,
			// "s0,s2,\n" becomes "s0,s2".
			props.setProperty(PROPERTIE_PREDEFINED, filters.toString().replace(",\n", ""));
		}
		
		else props.remove(PROPERTIE_PREDEFINED);
	}
}
