/*
 * Swing label that shows a data block's name in the HUD font, sized by the block's configuration.
 * Bold blocks are drawn in orange and plain blocks in white. updateFontSize can be called again
 * with a scale ratio to resize the text.
 */
package com.selnolin.gui.statistic;

import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.HudsVariables;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.border.MatteBorder;

public class DataBlocLabel extends JLabel implements HudsVariables{

    private final DataBlocConfiguration dataBlocConfiguration;

    public DataBlocLabel(DataBlocConfiguration configuration){
        super(configuration.getName(), configuration.getAlignment());
        this.dataBlocConfiguration = configuration;
        setOpaque(false);
        setForeground(
                configuration.isTextBold() ? orangeColor : Color.WHITE);
        // Must follow setForeground, because the one-pixel bottom underline takes its colour from
        // the foreground.
        setBorder(new MatteBorder(0, 0, 1, 0, getForeground()));
        updateFontSize(1.0f);
    }


    public DataBlocConfiguration getDataBlocConfiguration() {
        return dataBlocConfiguration;
    }


    public void updateFontSize(float ratio){
        // Worked example: a configured size of 12 with ratio 1.5 gives a 18-point font.
        Font font = HUDFont.deriveFont(dataBlocConfiguration.getFontSize() * ratio);
        if(dataBlocConfiguration.isTextBold()){
            font = font.deriveFont(Font.BOLD);
        }
        setFont(font);
    }

}
