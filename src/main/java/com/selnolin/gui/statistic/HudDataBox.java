/*
 * Renders one HUD cell: a transparent Swing panel holding a single outline label whose text,
 * colour and font are recomputed from a block configuration and a statistic configuration each
 * time update is called. update picks a branch by the configured statistic kind and pulls its data
 * through overridable hooks (getPlayer, getStatisticsSummary, getNbBB, getZoneInM,
 * getDataConfiguration and others) that here return neutral values such as null, 0, "" or, for
 * isGlobal, true, so real data comes from a subclass. Net and bb/100 kinds share formatters that
 * shorten large numbers and choose colours by sign or by configured thresholds. Each update ends
 * by resizing the font from the block's font size times getRatio.
 */
package com.selnolin.gui.statistic;

import com.selnolin.gui.component.common.OutlineLabel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;
import com.selnolin.x3.server.utils.common.X3Color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class HudDataBox extends JPanel implements StatisticVariables, HudsVariables, ResultsVariables {

    // Value
    protected StatisticPercentage percentage = null;
    /**
     * The anonymous subclass forwards setText only when the text differs from the current one;
     * text must not be null, since equals is called on it.
     */
    protected final OutlineLabel valueLabel = new OutlineLabel() {
        @Override
        public void setText(String text) {
            if (!text.equals(getText())) {
                super.setText(text);
            }
        }
    };
    // Configuration pour ce block et cette stat
    protected DataBlocConfiguration dataBlocConfiguration;
    protected StatisticConfiguration statisticConfiguration;
    protected boolean notRelevant = false;

    /**
     * Creates a HUD data box for the given block and statistic configuration
     */
    public HudDataBox(DataBlocConfiguration dataBlocConfiguration, StatisticConfiguration statisticConfiguration) {
        // Zero gaps, and the label is the only child, placed in CENTER so it takes the whole
        // panel.
        super(new BorderLayout(0, 0));

        this.dataBlocConfiguration = dataBlocConfiguration;
        setStatisticConfiguration(statisticConfiguration);

        // No background of its own, so whatever lies behind the HUD cell shows through.
        setOpaque(false);
        valueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueLabel.setVerticalAlignment(SwingConstants.CENTER);
        valueLabel.setOpaque(false);
        add(valueLabel, BorderLayout.CENTER);
    }

    /**
     * Both configurations are stored before the branch chain so getStatistic and the helpers read
     * the new ones; a kind matched by no branch leaves text and colour as they were and only the
     * font is refreshed.
     */
    public void update(DataBlocConfiguration dataBlocConfiguration, StatisticConfiguration statisticConfiguration, StatisticPercentage percentage) {

        // Update pour cette configuration
        setStatisticConfiguration(statisticConfiguration);
        setDataBlocConfiguration(dataBlocConfiguration);

        // A single space rather than an empty string, so the label still lays out one line of text
        // for an empty slot.
        if (getStatistic() == Statistic.empty) {
            valueLabel.setText(" ");
        } else if (getStatistic() == Statistic.text) {
            valueLabel.setText(statisticConfiguration.getName());
        } else if (getStatistic() == Statistic.separator) {
            valueLabel.setText(dataBlocConfiguration.getSeparator());
        } else if (getStatistic() == Statistic.pseudo) {

            valueLabel.setOpaque(false);
            // A player with any note text is shown in evColor, otherwise in the plain colour; with
            // the default getPlayerNotes returning "" the name is never highlighted.
            boolean noted = getPlayerNotes().length() > 0;
            if (noted) {
                valueLabel.setForeground(evColor);
            } else {
                valueLabel.setForeground(colorOnBlackBackground);
            }
            // Full name; getPlayer returns null here, so the pseudo, nbhands and net_session kinds
            // need a subclass that supplies a player.
            valueLabel.setText(getPseudo(true));

        } else if (getStatistic() == Statistic.pseudo_short) {

            valueLabel.setOpaque(false);
            boolean noted = getPlayerNotes().length() > 0;
            if (noted) {
                valueLabel.setForeground(evColor);
            } else {
                valueLabel.setForeground(colorOnBlackBackground);
            }
            // Short form, cut to at most three characters by getPseudo(false).
            valueLabel.setText(getPseudo(false));

        } else if (getStatistic() == Statistic.nbhands) {

            // Control : fake player ?
            if (getPlayer().getNbHandsPlayed() < 0) {
                // A negative hand count marks a placeholder player, shown with a localised label
                // in parentheses instead of a number.
                valueLabel.setText("(" + I18NManager.getMessage("hud.hud_layout.fake_player.nbhands") + ")");
            } else {
                int nbHands = getNbHands();

                // Counts of 1000 or more are shown in thousands: 12345 becomes 12.345 before
                // formatting, and the replace turns a formatted "2.0k" into "2k".
                if (nbHands >= 1000) {
                    String str = SelnolinUtils.get1Float(nbHands / 1000f) + "k";
                    str = str.replace(".0k", "k");
                    valueLabel.setText("(" + str + ")");
                } else {
                    valueLabel.setText("(" + getNbHands() + ")");
                }
            }
            // Colour by data source: global stats always use the plain colour; otherwise the hero
            // or opponents method from getDataConfiguration decides, and that hook returns null
            // here, so a subclass must override it before isGlobal can be false.
            if (isGlobal()) {
                valueLabel.setForeground(HudDataBox.colorOnBlackBackground);
            } else {
                // For the hero, GLOBAL and GLOBAL_OR_VSHERO give the plain colour and
                // SESSION_HANDS and CURRENT_TABLE give evColor; any other method keeps the
                // previous colour.
                if (isHero()) {
                    // Selon la méthode...
                    if (getDataConfiguration().getHelper().getMethodHero() == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL || getDataConfiguration().getHelper().getMethodHero() == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL_OR_VSHERO) {
                        valueLabel.setForeground(HudDataBox.colorOnBlackBackground);
                    } else if (getDataConfiguration().getHelper().getMethodHero() == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS || getDataConfiguration().getHelper().getMethodHero() == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
                        valueLabel.setForeground(evColor);
                    }
                } else {
                    // Selon la méthode...
                    if (getDataConfiguration().getHelper().getMethodOpponents() == StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL) {
                        valueLabel.setForeground(HudDataBox.colorOnBlackBackground);
                    } else if (getDataConfiguration().getHelper().getMethodOpponents() == StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS || getDataConfiguration().getHelper().getMethodOpponents() == StatisticMethod.HUD_STATISTICS_METHOD_CURRENT_TABLE) {
                        valueLabel.setForeground(evColor);
                    }
                }
            }
        } else if (getStatistic() == Statistic.net) {
            // Without a summary the value stays 0, which updateNet shows in grey.
            float net = 0f;
            if (getStatisticsSummary() != null) {
                net = getStatisticsSummary().getNetChips();
            }
            updateNet(I18NManager.getMessage("statistics." + getStatistic()), net);
        } else if (getStatistic() == Statistic.net_session) {
            // Session net comes from the player rather than the summary, so no null-summary guard
            // applies.
            float net = getPlayer().getNetChipsSession();
            updateNet(I18NManager.getMessage("statistics." + getStatistic()), net);

        } else if (getStatistic() == Statistic.net_ev) {
            float net = 0f;
            if (getStatisticsSummary() != null) {
                net = getStatisticsSummary().getNetEv();
            }
            updateNet(I18NManager.getMessage("statistics." + getStatistic()), net);
        } else if (getStatistic() == Statistic.ev_chips) {

            float net = 0f;
            if (getStatisticsSummary() != null && getStatisticsSummary().getNbSessions() > 0) {
                // Average per session, rounded: 1500 chips over 3 sessions gives 500; the
                // nbSessions > 0 check prevents a division by zero, leaving 0.
                net = Math.round(getStatisticsSummary().getEvChips() / getStatisticsSummary().getNbSessions());
            }
            updateNetNoCurrency(I18NManager.getMessage("statistics." + getStatistic()), net);
        } else if (getStatistic() == Statistic.net_sd) {
            float net = 0f;
            if (getStatisticsSummary() != null) {
                net = getStatisticsSummary().getSdChips();
            }
            updateNet(I18NManager.getMessage("statistics." + getStatistic()), net);
        } else if (getStatistic() == Statistic.net_wsd) {
            float net = 0f;
            if (getStatisticsSummary() != null) {
                net = getStatisticsSummary().getWsdChips();
            }
            updateNet(I18NManager.getMessage("statistics." + getStatistic()), net);
        } else if (getStatistic() == Statistic.net_vshero) {
            float net = 0f;
            if (getStatisticsSummary() != null) {
                net = getStatisticsSummary().getHeroChips();
            }
            updateNet(I18NManager.getMessage("statistics." + getStatistic()), net);
        } else if (getStatistic() == Statistic.bb_100) {
            if (getStatisticsSummary() != null) {
                // The hand count passed along decides whether the minimum-hands rule greys the
                // value.
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), getStatisticsSummary().getBb100(), getStatisticsSummary().getNbHands());
            } else {
                // Missing summary: 0 with 0 hands, which is greyed whenever the configured minimum
                // hands is above 0.
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), 0, 0);
            }
        } else if (getStatistic() == Statistic.bb_100_ev) {
            if (getStatisticsSummary() != null) {
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), getStatisticsSummary().getBb100EV(), getStatisticsSummary().getNbHands());
            } else {
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), 0, 0);
            }
        } else if (getStatistic() == Statistic.bb_100_sd) {
            if (getStatisticsSummary() != null) {
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), getStatisticsSummary().getBb100SD(), getStatisticsSummary().getNbHandsSD());
            } else {
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), 0, 0);
            }
        } else if (getStatistic() == Statistic.bb_100_wsd) {
            if (getStatisticsSummary() != null) {
                // Non-showdown hands are total minus showdown hands, e.g. 500 hands with 120 to
                // showdown gives 380.
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), getStatisticsSummary().getBb100WSD(), (getStatisticsSummary().getNbHands() - getStatisticsSummary().getNbHandsSD()));
            } else {
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), 0, 0);
            }
        } else if (getStatistic() == Statistic.bb_100_vsHero) {
            if (getStatisticsSummary() != null) {
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), getStatisticsSummary().getBb100Hero(), getStatisticsSummary().getNbHands());
            } else {
                updateValueBB100(I18NManager.getMessage("statistics." + getStatistic()), 0, 0);
            }
        } else if (getStatistic() == Statistic.nbbb) {
            // -1 marks an unknown stack and clears the text; the default getNbBB returns 0, so it
            // shows "0 bb ".
            if (getNbBB() != -1) {
                valueLabel.setText(getNbBB() + " bb ");
                valueLabel.setForeground(getNbBBColor());
            } else {
                valueLabel.setText("");
            }
        } else if (getStatistic() == Statistic.M) {
            // The text and colour come from hooks; the colour hooks return null here.
            valueLabel.setText("M=" + getZoneInM());
            valueLabel.setForeground(getMColor());
        } else if (getStatistic() == Statistic.M_eff) {
            valueLabel.setText("Me=" + getZoneInMEffectif());
            valueLabel.setForeground(getMEffectifColor());

        }

        // Recomputed on every update so a changed block font size or ratio takes effect at once.
        updateFontSize(getRatio());
    }

    public OutlineLabel getValueLabel() {
        return valueLabel;
    }

    /**
     * Colour first, text second: below the configured minimum hands the value is grey whatever its
     * size; otherwise it is compared with levels 3, 2 and 1 in that order with a strict
     * greater-than, so with levels -5, 0 and 10 a result of 4.2 gets colour 3 and exactly 10 also
     * gets colour 3.
     */
    private void updateValueBB100(String text, float result, int nbHands) {
        // Les limites...
        if (getStatisticConfiguration().getMinimumHands() > nbHands) {
            valueLabel.setForeground(HudDataBox.greyColor);
        } else {
            // Color 4 : above level 3
            if (result > getStatisticConfiguration().getLevel(3)) {
                valueLabel.setForeground(getStatisticConfiguration().getColor4());
            } // Color 3 : above level 2
            else if (result > getStatisticConfiguration().getLevel(2)) {
                valueLabel.setForeground(getStatisticConfiguration().getColor3());
            } // Color 2 : above level 1
            else if (result > getStatisticConfiguration().getLevel(1)) {
                valueLabel.setForeground(getStatisticConfiguration().getColor2());
            } // Color 1 : otherwise
            else {
                valueLabel.setForeground(getStatisticConfiguration().getColor1());
            }
        }

        // Au dessus de 1000 ?
        if (result >= 1000) {
            valueLabel.setText(text + ">1000");
            // Au dessous de -1000 ?
        } else if (result <= -1000) {
            valueLabel.setText(text + "<-1000");
        } else {
            valueLabel.setText(text + ":" + SelnolinUtils.getDecimalFloat(result, 1));
        }
    }

    /**
     * Values with magnitude of at least 1000 are shown in thousands (-2500 gives -2.5k), and the
     * currency symbol is looked up by the reference currency id; positive is blue, zero grey,
     * negative red.
     */
    private void updateNet(String text, float net) {

        String str = SelnolinUtils.getDecimalFloat(net);
        if (net >= 1000 || net <= -1000) {
            str = SelnolinUtils.get1Float(net / 1000f) + "k";
            str = str.replace(".0k", "k");
        }
        valueLabel.setText(text + ":" + str + I18NManager.getMessage("currency.logo." + getCurrency().getId()));

        if (net > 0) {
            valueLabel.setForeground(HudDataBox.blueColor);
        } else if (net == 0) {
            valueLabel.setForeground(HudDataBox.greyColor);
        } else {
            valueLabel.setForeground(HudDataBox.redColor);
        }
    }

    /**
     * Same as updateNet but with no currency symbol and no decimals below 1000.
     */
    private void updateNetNoCurrency(String text, float net) {

        String str = SelnolinUtils.getDecimalFloat(net, 0);
        if (net >= 1000 || net <= -1000) {
            str = SelnolinUtils.get1Float(net / 1000f) + "k";
            str = str.replace(".0k", "k");
        }
        valueLabel.setText(text + ":" + str);

        if (net > 0) {
            valueLabel.setForeground(HudDataBox.blueColor);
        } else if (net == 0) {
            valueLabel.setForeground(HudDataBox.greyColor);
        } else {
            valueLabel.setForeground(HudDataBox.redColor);
        }
    }

    /**
     * Hook for subclasses; the default false sends nbhands colouring to the opponents method and
     * getPseudo to the villain label.
     */
    protected boolean isHero() {
        return false;
    }

    /**
     * The default true makes nbhands always use the plain colour and skips the
     * getDataConfiguration lookups.
     */
    protected boolean isGlobal() {
        return true;
    }

    public int getNbHandsPlayed() {
        return 0;
    }

    /**
     * Goes through the label's change check, so setting the same text again does nothing.
     */
    public void setText(String text) {
        valueLabel.setText(text);
    }

    public void setIcon(Icon icon) {
        valueLabel.setIcon(icon);
    }

    public String getText() {
        return valueLabel.getText();
    }

    public String getHeader() {
        return "";
    }

    public String getValue() {
        return getText();
    }

    /**
     * Wraps the label's real foreground in an X3Color; a new object is built on each call.
     */
    public X3Color getValueColor() {
        return new X3Color(valueLabel.getRealForeground());
    }

    public StatisticPercentage getStatValue() {
        return percentage;
    }

    public void setStatValue(StatisticPercentage percentage) {
        this.percentage = percentage;
    }

    /**
     * Reads through the statistic configuration, which must be set before update or this call
     * fails.
     */
    public Statistic getStatistic() {
        return getStatisticConfiguration().getStatistic();
    }

    public String getCode() {
        return getStatisticConfiguration().getName();
    }

    public StatisticPercentage getPercentage() {
        return percentage;
    }

    public void setPercentage(StatisticPercentage percentage) {
        this.percentage = percentage;
    }

    /**
     * The scaled size is clamped to 5..18: block size 12 with ratio 2 gives 24, capped to 18;
     * ratio 0.3 gives 3.6, raised to 5.
     */
    public void updateFontSize(float ratio) {

        // Taille de la fonte ?
        float newFontSize = dataBlocConfiguration.getFontSize() * ratio;

        if (newFontSize <= 5) {
            newFontSize = 5;
        } else if (newFontSize > 18) {
            newFontSize = 18;
        }

        // Derived from the shared HUDFont so all cells share one family, with bold or plain taken
        // from the block configuration.
        Font labelFont = HUDFont.deriveFont(newFontSize);
        if (isTextBold()) {
            labelFont = labelFont.deriveFont(Font.BOLD);
        } else {
            labelFont = labelFont.deriveFont(Font.PLAIN);
        }

        valueLabel.setFont(labelFont);
    }

    public boolean isTextBold() {
        return getDataBlocConfiguration().isTextBold();
    }

    @Override
    public void setFont(Font font) {
        // JPanel's constructor can set a font before this class's fields are initialised, so
        // valueLabel may still be null here and is checked first.
        super.setFont(font);

        if (valueLabel != null) {
            try {
                // Any exception from the label's setFont is ignored, so the panel's own font
                // change still holds.
                valueLabel.setFont(font);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Empty hook for subclasses.
     */
    public void checkStatsNamesVisibility() {
    }

    public String getPlayerNotes() {
        return "";
    }

    public int getNbHands() {
        return 0;
    }

    public PokerPlayer getPlayer() {
        return null;
    }

    public Color getCategoryColor(int category) {
        return null;
    }

    public int getNbBB() {
        return 0;
    }

    /**
     * @return the nbBBColor
     */
    public Color getNbBBColor() {
        return null;
    }

    public float getZoneInM() {
        return 0;
    }

    public float getZoneInMEffectif() {
        return 0;
    }

    /**
     * @return the effective M zone color
     */
    public Color getMEffectifColor() {
        return null;
    }

    /**
     * @return the M zone color
     */
    public Color getMColor() {
        return null;
    }

    /**
     * The default ratio of 1 keeps the block's configured font size unchanged.
     */
    public float getRatio() {
        return 1;
    }

    /**
     * Currency symbol for net values comes from the application's reference currency.
     */
    public PokerVariables.Currency getCurrency() {
        return SelnolinApplication.getParametersService().getReferenceCurrency();
    }

    public StatisticSummary getStatisticsSummary() {
        return null;
    }

    protected DataConfiguration getDataConfiguration() {
        return null;
    }

    /**
     * @return the dataBlocConfiguration
     */
    public DataBlocConfiguration getDataBlocConfiguration() {
        return dataBlocConfiguration;
    }

    /**
     * @param dataBlocConfiguration the dataBlocConfiguration to set
     */
    public void setDataBlocConfiguration(DataBlocConfiguration dataBlocConfiguration) {
        this.dataBlocConfiguration = dataBlocConfiguration;
    }

    /**
     * @return the statisticConfiguration
     */
    public StatisticConfiguration getStatisticConfiguration() {
        return statisticConfiguration;
    }

    /**
     * @param statisticConfiguration the statisticConfiguration to set
     */
    public void setStatisticConfiguration(StatisticConfiguration statisticConfiguration) {
        this.statisticConfiguration = statisticConfiguration;
    }

    /**
     * @return the notRelevant
     */
    public boolean isNotRelevant() {
        return notRelevant;
    }

    /**
     * @param notRelevant the notRelevant to set
     */
    public void setNotRelevant(boolean notRelevant) {
        this.notRelevant = notRelevant;
    }

    /**
     * Placeholder players (negative hand count) get a localised name; the short form keeps at most
     * the first three characters, so Shark99 becomes Sha.
     */
    private String getPseudo(boolean full) {
        if (full) {
            return getPlayer().getNbHandsPlayed() < 0 ? I18NManager.getMessage("hud.hud_layout.fake_player.pseudo") : getPseudo();
        } else {
            String strPseudo = getPlayer().getNbHandsPlayed() < 0 ? I18NManager.getMessage("hud.hud_layout.fake_player.pseudo") : getPseudo();
            if (strPseudo.length() > 3) {
                strPseudo = strPseudo.substring(0, 3);
            }
            return strPseudo;
        }
    }

    /**
     * @return the pseudo
     */
    public String getPseudo() {
        // Si c'est un replayer, on affiche ou pas les pseudos
        if (isReplayer()) {
            // In the replayer, real names are shown only when the parameter allows it; otherwise
            // the hero gets a fixed label and others a villain label with the seat number
            // appended, e.g. seat 4.
            if (SelnolinApplication.getParametersService().isReplayerShowPseudos()) {
                return getPlayer().getPseudo();
            } else {
                if (isHero()) {
                    return I18NManager.getMessage("huds.default.hero");
                } else {
                    return I18NManager.getMessage("hands.columns.vilain_name") + getSeat();
                }

            }
        }
        // C'est un vrai jeu, on affiche tout le temps le pseudo.
        return getPlayer().getPseudo();
    }

    /**
     * Defaults to live play, so getPseudo returns the player's real name.
     */
    protected boolean isReplayer() {
        return false;
    }

    /**
     * Default seat 0, used only in the villain label when replayer names are hidden.
     */
    protected int getSeat() {
        return 0;
    }
}
