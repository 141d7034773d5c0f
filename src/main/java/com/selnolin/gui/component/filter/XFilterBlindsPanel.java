/*
 * Builds a filter panel that limits blinds to an optional minimum and maximum, held in the
 * inherited minValue and maxValue fields, where 0 means no limit. Two views edit the same pair: a
 * beginner view with one column of radio buttons and dropdowns per bound, and popup menus on
 * minCombo and maxCombo that comboShowing rebuilds. Each choice goes through the same steps: set
 * one bound, push the other bound to a neighbouring list value if the two crossed, call
 * valueChanged, then refresh both views. loadProperties and saveProperties keep the pair under the
 * keys blinds_min and blinds_max, and drop a key when its bound is 0.
 */
package com.selnolin.gui.component.filter;

import com.selnolin.gui.component.common.JHandRadioButton;
import com.selnolin.gui.component.common.SimpleHeader;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenu;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.FilterVariables;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Adds the three blinds value lists to the inherited min/max filter panel, and keeps both of its
 * views in step with minValue and maxValue.
 */
public class XFilterBlindsPanel extends XFilterMinMaxPanel implements FilterVariables {

    /**
     * The three lists together form one ascending scale split into tiers. Neighbour lookups use
     * indexOf plus or minus 1, and tier tests compare against each list's last element, so values
     * must stay sorted and must not overlap across lists.
     */
    static final List<Integer> valuesCBOXsmall = new ArrayList<Integer>();
    static final List<Integer> valuesCBOXmedium = new ArrayList<Integer>();
    static final List<Integer> valuesCBOXbig = new ArrayList<Integer>();
    static {
        // Small tier: 14 values from 10 to 400. Its last element, 400, is the upper bound that
        // updateDescriptionBeginner uses to pick the small radio button.
        int[] arr = {10, 20, 30, 40, 50, 60, 80, 100, 120, 150,
            200, 250, 300, 400};
        for (int k : arr) {
            valuesCBOXsmall.add(k);
        }
        // Medium tier: 9 values from 500 to 1800. Its first element follows 400 when a bound
        // crosses over from the small tier.
        arr = new int[]{500, 600, 800, 1000, 1200, 1400, 1500, 1600, 1800};
        for (int k : arr) {
            valuesCBOXmedium.add(k);
        }
        // Big tier: 10 values from 2000 to 200000. Its last element has no larger neighbour, so
        // the min handlers treat it as a special case.
        arr = new int[]{2000, 3000, 4000, 5000, 10000, 20000, 30000, 50000,
            100000, 200000};
        for (int k : arr) {
            valuesCBOXbig.add(k);
        }
    }
    // Min radio Buttons and dropdowns
    private final JHandRadioButton allRadioButtonMin = new JHandRadioButton(I18NManager
      .getMessage("filter.limit.none"));
    private final JHandRadioButton smallRadioButtonMin = new JHandRadioButton(I18NManager
      .getMessage("filter.nbhands.small"));
    private final JHandRadioButton mediumRadioButtonMin = new JHandRadioButton(I18NManager
      .getMessage("filter.nbhands.medium"));
    private final JHandRadioButton bigRadioButtonMin = new JHandRadioButton(I18NManager
      .getMessage("filter.nbhands.big"));
    /**
     * Each tier dropdown starts out showing its tier's first value: 10, 500 or 2000. The tier
     * radio handlers parse this text, so it must always hold a number.
     */
    private final XHandDropDownButton smallDropDownMin = SelnolinApplication.getGuiService().
      createHandDropDownButton(valuesCBOXsmall.get(0) + "");
    private final XHandDropDownButton mediumDropDownMin = SelnolinApplication.getGuiService().
      createHandDropDownButton(valuesCBOXmedium.get(0) + "");
    private final XHandDropDownButton bigDropDownMin = SelnolinApplication.getGuiService().
      createHandDropDownButton(valuesCBOXbig.get(0) + "");
    // Max radio Buttons and dropdowns
    private final JHandRadioButton allRadioButtonMax = new JHandRadioButton(I18NManager
      .getMessage("filter.limit.none"));
    private final JHandRadioButton smallRadioButtonMax = new JHandRadioButton(I18NManager
      .getMessage("filter.nbhands.small"));
    private final JHandRadioButton mediumRadioButtonMax = new JHandRadioButton(I18NManager
      .getMessage("filter.nbhands.medium"));
    private final JHandRadioButton bigRadioButtonMax = new JHandRadioButton(I18NManager
      .getMessage("filter.nbhands.big"));
    private final XHandDropDownButton smallDropDownMax = SelnolinApplication.getGuiService()
      .createHandDropDownButton(valuesCBOXsmall.get(0) + "");
    private final XHandDropDownButton mediumDropDownMax = SelnolinApplication.getGuiService()
      .createHandDropDownButton(valuesCBOXmedium.get(0) + "");
    private final XHandDropDownButton bigDropDownMax = SelnolinApplication.getGuiService()
      .createHandDropDownButton(valuesCBOXbig.get(0) + "");

