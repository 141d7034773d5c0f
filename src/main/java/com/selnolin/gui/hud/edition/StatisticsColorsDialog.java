/*
 * A modal dialog for choosing the sixteen statistic colors, one per pair of four types and four
 * levels, shown as clickable swatches in a grid. Each swatch's current color lives in its label
 * background, kept in colorLabels under a "type_level" key, and that map is the only working
 * state. Swatches start from the stat_color_* parameters; a color picker or one of three presets
 * changes them and enables Save and Cancel. Save writes the label colors back to the parameters,
 * Cancel reloads them from there, and "apply on all huds" pushes the label colors straight into
 * every in-memory HUD and profile helper.
 */
package com.selnolin.gui.hud.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinHeader;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class StatisticsColorsDialog extends XDialog
implements StatisticVariables, HudsVariables
{
	/** Cancel button. */
	private final JHandApplyButton cancelButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.cancel"));
	
	/** Apply on all huds button. */
	private final JHandButton applyOnHud = new JHandButton(I18NManager.getMessage("general.buttons.apply_huds"));
	
	/** Save button. */
	private final JHandApplyButton saveButton = new JHandApplyButton(I18NManager.getMessage("general.buttons.save"));
	
	/** Border for the color icons. */
	private final Border colorLabelsBorder = new LineBorder(Color.WHITE, 1);
	
	/** Sizes for icons. */
	private final Dimension colorLabelsDimension = new Dimension(16, 16);
	
	/** Labels for colors.
	 * Key : stat type, level.
	 */
	private final HashMap<String, JLabel> colorLabels = new HashMap<>();
	
	/**
	 * Builds the whole dialog in order: the color grid in the center, the preset menu and action
	 * buttons in the bottom toolbar, and the header on top.
	 */
	public StatisticsColorsDialog(Window parent)
	{
		super(parent, I18NManager.getMessage("frames.huds.colors.title"));
		setSize(700, 400);
		setModal(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		// Inside the anonymous listeners below, "this" means the listener, so this alias is how
		// they reach the dialog's apply and cancel.
		final StatisticsColorsDialog _this = this;
		
		// Save and Cancel stay disabled until a swatch actually changes, and apply and cancel
		// disable them again.
		saveButton.setEnabled(false);
		cancelButton.setEnabled(false);
		
		// The grid is 5 by 5 so that the first row and the first column can hold headers: one
		// corner cell, four level titles, then for each of the four types a name label and four
		// swatch cells, 25 cells in all.
		JPanel colorsPanel = new JPanel(new GridLayout(5, 5, 10, 10));
		
		// The empty label fills the top-left corner so the level titles line up above the swatch
		// columns.
		colorsPanel.add(new JLabel(""));
		for (int level = 1; level <= 4; level++)
		{
			colorsPanel.add(new JLabel(I18NManager.getMessage("statistics.filters.level").replace("[LEVEL]", level+""), JLabel.CENTER));
		}
		
		for (int type = 1; type <= 4; type++)
		{
			colorsPanel.add(new JLabel(I18NManager.getMessage("frames.colors.type."+type)+" : ", JLabel.RIGHT));
			
			for (int level = 1; level <= 4; level++)
			{
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
				panel.setOpaque(false);
				
				final JLabel colorLabel = new JLabel();
				// The key, for example "2_3" for type 2 and level 3, is the same suffix used by
				// the stat_color_ parameter names, which lets apply rebuild each parameter name
				// from the key alone.
				colorLabels.put(type+"_"+level, colorLabel);
				
				final ActionListener colorActionListener = new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent evt)
					{
						// The picker opens on the swatch's current color and returns null when the
						// user cancels, so a cancelled pick leaves the swatch and the buttons
						// unchanged.
						Color newColor = JColorChooser.showDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("statistics.filters.choose_color"), colorLabel.getBackground());
						if (newColor != null)
						{
							colorLabel.setBackground(newColor);
							
							saveButton.setEnabled(true);
							cancelButton.setEnabled(true);
						}
					}
				};
				
				colorLabel.setOpaque(true);
				
				// Each channel is a separate integer parameter, for example stat_color_2_3_R, _G
				// and _B for type 2 level 3.
				int r = SelnolinApplication.getParametersService().getPropertyInt("stat_color_"+type+"_"+level+"_R");
				int g = SelnolinApplication.getParametersService().getPropertyInt("stat_color_"+type+"_"+level+"_G");
				int b = SelnolinApplication.getParametersService().getPropertyInt("stat_color_"+type+"_"+level+"_B");
				
				Color color = new Color(r, g, b);
				colorLabel.setBackground(color);
				colorLabel.setPreferredSize(colorLabelsDimension);
				colorLabel.setBorder(colorLabelsBorder);
				
				if (level > 0)
				{
					colorLabel.setToolTipText(I18NManager.getMessage("statistics.filters.change_color"));
					colorLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			        // A click on the swatch itself runs the same picker as the change button next
			        // to it.
			        colorLabel.addMouseListener(new MouseAdapter()
			        {
			        	@Override
						public void mouseClicked(MouseEvent evt)
			        	{
			        		// The listener never reads its event argument, so passing null is
			        		// enough here.
			        		colorActionListener.actionPerformed(null);
			        	}
			        });
				}
				panel.add(colorLabel);
				
				if (level > 0)
				{
					JHandButton changeButton = new JHandButton(I18NManager.getMessage("statistics.filters.change_color"));
					changeButton.setFocusPainted(false);
					changeButton.addActionListener(colorActionListener);
					panel.add(changeButton);
				}
				
				colorsPanel.add(panel);
			}
		}
		
		JPanel centerPanel = new JPanel();
		add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(GuiUtils.createCenteredPanel(colorsPanel), BorderLayout.CENTER);
		
		final JPanel globalToolbar = new JPanel(new BorderLayout(0, 0));
		globalToolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		globalToolbar.setBackground(Color.BLACK);
		
		final XHandDropDownButton configs = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager.getMessage("frames.colors.defaults"));
		// Each of the three preset menu items only repaints the swatches. Nothing is saved until
		// Save is pressed, and Cancel can still undo the change.
		for (int defaultIndex = 1; defaultIndex <= 3; defaultIndex++)
		{
			final int index = defaultIndex;
			
			JMenuItem item = new JMenuItem(I18NManager.getMessage("frames.colors.defaults."+defaultIndex));
			item.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent evt)
				{
					if (index == 1)
					{
						// The sixteen colors are laid out type by type, four levels per type, in
						// the order of the four type groups.
						Color[] colors = {ColorsVariables.COLOR_SELECTION_SELNOLIN_1, ColorsVariables.COLOR_SELECTION_SELNOLIN_2, ColorsVariables.COLOR_SELECTION_SELNOLIN_3, ColorsVariables.COLOR_SELECTION_SELNOLIN_4,
								ColorsVariables.COLOR_AGRESSION_SELNOLIN_1, ColorsVariables.COLOR_AGRESSION_SELNOLIN_2, ColorsVariables.COLOR_AGRESSION_SELNOLIN_3, ColorsVariables.COLOR_AGRESSION_SELNOLIN_4,
								ColorsVariables.COLOR_PASSIVITY_SELNOLIN_1, ColorsVariables.COLOR_PASSIVITY_SELNOLIN_2, ColorsVariables.COLOR_PASSIVITY_SELNOLIN_3, ColorsVariables.COLOR_PASSIVITY_SELNOLIN_4,
								ColorsVariables.COLOR_RESISTANCE_SELNOLIN_1, ColorsVariables.COLOR_RESISTANCE_SELNOLIN_2, ColorsVariables.COLOR_RESISTANCE_SELNOLIN_3, ColorsVariables.COLOR_RESISTANCE_SELNOLIN_4};
						
						for (StatisticActionType type : StatisticActionType.getActionTypes())
						{
							for (int level = 1; level <= 4; level++)
							{
								// For example, type id 2 at level 3 gives (2-1)*4+(3-1) = 6, the
								// seventh entry, which is COLOR_AGRESSION_SELNOLIN_3.
								int colorIndex = (type.getId()-1)*4+(level-1);
								Color color = colors[colorIndex];
								
								colorLabels.get(type+"_"+level).setBackground(color);	
							}
						}
					}
					else if (index == 2)
					{
						// This preset gives every type the same four colors by level, so
						// colors[level-1] is used for all types first.
						Color[] colors = {ColorsVariables.COLOR_UNIFORM_1, ColorsVariables.COLOR_UNIFORM_2, ColorsVariables.COLOR_UNIFORM_3, ColorsVariables.COLOR_UNIFORM_4};
						
						for (StatisticActionType type : StatisticActionType.getActionTypes())
						{
							for (int level = 1; level <= 4; level++)
							{
								int colorIndex = (level-1);
								Color color = colors[colorIndex];
								
								colorLabels.get(type+"_"+level).setBackground(color);	
							}
						}
						// Resistance is then repainted in reverse order: level 1 gets colors[3]
						// and level 4 gets colors[0], overwriting the values from the loop above.
						for (int level = 1; level <= 4; level++)
						{
							int colorIndex = (4-level);
							Color color = colors[colorIndex];
							
							colorLabels.get(StatisticActionType.RESISTANCE+"_"+level).setBackground(color);	
						}		
					}
					else if (index == 3)
					{
						Color[] colors = {ColorsVariables.COLOR_DIFFS_1, ColorsVariables.COLOR_DIFFS_2, ColorsVariables.COLOR_DIFFS_3, ColorsVariables.COLOR_DIFFS_4};
						
						for (StatisticActionType type : StatisticActionType.getActionTypes())
						{
							for (int level = 1; level <= 4; level++)
							{
								int colorIndex = (level-1);
								Color color = colors[colorIndex];
								
								colorLabels.get(type+"_"+level).setBackground(color);	
							}
						}
						// As with the uniform preset, resistance gets the four colors in reverse,
						// so level 1 takes colors[3].
						for (int level = 1; level <= 4; level++)
						{
							int colorIndex = (4-level);
							Color color = colors[colorIndex];
							
							colorLabels.get(StatisticActionType.RESISTANCE+"_"+level).setBackground(color);	
						}		
					}
					
					// Any preset counts as a change, so Save and Cancel become available.
					saveButton.setEnabled(true);
					cancelButton.setEnabled(true);
				}
			});
			configs.getPopupMenu().add(item);
		}

		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		toolbar.setOpaque(false);
		
        saveButton.addActionListener(new ActionListener()
        {  
        	@Override
            public void actionPerformed(ActionEvent evt)
            {
        		// The save button only persists the colors and leaves the dialog open.
        		_this.apply();
            }
        });
		toolbar.add(saveButton);
		
		applyOnHud.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// This uses the swatch colors as they are now, whether or not they have been
				// saved.
				applyEverywhere();
			}
		});
		toolbar.add(applyOnHud);
		
		cancelButton.addActionListener(new ActionListener()
        {  
        	@Override
            public void actionPerformed(ActionEvent evt)
            {
        		// Colors are rolled back to the stored parameters before the dialog is hidden, so
        		// reopening it shows the saved state.
        		_this.cancel();
        		_this.setVisible(false);
            }
        });
		toolbar.add(cancelButton);
        
		globalToolbar.add(configs.getComponent(), BorderLayout.WEST);
		globalToolbar.add(toolbar, BorderLayout.EAST);
        
		add(globalToolbar, BorderLayout.SOUTH);
		
		SelnolinHeader header = new SelnolinHeader();
		header.setTitle(I18NManager.getMessage("frames.huds.colors.title"));
		header.setDescription(I18NManager.getMessage("frames.huds.colors.description"));
		header.setIcon(XImageIcon.getIcon("/com/selnolin/gui/images/hud/hud-colors-32x32.png"));
		add(header, BorderLayout.NORTH);
	}
	
	/** Restores the saved colors. */
	private void cancel()
	{
		// The same parameter keys read in the constructor are read again here, so the labels go
		// back to the last saved values.
		for (int type = 1; type <= 4; type++)
		{
			for (int level = 1; level <= 4; level++)
			{
				JLabel colorLabel = colorLabels.get(type+"_"+level);
				
				int r = SelnolinApplication.getParametersService().getPropertyInt("stat_color_"+type+"_"+level+"_R");
				int g = SelnolinApplication.getParametersService().getPropertyInt("stat_color_"+type+"_"+level+"_G");
				int b = SelnolinApplication.getParametersService().getPropertyInt("stat_color_"+type+"_"+level+"_B");
				Color color = new Color(r, g, b);
				
				colorLabel.setBackground(color);
			}
		}
		
		saveButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}
	
	private void applyEverywhere()
	{
		// Each HUD helper, then each profile helper, gets the label colors through updateColors
		// and is then passed to updateHelper, so every entry in both in-memory lists is updated.
		for (Helper helper : SelnolinApplication.getHUDService().getHudsListInMemory())
		{
			helper.updateColors(colorLabels, true, true);
			SelnolinApplication.getHUDService().updateHelper(helper);
		}
		for (Helper helper : SelnolinApplication.getHUDService().getProfilesListInMemory())
		{
			helper.updateColors(colorLabels, true, true);
			SelnolinApplication.getHUDService().updateHelper(helper);
		}
		
		// The main panel reloads its data only when the globaltab parameter equals 4.
		if (SelnolinApplication.getParametersService().getPropertyInt("globaltab") == 4)
		{
			// Update main gui
			MainPanel.getMainPanel().reloadData();
		}
		
		// Close any huds
		if (SelnolinApplication.getWindow().getLastDetailedHudDialog() != null)
			SelnolinApplication.getWindow().getLastDetailedHudDialog().setVisible(false);
		// The last detailed and profile HUD dialogs are hidden, and the two manage-helper dialogs
		// only when they are showing, so none of them stays open with the old colors.
		if (SelnolinApplication.getWindow().getLastProfileHudDialog() != null)
			SelnolinApplication.getWindow().getLastProfileHudDialog().setVisible(false);
		if (MainPanel.getMainPanel().getLastManageHudHelpersConfigDialog() != null &&
				MainPanel.getMainPanel().getLastManageHudHelpersConfigDialog().isVisible())
			MainPanel.getMainPanel().getLastManageHudHelpersConfigDialog().setVisible(false);
		if (MainPanel.getMainPanel().getLastManageProfileHelpersConfigDialog() != null &&
				MainPanel.getMainPanel().getLastManageProfileHelpersConfigDialog().isVisible())
			MainPanel.getMainPanel().getLastManageProfileHelpersConfigDialog().setVisible(false);
	}
	
	/** Saves colors in the parameters. */
	public void apply()
	{
		// Buttons are disabled first because, once saved, the labels match the parameters again
		// and there is nothing left to save or cancel.
		cancelButton.setEnabled(false);
		saveButton.setEnabled(false);
		
		for (String key : colorLabels.keySet())
		{
			Color color = colorLabels.get(key).getBackground();

			// The three channels go to the same stat_color_ keys that the constructor and cancel
			// read.
			SelnolinApplication.getParametersService().updateProperty("stat_color_"+key+"_R", color.getRed());
			SelnolinApplication.getParametersService().updateProperty("stat_color_"+key+"_G", color.getGreen());
			SelnolinApplication.getParametersService().updateProperty("stat_color_"+key+"_B", color.getBlue());

			// The key is split back into its two parts, for example "4_1" becomes type id 4 and
			// level 1.
			String[] typeLevel = key.split("_");
			StatisticActionType type = StatisticActionType.get(Integer.parseInt(typeLevel[0]));
			int level = Integer.parseInt(typeLevel[1]);
			
			// The same channels are also handed to setStatColorR, setStatColorG and setStatColorB
			// by type object and level, in addition to the named properties written above.
			SelnolinApplication.getParametersService().setStatColorR(type, level, color.getRed());
			SelnolinApplication.getParametersService().setStatColorG(type, level, color.getGreen());
			SelnolinApplication.getParametersService().setStatColorB(type, level, color.getBlue());
		}
	}
	
	/** Returns the apply button for this panel.
	 * @return JHandApplyButton */
	public JHandApplyButton getApplyButton()
	{
		// The button returned is the one wired to apply, so enabling it from outside affects the
		// real save action.
		return saveButton;
	}
}
