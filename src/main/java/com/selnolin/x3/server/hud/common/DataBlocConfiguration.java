/*
 * Holds the display settings of one HUD bloc, a titled group of entries in a tab's element list:
 * name, text style, colour, font size, layout, alignment and separator. The bloc keeps a link back
 * to its owning DataTabConfiguration. That link and the AWT colour are excluded from Jackson
 * serialization, so the JSON carries only plain settings plus the colour as an X3Color. The
 * three-argument constructor can seed the style from stored application parameters instead of the
 * field initializers.
 */
package com.selnolin.x3.server.hud.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.common.X3Color;

import java.awt.Color;

public class DataBlocConfiguration extends TableContent implements HudsVariables {

    private String name = I18NManager.getMessage("frames.hud.bloc");
    private String description = "";
    private boolean showBlocName = false;
    private boolean textBold = true;
    /**
     * Jackson skips the AWT colour; the public getX3Color getter exposes it to serialization as an
     * X3Color wrapper instead.
     */
    @JsonIgnore
    private Color color = Color.WHITE;
    private int alignment = 0;
    private int layoutType = 2;
    private int displayType = 1;

    private int fontSize = 12;

    private boolean showSeparator = false;
    private String separator = "/";
    private int categoryAuto = 0;
    /**
     * Back-reference to the tab whose element list contains this bloc; it is ignored by Jackson,
     * so serializing the tab does not recurse back into it.
     */
    @JsonIgnore
    private DataTabConfiguration dataTabConfiguration;

    public DataBlocConfiguration(DataTabConfiguration dataTabConfiguration){
        setDataTabConfiguration(dataTabConfiguration);
    }
    /**
     * With loadDefaultProperties false, the field initializers stay in effect (font 12, white,
     * bold, alignment 0). With true, each style value comes from the parameters service, whose
     * fallbacks differ, e.g. font 8 instead of 12 and alignment 2 instead of 0, and categoryAuto
     * becomes 1.
     */
    public DataBlocConfiguration(String name, DataTabConfiguration dataTabConfiguration, boolean loadDefaultProperties){
        this(dataTabConfiguration);
        setName(name);
        if(loadDefaultProperties){
            boolean showBlocName = SelnolinApplication.getParametersService().getPropertyBoolean("helper.showBlocName.hud", false);
            boolean bold = SelnolinApplication.getParametersService().getPropertyBoolean("helper.bold.hud", true);
            boolean showSeparator = SelnolinApplication.getParametersService().getPropertyBoolean("helper.showSeparator.hud", false);
            String separator = SelnolinApplication.getParametersService().getPropertyString("helper.separator", "/");
            int fontSize = SelnolinApplication.getParametersService().getPropertyInt("helper.fontSize.hud", 8);
            // The colour is stored as three separate integer parameters, each defaulting to a
            // component of the inherited orangeColor; a stored component outside 0–255 makes the
            // Color constructor throw.
            int colorR = SelnolinApplication.getParametersService().getPropertyInt("helper.text.colorR.hud", orangeColor.getRed());
            int colorG = SelnolinApplication.getParametersService().getPropertyInt("helper.text.colorG.hud", orangeColor.getGreen());
            int colorB = SelnolinApplication.getParametersService().getPropertyInt("helper.text.colorB.hud", orangeColor.getBlue());
            Color color = new Color(colorR, colorG, colorB);
            int displayType = SelnolinApplication.getParametersService().getPropertyInt("helper.displayType.hud", 4);
            int layoutType = SelnolinApplication.getParametersService().getPropertyInt("helper.layout.hud", 2);
            int alignment = SelnolinApplication.getParametersService().getPropertyInt("helper.alignment.hud", 2);

            setShowBlocName(showBlocName);
            setTextBold(bold);
            setFontSize(fontSize);
            setColor(color);
            setDisplayType(displayType);
            setLayoutType(layoutType);
            setAlignment(alignment);
            setShowSeparator(showSeparator);
            setSeparator(separator);
            setCategoryAuto(1);
        }
    }

    /**
     * The setter accepts any value, but on read only 0, 2 and 4 survive; anything else, e.g. 3, is
     * overwritten with 0 in the field itself and stays 0 afterwards.
     */
    public int getAlignment() {
        // unknown alignment values fall back to 0
        if(alignment != 2 && alignment != 4 && alignment != 0){
            alignment = 0;
        }
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getFontSize() {
        // Unlike getAlignment, the field is left unchanged: sizes outside 5 to 14 read as 9, so 15
        // reads as 9, while the loaded default 8 and the initializer 12 pass through.
        if(fontSize > 14 || fontSize < 5) return 9;
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isShowSeparator() {
        return showSeparator;
    }

    public void setShowSeparator(boolean showSeparator) {
        this.showSeparator = showSeparator;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public int getCategoryAuto() {
        return categoryAuto;
    }

    public void setCategoryAuto(int categoryAuto) {
        this.categoryAuto = categoryAuto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowBlocName() {
        return showBlocName;
    }

    public void setShowBlocName(boolean showBlocName) {
        this.showBlocName = showBlocName;
    }

    public boolean isTextBold() {
        return textBold;
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Builds a new X3Color from the current colour on every call.
     */
    public X3Color getX3Color() {
        return new X3Color(color);
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public DataTabConfiguration getDataTabConfiguration() {
        return dataTabConfiguration;
    }

    public void setDataTabConfiguration(DataTabConfiguration dataTabConfiguration) {
        this.dataTabConfiguration = dataTabConfiguration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
