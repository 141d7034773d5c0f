package com.selnolin.gui.statistic;

import com.selnolin.gui.common.IconsVariables;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Clickable legend row made of a color swatch, a text and a value, all drawn at 11 points.
 */
public class LegendItem extends JPanel implements IconsVariables {

    private final JLabel colorLabel = new JLabel("", SwingConstants.CENTER);
    private final JLabel textLabel = new JLabel("", SwingConstants.LEFT);
    private final JLabel valueLabel = new JLabel("", SwingConstants.CENTER);
    private final static float fontSize = 11f;
    private int statId;
    private int filterValue;
    private String message;
    private int nbPossibles;
    private int nbTimes;
    private String textValue;
    /**
     * Set only through updateInfos and setColor. setColor stores the value without repainting the
     * swatch.
     */
    private Color color;

    /**
     * Creates a legend item with a color swatch, a text and a value
     */
    public LegendItem(int filterValue, String message, Color color, String textValue, int nbPossibles, int nbTimes) {
        super(new BorderLayout(5, 0));

        setOpaque(false);

        this.filterValue = filterValue;
        this.nbPossibles = nbPossibles;
        this.nbTimes = nbTimes;
        this.textValue = textValue;
        this.message = message;

        // Label de texte
        textLabel.setFont(textLabel.getFont().deriveFont(fontSize));

        // Label de valeur
        valueLabel.setFont(valueLabel.getFont().deriveFont(fontSize));
        // The second deriveFont keeps the 11-point size and only adds bold.
        valueLabel.setFont(valueLabel.getFont().deriveFont(Font.BOLD));

        // Text et valeur
        textLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        textLabel.setVerticalTextPosition(SwingConstants.CENTER);
        valueLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        valueLabel.setVerticalTextPosition(SwingConstants.CENTER);

        // Label de couleur
        colorLabel.setOpaque(true);
        colorLabel.setBackground(color);
        // The swatch is wrapped in a panel rather than added directly, because the WEST slot of
        // BorderLayout stretches its component to the row height.
        colorLabel.setPreferredSize(new Dimension(8, 11));

        add(GuiUtils.createCenteredPanel(colorLabel), BorderLayout.WEST);
        add(textLabel, BorderLayout.CENTER);
        textLabel.setBorder(new EmptyBorder(0, 5, 0, 3));
        valueLabel.setBorder(new EmptyBorder(0, 0, 0, 5));
        add(valueLabel, BorderLayout.EAST);

        // Add a hand cursor
        setCursor(handCursor);

        // This is the call that sets the color field and all three labels. Before it, the
        // constructor only stores the other fields.
        updateInfos(message, color, textValue);
    }

    /**
     * @return the colorLabel
     */
    public JLabel getColorLabel() {
        return colorLabel;
    }

    /**
     * @return the textLabel
     */
    public JLabel getTextLabel() {
        return textLabel;
    }

    public LegendItem(int statId, String value, Color color) {
        // Looks up the text by statistic id and leaves the filter value and both counts at 0.
        this(0, I18NManager.getMessage("x2.hands.results.stat." + statId), color, value, 0, 0);
        setStatId(statId);
    }

    /**
     * @return the statId
     */
    public int getStatId() {
        return statId;
    }

    /**
     * @param statId the statId to set
     */
    public void setStatId(int statId) {
        this.statId = statId;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the color
     */
    public Color getColor() {
        return color;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param color the color to set
     */
    public void setColor(Color color) {
        this.color = color;
    }

    public void updateInfos(String message, Color color, String textValue) {
        this.message = message;
        this.textValue = textValue;
        this.color = color;

        textLabel.setText(message);
        valueLabel.setText(textValue);
        colorLabel.setBackground(color);
    }

    /**
     * Shows the percentage and the raw counts. This overload does not change textValue.
     */
    public void updateInfos(String message, Color color, int nbPossibles, int nbTimes) {
        this.message = message;
        this.nbPossibles = nbPossibles;
        this.nbTimes = nbTimes;
        this.color = color;

        textLabel.setText(message);

        // No possibilities yet: show 0%
        int value = nbPossibles != 0 ? SelnolinUtils.get0Float((nbTimes * 100) / nbPossibles) : 0;
        valueLabel.setText(value + "% (" + nbTimes + "/" + nbPossibles + ")");
        colorLabel.setBackground(color);

    }

    /**
     * @return the valueLabel
     */
    public JLabel getValueLabel() {
        return valueLabel;
    }

    /**
     * @return the filterValue
     */
    public int getFilterValue() {
        return filterValue;
    }

    /**
     * @param filterValue the filterValue to set
     */
    public void setFilterValue(int filterValue) {
        this.filterValue = filterValue;
    }

    /**
     * @return the nbPossibles
     */
    public int getNbPossibles() {
        return nbPossibles;
    }

    /**
     * @param nbPossibles the nbPossibles to set
     */
    public void setNbPossibles(int nbPossibles) {
        this.nbPossibles = nbPossibles;
    }

    /**
     * @return the nbTimes
     */
    public int getNbTimes() {
        return nbTimes;
    }

    /**
     * @param nbTimes the nbTimes to set
     */
    public void setNbTimes(int nbTimes) {
        this.nbTimes = nbTimes;
    }

    /**
     * @return the textValue
     */
    public String getTextValue() {
        return textValue;
    }

    /**
     * @param textValue the textValue to set
     */
    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