    /**
     * The flag is passed straight to the superclass. Both bounds start at 0, meaning no filter,
     * until loadProperties supplies stored values.
     */
    public XFilterBlindsPanel(boolean small) {
        super(I18NManager.getMessage("tabs.mypoker.filters.blinds"), 
          I18NManager.getMessage("tabs.mypoker.filters.blinds.description"), small);
        // These keys must be set before loadProperties or saveProperties runs, because both read
        // and write the bounds under these names.
        PROPERTIE_MIN = "blinds_min";
        PROPERTIE_MAX = "blinds_max";
        minValue = 0;
        maxValue = 0;
        // This call styles the inherited minCombo and maxCombo from the zeroed bounds. It runs
        // before the beginner widgets exist because updateDescription touches none of them.
        updateDescription();
        
        final SimpleHeader beginnerComponent = new SimpleHeader(getTitle(), getDescription());

        getBeginnerComponent().add(beginnerComponent, BorderLayout.NORTH);
        final JPanel globalCenterPanel = new JPanel(new BorderLayout(0, 0));
        globalCenterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getBeginnerComponent().add(GuiUtils.createCenteredPanel(globalCenterPanel, 2), BorderLayout.CENTER);
        // One row with two cells: the min column goes on the left and the max column on the right,
        // 10 pixels apart.
        final JPanel centerPanel = new JPanel(new GridLayout(1, 2, 10, 0));
        globalCenterPanel.add(GuiUtils.createCenteredPanel(centerPanel), BorderLayout.CENTER);

        // Min radio buttons
        JPanel centerPanelMin = new JPanel(new GridLayout(4, 2, 0, 0));
        centerPanel.add(centerPanelMin);
        // create radio button group
        ButtonGroup groupMin = new ButtonGroup();
        groupMin.add(allRadioButtonMin);
        groupMin.add(smallRadioButtonMin);
        groupMin.add(mediumRadioButtonMin);
        groupMin.add(bigRadioButtonMin);

        centerPanelMin.add(allRadioButtonMin);
        // The none row has no dropdown, so an empty label fills the second cell to keep the grid
        // aligned.
        centerPanelMin.add(new JLabel());
        centerPanelMin.add(smallRadioButtonMin);
        centerPanelMin.add(smallDropDownMin.getComponent());
        centerPanelMin.add(mediumRadioButtonMin);
        centerPanelMin.add(mediumDropDownMin.getComponent());
        centerPanelMin.add(bigRadioButtonMin);
        centerPanelMin.add(bigDropDownMin.getComponent());

        // Clearing the minimum sets it to 0 and hides all three min dropdowns. The max bound is
        // left alone, because no value can fall below "no limit".
        allRadioButtonMin.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                minValue = 0;
                valueChanged();
                updateDescription();
                updateDescriptionBeginner();
                smallDropDownMin.setVisible(false);
                mediumDropDownMin.setVisible(false);
                bigDropDownMin.setVisible(false);
            }
        });

        smallRadioButtonMin.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Picking a tier reuses the value last shown in that tier's dropdown. For example,
                // if 120 was picked earlier, selecting the small tier again gives minValue = 120.
                minValue = Integer.parseInt(smallDropDownMin.getText());
                // When a new minimum exceeds a maximum that is set, the maximum moves to the next
                // value above the minimum. A maximum of 0 is never compared, since it means no
                // upper limit.
                if((minValue > maxValue)&&(maxValue != 0)) {
                    // Have to change max too
                    if(minValue == valuesCBOXsmall.get(valuesCBOXsmall.size()-1)) {
                        // The last small value has its next neighbour in the medium list. For
                        // example, min 400 with max 300 gives max 500.
                        maxValue = valuesCBOXmedium.get(0);
                    } else {
                        // For example, min 100 with max 50 gives max 120, the element after 100 in
                        // the small list.
                        maxValue = valuesCBOXsmall.get(valuesCBOXsmall.indexOf(minValue)+1);
                    }
                }
                valueChanged();
                updateDescription();
                updateDescriptionBeginner();
                smallDropDownMin.setVisible(true);
                mediumDropDownMin.setVisible(false);
                bigDropDownMin.setVisible(false);
            }
        });

        mediumRadioButtonMin.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                minValue = Integer.parseInt(mediumDropDownMin.getText());
                if((minValue > maxValue)&&(maxValue != 0)) {
                    // Have to change max too
                    if(minValue == valuesCBOXmedium.get(valuesCBOXmedium.size()-1)) {
                        // The last medium value moves on to the big list. For example, min 1800
                        // with max 1500 gives max 2000.
                        maxValue = valuesCBOXbig.get(0);
                    } else {
                        maxValue = valuesCBOXmedium.get(valuesCBOXmedium.indexOf(minValue)+1);
                    }
                }
                valueChanged();
                updateDescription();
                updateDescriptionBeginner();
                smallDropDownMin.setVisible(false);
                mediumDropDownMin.setVisible(true);
                bigDropDownMin.setVisible(false);
            }
        });

        bigRadioButtonMin.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                minValue = Integer.parseInt(bigDropDownMin.getText());
                // In this beginner handler, a minimum of 200000 has no larger neighbour, so the
                // maximum is set equal to it and both bounds become 200000.
                if((minValue > maxValue)&&(maxValue != 0)) {
                    // Have to change max too
                    if(minValue == valuesCBOXbig.get(valuesCBOXbig.size()-1)) {
                        // No greater value : change max 
                        maxValue = minValue;
                    } else {
                        maxValue = valuesCBOXbig.get(valuesCBOXbig.indexOf(minValue)+1);
                    }
                }
                valueChanged();
                updateDescription();
                updateDescriptionBeginner();
                smallDropDownMin.setVisible(false);
                mediumDropDownMin.setVisible(false);
                bigDropDownMin.setVisible(true);
            }
        });

        // Each loop pass captures its own final currentValue and menu item, so every listener
        // applies the value printed on the item it belongs to.
        for (final int currentValue : valuesCBOXsmall) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    // The chosen value is also written into the dropdown text. This lets a later
                    // click on the tier radio button parse the same value back.
                    smallDropDownMin.setText(menu.getText());
                    minValue = currentValue;
                    // The same crossing rule as the small radio handler. For example, choosing 150
                    // while max is 100 moves max to 200.
                    if((minValue > maxValue)&&(maxValue != 0)) {
                        // Have to change max too
                        if(minValue == valuesCBOXsmall.get(valuesCBOXsmall.size()-1)) {
                            maxValue = valuesCBOXmedium.get(0);
                        } else {
                            maxValue = valuesCBOXsmall.get(valuesCBOXsmall.indexOf(minValue)+1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                    updateDescriptionBeginner();
                }
            });
            // Items are added in list order, so each popup lists its tier in ascending order.
            smallDropDownMin.getPopupMenu().add(menu);            
        }
        for (final int currentValue : valuesCBOXmedium) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    mediumDropDownMin.setText(menu.getText());
                    minValue = currentValue;
                    // A medium choice above a set maximum takes the next medium value, or 2000
                    // after 1800.
                    if((minValue > maxValue)&&(maxValue != 0)) {
                        // Have to change max too
                        if(minValue == valuesCBOXmedium.get(valuesCBOXmedium.size()-1)) {
                            maxValue = valuesCBOXbig.get(0);
                        } else {
                            maxValue = valuesCBOXmedium.get(valuesCBOXmedium.indexOf(minValue)+1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                    updateDescriptionBeginner();
                }
            });
            mediumDropDownMin.getPopupMenu().add(menu);
        }
         
        for (final int currentValue : valuesCBOXbig) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    combo.setText(menu.getText());
                    bigDropDownMin.setText(menu.getText());
                    minValue = currentValue;
                    // This uses the same rule as the big radio handler: a minimum of 200000 sets
                    // the maximum to 200000 too.
                    if((minValue > maxValue)&&(maxValue != 0)) {
                        // Have to change max too
                        if(minValue == valuesCBOXbig.get(valuesCBOXbig.size()-1)) {
                            // No greater value : change max 
                            maxValue = minValue;
                        } else {
                            maxValue = valuesCBOXbig.get(valuesCBOXbig.indexOf(minValue)+1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                    updateDescriptionBeginner();
                }
            });
            bigDropDownMin.getPopupMenu().add(menu);
        }
        
        // Max radio buttons
        JPanel centerPanelMax = new JPanel(new GridLayout(4, 2, 0, 0));
        // The max column sits in the right cell of centerPanel, next to the min column.
        centerPanel.add(centerPanelMax);
        // create radio button group
        ButtonGroup groupMax = new ButtonGroup();
        groupMax.add(allRadioButtonMax);
        groupMax.add(smallRadioButtonMax);
        groupMax.add(mediumRadioButtonMax);
        groupMax.add(bigRadioButtonMax);
        
        // Unlike the min column, the none row comes last here. The empty label again fills the
        // cell where a dropdown would be.
        centerPanelMax.add(smallRadioButtonMax);
        centerPanelMax.add(smallDropDownMax.getComponent());
        centerPanelMax.add(mediumRadioButtonMax);
        centerPanelMax.add(mediumDropDownMax.getComponent());
        centerPanelMax.add(bigRadioButtonMax);
        centerPanelMax.add(bigDropDownMax.getComponent());
        centerPanelMax.add(allRadioButtonMax);
        centerPanelMax.add(new JLabel());

        allRadioButtonMax.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Clearing the maximum never conflicts with the minimum, so only the max dropdowns
                // are hidden.
                maxValue = 0;
                valueChanged();
                updateDescription();
                updateDescriptionBeginner();
                smallDropDownMax.setVisible(false);
                mediumDropDownMax.setVisible(false);
                bigDropDownMax.setVisible(false);
            }
        });

        smallRadioButtonMax.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                maxValue = Integer.parseInt(smallDropDownMax.getText());
                // When a new maximum is below a minimum that is set, the minimum moves to the
                // value just below the maximum. A minimum of 0 needs no change.
                if((maxValue < minValue)&&(minValue != 0)) {
                    // Have to change min too
                    if(maxValue == valuesCBOXsmall.get(0)) {
                        // Nothing is below 10, so the minimum is removed entirely. For example,
                        // max 10 with min 50 gives min 0.
                        minValue = 0;
                    } else {
                        // For example, max 60 with min 100 gives min 50, the element just before
                        // 60 in the small list.
                        minValue = valuesCBOXsmall.get(valuesCBOXsmall.indexOf(maxValue)-1);
                    }
                }
                valueChanged();
                updateDescription();
                updateDescriptionBeginner();
                smallDropDownMax.setVisible(true);
                mediumDropDownMax.setVisible(false);
                bigDropDownMax.setVisible(false);
            }
        });

        mediumRadioButtonMax.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                maxValue = Integer.parseInt(mediumDropDownMax.getText());
                if((maxValue < minValue)&&(minValue != 0)) {
                    // Have to change min too
                    if(maxValue == valuesCBOXmedium.get(0)) {
                        // Below the first medium value comes the last small value. For example,
                        // max 500 with min 800 gives min 400.
                        minValue = valuesCBOXsmall.get(valuesCBOXsmall.size()-1);
                    } else {
                        minValue = valuesCBOXmedium.get(valuesCBOXmedium.indexOf(maxValue)-1);
                    }
                }
                valueChanged();
                updateDescription();
                updateDescriptionBeginner();
                smallDropDownMax.setVisible(false);
                mediumDropDownMax.setVisible(true);
                bigDropDownMax.setVisible(false);
            }
        });

        bigRadioButtonMax.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                maxValue = Integer.parseInt(bigDropDownMax.getText());
                if((maxValue < minValue)&&(minValue != 0)) {
                    // Have to change min too
                    if(maxValue == valuesCBOXbig.get(0)) {
                        // Below 2000 comes the last medium value. For example, max 2000 with min
                        // 5000 gives min 1800.
                        minValue = valuesCBOXmedium.get(valuesCBOXmedium.size() -1);
                    } else {
                        minValue = valuesCBOXbig.get(valuesCBOXbig.indexOf(maxValue)-1);
                    }
                }
                valueChanged();
                updateDescription();
                updateDescriptionBeginner();
                smallDropDownMax.setVisible(false);
                mediumDropDownMax.setVisible(false);
                bigDropDownMax.setVisible(true);
            }
        });

        // These are the max counterparts of the min menu loops. Each item writes its value into
        // its dropdown and applies the downward crossing rule to minValue.
        for (final int currentValue : valuesCBOXsmall) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    smallDropDownMax.setText(menu.getText());
                    maxValue = currentValue;
                    if((maxValue < minValue)&&(minValue != 0)) {
                        // Have to change min too
                        if(maxValue == valuesCBOXsmall.get(0)) {
                            minValue = 0;
                        } else {
                            minValue = valuesCBOXsmall.get(valuesCBOXsmall.indexOf(maxValue)-1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                    updateDescriptionBeginner();
                }
            });
            smallDropDownMax.getPopupMenu().add(menu);            
        }
        for (final int currentValue : valuesCBOXmedium) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    mediumDropDownMax.setText(menu.getText());
                    maxValue = currentValue;
                    // For example, choosing max 600 while min is 1000 sets min to 500, the medium
                    // value just before 600.
                    if((maxValue < minValue)&&(minValue != 0)) {
                        // Have to change min too
                        if(maxValue == valuesCBOXmedium.get(0)) {
                            minValue = valuesCBOXsmall.get(valuesCBOXsmall.size()-1);
                        } else {
                            minValue = valuesCBOXmedium.get(valuesCBOXmedium.indexOf(maxValue)-1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                    updateDescriptionBeginner();
                }
            });
            mediumDropDownMax.getPopupMenu().add(menu);
        }
         
        for (final int currentValue : valuesCBOXbig) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    combo.setText(menu.getText());
                    bigDropDownMax.setText(menu.getText());
                    maxValue = currentValue;
                    // For example, choosing max 3000 while min is 10000 sets min to 2000. Choosing
                    // 2000 sets it to 1800.
                    if((maxValue < minValue)&&(minValue != 0)) {
                        // Have to change min too
                        if(maxValue == valuesCBOXbig.get(0)) {
                            minValue = valuesCBOXmedium.get(valuesCBOXmedium.size()-1);
                        } else {
                            minValue = valuesCBOXbig.get(valuesCBOXbig.indexOf(maxValue)-1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                    updateDescriptionBeginner();
                }
            });
            bigDropDownMax.getPopupMenu().add(menu);
        }     
    }

    /**
     * Rebuilds the beginner view from minValue and maxValue: it selects a radio button, writes the
     * value into that tier's dropdown and shows only that dropdown. A value of 0 selects none and
     * hides all the dropdowns.
     */
    @Override
    public void updateDescriptionBeginner() {
        // min
        if (minValue == 0) {
            allRadioButtonMin.setSelected(true);
            smallDropDownMin.setVisible(false);
            mediumDropDownMin.setVisible(false);
            bigDropDownMin.setVisible(false);
        } else if (minValue <= valuesCBOXsmall.get(valuesCBOXsmall.size()-1)) {
            smallDropDownMin.setText(minValue+"");
            smallRadioButtonMin.setSelected(true);
            smallDropDownMin.setVisible(true);
            mediumDropDownMin.setVisible(false);
            bigDropDownMin.setVisible(false);
        } else if (minValue <= valuesCBOXmedium.get(valuesCBOXmedium.size()-1)) {
            mediumDropDownMin.setText(minValue+"");
            mediumRadioButtonMin.setSelected(true);
            smallDropDownMin.setVisible(false);
            mediumDropDownMin.setVisible(true);
            bigDropDownMin.setVisible(false);
        } else {
            bigDropDownMin.setText(minValue+"");
            bigRadioButtonMin.setSelected(true);
            smallDropDownMin.setVisible(false);
            mediumDropDownMin.setVisible(false);
            bigDropDownMin.setVisible(true);
        }
        // max
        if (maxValue == 0) {
            allRadioButtonMax.setSelected(true);
            smallDropDownMax.setVisible(false);
            mediumDropDownMax.setVisible(false);
            bigDropDownMax.setVisible(false);
        } else if (maxValue <= valuesCBOXsmall.get(valuesCBOXsmall.size()-1)) {
            smallDropDownMax.setText(maxValue+"");
            smallRadioButtonMax.setSelected(true);
            smallDropDownMax.setVisible(true);
            mediumDropDownMax.setVisible(false);
            bigDropDownMax.setVisible(false);
        } else if (maxValue <= valuesCBOXmedium.get(valuesCBOXmedium.size()-1)) {
            mediumDropDownMax.setText(maxValue+"");
            mediumRadioButtonMax.setSelected(true);
            smallDropDownMax.setVisible(false);
            mediumDropDownMax.setVisible(true);
            bigDropDownMax.setVisible(false);
        } else {
            bigDropDownMax.setText(maxValue+"");
            bigRadioButtonMax.setSelected(true);
            smallDropDownMax.setVisible(false);
            mediumDropDownMax.setVisible(false);
            bigDropDownMax.setVisible(true);
        }
    }

    /**
     * Refills the inherited minCombo and maxCombo popups, with each tier as a submenu of values.
     * Each item applies the same crossing rules as the beginner view but only calls
     * updateDescription afterwards, so the beginner widgets are refreshed elsewhere, for example
     * by loadProperties.
     */
    @Override
    protected void comboShowing() {
        // The popup is cleared before it is filled, so items do not pile up each time comboShowing
        // runs.
        minCombo.getPopupMenu().removeAll();
        final JMenuItem menuNone = new XMenuItem(I18NManager.getMessage("filter.limit.none"));
        menuNone.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                minCombo.setText(menuNone.getText());
                minValue = 0;
                valueChanged();
                updateDescription();
            }
        });
        // In the min popup the none item comes first, above the tier submenus.
        minCombo.getPopupMenu().add(menuNone);
        final JMenu menuLow = new XMenu(I18NManager.getMessage("filter.nbhands.small"));
        minCombo.getPopupMenu().add(menuLow);
        for (final int currentValue : valuesCBOXsmall) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    minCombo.setText(menu.getText());
                    minValue = currentValue;
                    // For example, choosing min 400 while max is 300 moves max to 500.
                    if((minValue > maxValue)&&(maxValue != 0)) {
                        // Have to change max too
                        if(minValue == valuesCBOXsmall.get(valuesCBOXsmall.size()-1)) {
                            maxValue = valuesCBOXmedium.get(0);
                        } else {
                            maxValue = valuesCBOXsmall.get(valuesCBOXsmall.indexOf(minValue)+1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                }
            });
            menuLow.add(menu);
            
        }
        final JMenu menuMedium = new XMenu(I18NManager.getMessage("filter.nbhands.medium"));
        minCombo.getPopupMenu().add(menuMedium);
        for (final int currentValue : valuesCBOXmedium) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    minCombo.setText(menu.getText());
                    minValue = currentValue;
                    if((minValue > maxValue)&&(maxValue != 0)) {
                        // Have to change max too
                        if(minValue == valuesCBOXmedium.get(valuesCBOXmedium.size()-1)) {
                            maxValue = valuesCBOXbig.get(0);
                        } else {
                            maxValue = valuesCBOXmedium.get(valuesCBOXmedium.indexOf(minValue)+1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                }
            });
            menuMedium.add(menu);
        }
        final JMenu menuBig = new XMenu(I18NManager.getMessage("filter.nbhands.big"));
        minCombo.getPopupMenu().add(menuBig);
        for (final int currentValue : valuesCBOXbig) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    minCombo.setText(menu.getText());
                    minValue = currentValue;
                    // Here a minimum of 200000 that is above a set maximum removes the maximum,
                    // setting it to 0. The beginner handlers instead set the maximum equal to the
                    // minimum.
                    if((minValue > maxValue)&&(maxValue != 0)) {
                        // Have to change max too
                        if(minValue == valuesCBOXbig.get(valuesCBOXbig.size()-1)) {
                            // No greater value : remove the max limit
                            maxValue = 0;
                        } else {
                            maxValue = valuesCBOXbig.get(valuesCBOXbig.indexOf(minValue)+1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                }
            });
            menuBig.add(menu);
        }
        // The max popup lists the small, medium and big submenus first, then the none item at the
        // bottom.
        maxCombo.getPopupMenu().removeAll();
        final JMenu menuLow1 = new XMenu(I18NManager.getMessage("filter.nbhands.small"));
        maxCombo.getPopupMenu().add(menuLow1);
        for (final int currentValue : valuesCBOXsmall) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    maxCombo.setText(menu.getText());
                    maxValue = currentValue;
                    // For example, choosing max 10 while min is 20 sets min to 0. Choosing 300
                    // while min is 400 sets min to 250.
                    if((maxValue < minValue)&&(minValue != 0)) {
                        // Have to change min too
                        if(maxValue == valuesCBOXsmall.get(0)) {
                            minValue = 0;
                        } else {
                            minValue = valuesCBOXsmall.get(valuesCBOXsmall.indexOf(maxValue)-1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                }
            });
            menuLow1.add(menu);            
        }
        final JMenu menuMedium1 = new XMenu(I18NManager.getMessage("filter.nbhands.medium"));
        maxCombo.getPopupMenu().add(menuMedium1);
        for (final int currentValue : valuesCBOXmedium) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    maxCombo.setText(menu.getText());
                    maxValue = currentValue;
                    if((maxValue < minValue)&&(minValue != 0)) {
                        // Have to change min too
                        if(maxValue == valuesCBOXmedium.get(0)) {
                            minValue = valuesCBOXsmall.get(valuesCBOXsmall.size()-1);
                        } else {
                            minValue = valuesCBOXmedium.get(valuesCBOXmedium.indexOf(maxValue)-1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                }
            });
            menuMedium1.add(menu);
        }
        final JMenu menuBig1 = new XMenu(I18NManager.getMessage("filter.nbhands.big"));
        maxCombo.getPopupMenu().add(menuBig1);
        for (final int currentValue : valuesCBOXbig) {
            final JMenuItem menu = new XMenuItem(currentValue + "");
            menu.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    maxCombo.setText(menu.getText());
                    maxValue = currentValue;
                    if((maxValue < minValue)&&(minValue != 0)) {
                        // Have to change min too
                        if(maxValue == valuesCBOXbig.get(0)) {
                            minValue = valuesCBOXmedium.get(valuesCBOXmedium.size()-1);
                        } else {
                            minValue = valuesCBOXbig.get(valuesCBOXbig.indexOf(maxValue)-1);
                        }
                    }
                    valueChanged();
                    updateDescription();
                }
            });
            menuBig1.add(menu);
        }
        // The none item only clears maxValue. No minimum can conflict with an unlimited maximum.
        final JMenuItem menuNone1 = new XMenuItem(I18NManager.getMessage("filter.limit.none"));
        menuNone1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent evt) {
                maxCombo.setText(menuNone1.getText());
                maxValue = 0;
                valueChanged();
                updateDescription();
            }
        });
        maxCombo.getPopupMenu().add(menuNone1);        
          // The popup is as wide as the combo's current bounds and has one element height per
          // top-level entry. Three submenus plus the none item give four rows.
          maxCombo.getPopupMenu().setPreferredSize(new Dimension(maxCombo.getBounds().
                width,
                maxCombo.getPopupMenu().getComponentCount() * elementsDimension.height));
    }

    /**
     * A missing key resets that bound to 0, so stale values from an earlier load do not carry
     * over.
     */
    @Override
    public void loadProperties(final Properties props) {
        if(props.containsKey(PROPERTIE_MIN)) {
            // Integer.parseInt throws NumberFormatException if the stored text is not a whole
            // number.
            minValue = Integer.parseInt((String) props.get(PROPERTIE_MIN));
        } else {
            minValue = 0;
        }
        if(props.containsKey(PROPERTIE_MAX)) {
            maxValue = Integer.parseInt((String) props.get(PROPERTIE_MAX));
        } else {
            maxValue = 0;
        }
        // Both views are refreshed, because loading bypasses the click handlers that would
        // normally update them.
        updateDescription();
        updateDescriptionBeginner();
    }

    @Override
    public void saveProperties(final Properties props) {
        // Zero bounds are removed rather than stored, so an absent key and 0 mean the same thing,
        // and a save followed by a load returns the same pair.
        if (minValue != 0) {
            props.setProperty(PROPERTIE_MIN, minValue + "");
        } else {
            props.remove(PROPERTIE_MIN);
        }
        if (maxValue != 0) {
            props.setProperty(PROPERTIE_MAX, maxValue + "");
        } else {
            props.remove(PROPERTIE_MAX);
        }
    }

    /**
     * Runs the inherited change handling first, then restyles the combos so their text and colours
     * match the new bounds.
     */
    @Override
    public void valueChanged() {
        super.valueChanged();
        updateDescription();
    }

    @Override
    public void updateDescription() {
        // Sets full background opacity on both combos on every call, before their colours are
        // chosen below.
        minCombo.putXClientProperty("Synthetica.background.alpha", 1.0f);
        maxCombo.putXClientProperty("Synthetica.background.alpha", 1.0f);
        // The toggle shows the filtered icon as soon as either bound is non-zero.
        if (minValue == 0 && maxValue == 0) {
            getMenuToggle().setIcon(notFilteredSquareIcon);
        } else {
            getMenuToggle().setIcon(filteredIcon);
        }
        // min
        if (minValue == 0) {
            // A zero minimum shows allMessage with the default hand button colour. A set minimum
            // is drawn in darkBlueColor.
            minCombo.setText(allMessage);
            minCombo.putXClientProperty("Synthetica.background", handButtonsColor);
        } else {
            String text;
            // Positive values are shown as numbers. A negative value shows the none label, which
            // differs from the allMessage text used for 0.
            if (minValue > 0) {
                text = minValue + "";
            } else {
                text = I18NManager.getMessage("filter.limit.none");
            }
            minCombo.setText(text);
            minCombo.putXClientProperty("Synthetica.background", darkBlueColor);
        }

        // max
        if (maxValue == 0) {
            maxCombo.setText(allMessage);
            maxCombo.putXClientProperty("Synthetica.background", handButtonsColor);
        } else {
            String text;
            if (maxValue > 0) {
                text = maxValue + "";
            } else {
                text = I18NManager.getMessage("filter.limit.none");
            }
            maxCombo.setText(text);
            maxCombo.putXClientProperty("Synthetica.background", darkBlueColor);
        }
    }
}
