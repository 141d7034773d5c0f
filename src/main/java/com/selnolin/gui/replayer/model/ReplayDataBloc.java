/*
 * Holds one block of HUD data for the replayer: display settings copied from a
 * DataBlocConfiguration and a list of statistic values. compile() turns each value into display
 * text by building a HUD label for its statistic. That label answers every player or data query by
 * forwarding it to this block's HudLabel. It then copies the label's header, value and colour back
 * into the value. The HudLabel and the configuration are kept out of JSON, so only the settings
 * and the rendered values are serialized. compile() needs both of them set, as the two-argument
 * constructor does.
 */
package com.selnolin.gui.replayer.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.gui.statistic.HudDataBox;
import com.selnolin.gui.statistic.StatisticLabel;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.PokerVariables;
import com.selnolin.x3.gui.hud.common.HudLabel;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.hud.common.DataBlocConfiguration;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticPercentage;
import com.selnolin.x3.server.statistic.common.StatisticSummary;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Une donnée de la config
 */
public class ReplayDataBloc implements HudsVariables {

	/**
	 * Un nom pour identifier cette configuration
	 */
	private String name = I18NManager.getMessage("frames.hud.bloc");
	
	/**
	 * Un description de cette configuration
	 */
	private String description = "";
	
	/**
	 * Afficher le nom du bloc ?
	 */
	private boolean showBlocName = false;

	/**
	 * du texte en gras ?
	 */
	private boolean textBold = true;
	
	/**
	 * Couleur du fond ou du texte
	 */
	@JsonIgnore
	private Color color = Color.WHITE;
	
	/**
	 * Alignement du texte : droite, gauche ou centré
	 */
	private int alignment = 0;

	/**
	 * type de layout utilisé pour cette configuration des données
	 */
	private int layoutType = 2;

	/**
	 * type de rendu
	 */
	private int displayType = 1;

	/**
	 * Taille de la police utilisé
	 */
	private int fontSize = 12;
	
	/**
	 * Afficher les separateurs
	 */
	private boolean showSeparator = false;
	
	/**
	 * les valeurs des données et leurs forme simple
	 */
	private List<ReplayStatisticConfiguration> values = new ArrayList<>();

	/**
	 * Source of every player, hero and statistics-summary query the compiled labels make;
	 * package-private and excluded from JSON.
	 */
	@JsonIgnore
	HudLabel hudLabel;
	
	/**
	 * Passed to each label compile() creates; excluded from JSON.
	 */
	@JsonIgnore
	private DataBlocConfiguration dataBlocConfiguration;
	
	/**
	 * Keeps the field defaults and leaves hudLabel and dataBlocConfiguration null, so compile()
	 * cannot run until both are set.
	 */
	public ReplayDataBloc() {
		super();
	}
	
	/**
	 * The copied settings replace every field default, including name and description.
	 */
	public ReplayDataBloc(HudLabel hudLabel, DataBlocConfiguration dataBlocConfiguration) {
		super();
		
		setHudLabel(hudLabel);
		setDataBlocConfiguration(dataBlocConfiguration);
		
		setName(dataBlocConfiguration.getName());
		setDescription(dataBlocConfiguration.getDescription());

		setShowBlocName(dataBlocConfiguration.isShowBlocName());
		setTextBold(dataBlocConfiguration.isTextBold());
		setColor(dataBlocConfiguration.getColor());
		setAlignment(dataBlocConfiguration.getAlignment());
		setLayoutType(dataBlocConfiguration.getLayoutType());
		setDisplayType(dataBlocConfiguration.getDisplayType());
		setFontSize(dataBlocConfiguration.getFontSize());
		setShowSeparator(dataBlocConfiguration.isShowSeparator());
		
		// The bloc name is added as the first value, ahead of any statistic later appended through
		// add.
		if (isShowBlocName()){
			values.add(new ReplayStatisticConfiguration(name));
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public int getAlignment() {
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

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public int getFontSize() {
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
	
	/**
	 * Appends after any bloc-name entry added by the constructor.
	 */
	public void add(ReplayStatisticConfiguration value){
		values.add(value);
	}

	public List<ReplayStatisticConfiguration> getValues() {
		return values;
	}

	public void setValues(List<ReplayStatisticConfiguration> values) {
		this.values = values;
	}

	/**
	 * Renders every value in list order; only the values' name, value, colour and stat flag
	 * change.
	 */
	public void compile(){
		for (ReplayStatisticConfiguration value : values) {
			
			// A value without a configuration is skipped and keeps whatever name, value and colour
			// it already has.
			StatisticConfiguration statisticConfiguration = value.getConfig();
			
			if (statisticConfiguration != null){
				
				StatisticVariables.Statistic statistic = statisticConfiguration.getStatistic();
				
				HudDataBox label;
				// The "empty" statistic and INFOS-type statistics are rendered as plain data boxes
				// and marked as not being statistics; all others go through a statistic label.
				if (statistic == StatisticVariables.Statistic.empty || statistic.getStatisticType()==StatisticVariables.StatisticType.INFOS) {
					value.setStat(false);
					// Anonymous HudDataBox that reports itself as a replayer box, takes its seat
					// from the HudLabel's player and forwards all remaining queries to the
					// HudLabel.
					label = new HudDataBox(dataBlocConfiguration, statisticConfiguration) {
						
						@Override
						protected boolean isReplayer() {
							return true;
						}

						@Override
						protected int getSeat() {
							return ReplayDataBloc.this.hudLabel.getPlayer().getSeat();
						}

						@Override
						protected boolean isHero() {
							return ReplayDataBloc.this.hudLabel.isHero();
						}

						@Override
						protected boolean isGlobal() {
							return ReplayDataBloc.this.hudLabel.isGlobal();
						}

						@Override
						public DataConfiguration getDataConfiguration() {
							return ReplayDataBloc.this.hudLabel.getDataConfiguration();
						}

						@Override
						public String getToolTipText() {
							return super.getToolTipText();
						}

						@Override
						public String getPlayerNotes() {
							return ReplayDataBloc.this.hudLabel.getPlayerNotes();
						}

						@Override
						public int getNbHands() {
							return ReplayDataBloc.this.hudLabel.getNbHands();
						}

						@Override
						public PokerPlayer getPlayer() {
							return ReplayDataBloc.this.hudLabel.getPlayer();
						}

						@Override
						public Color getCategoryColor(int category) {
							return ReplayDataBloc.this.hudLabel.getCategoryColor(category);
						}

						@Override
						public int getNbBB() {
							return ReplayDataBloc.this.hudLabel.getNbBB();
						}

						@Override
						public Color getNbBBColor() {
							return ReplayDataBloc.this.hudLabel.getNbBBColor();
						}

						@Override
						public float getZoneInM() {
							return ReplayDataBloc.this.hudLabel.getZoneInM();
						}

						@Override
						public float getZoneInMEffectif() {
							return ReplayDataBloc.this.hudLabel.getZoneInMEffectif();
						}

						@Override
						public Color getMEffectifColor() {
							return ReplayDataBloc.this.hudLabel.getMEffectifColor();
						}

						@Override
						public Color getMColor() {
							return ReplayDataBloc.this.hudLabel.getMColor();
						}

						@Override
						public float getRatio() {
							return ReplayDataBloc.this.hudLabel.getRatio();
						}

						@Override
						public PokerVariables.Currency getCurrency() {
							return ReplayDataBloc.this.hudLabel.getCurrency();
						}

						@Override
						public StatisticSummary getStatisticsSummary() {
							return ReplayDataBloc.this.hudLabel.getStatisticsSummary();
						}
						
					};
				}
				else{
					value.setStat(true);
					// Anonymous StatisticLabel with merging turned off; it forwards hero, global,
					// full-profile, notes, player and summary queries to the HudLabel.
					label = new StatisticLabel(dataBlocConfiguration, statisticConfiguration) {

						@Override
						protected boolean merge() {
							return false;
						}

						@Override
						protected boolean isHero() {
							return ReplayDataBloc.this.hudLabel.isHero();
						}

						@Override
						protected boolean isGlobal() {
							return ReplayDataBloc.this.hudLabel.isGlobal();
						}

						@Override
						public DataConfiguration getDataConfiguration() {
							return ReplayDataBloc.this.hudLabel.getDataConfiguration();
						}

						@Override
						public String getToolTipText() {
							return super.getToolTipText();
						}

						@Override
						public boolean isInFullProfile() {
							return ReplayDataBloc.this.hudLabel.isInFullProfile();
						}

						@Override
						public String getPlayerNotes() {
							return ReplayDataBloc.this.hudLabel.getPlayerNotes();
						}

						@Override
						public int getNbHands() {
							return ReplayDataBloc.this.hudLabel.getNbHands();
						}

						@Override
						public PokerPlayer getPlayer() {
							return ReplayDataBloc.this.hudLabel.getPlayer();
						}

						@Override
						public Color getCategoryColor(int category) {
							return ReplayDataBloc.this.hudLabel.getCategoryColor(category);
						}

						@Override
						public int getNbBB() {
							return ReplayDataBloc.this.hudLabel.getNbBB();
						}

						@Override
						public Color getNbBBColor() {
							return ReplayDataBloc.this.hudLabel.getNbBBColor();
						}

						@Override
						public float getZoneInM() {
							return ReplayDataBloc.this.hudLabel.getZoneInM();
						}

						@Override
						public float getZoneInMEffectif() {
							return ReplayDataBloc.this.hudLabel.getZoneInMEffectif();
						}

						@Override
						public Color getMEffectifColor() {
							return ReplayDataBloc.this.hudLabel.getMEffectifColor();
						}

						@Override
						public Color getMColor() {
							return ReplayDataBloc.this.hudLabel.getMColor();
						}

						@Override
						public float getRatio() {
							return ReplayDataBloc.this.hudLabel.getRatio();
						}

						@Override
						public PokerVariables.Currency getCurrency() {
							return ReplayDataBloc.this.hudLabel.getCurrency();
						}

						@Override
						public StatisticSummary getStatisticsSummary() {
							return ReplayDataBloc.this.hudLabel.getStatisticsSummary();
						}

					};
				}
				
				// Only non-empty statistics get a percentage; the else branch updates with null.
				if (statistic.isNotEmpty()){
					label.checkStatsNamesVisibility();
					StatisticPercentage percentage = null;
					// A negative played-hands count uses a fixed 100 out of 100 instead of
					// querying the statistics summary.
					if (hudLabel.getNbHandsPlayed() < 0) {
						percentage = new StatisticPercentage(100, 100);
					} else {
						percentage = hudLabel.getStatisticsSummary().getPercentage(statisticConfiguration);
					}
					label.update(dataBlocConfiguration, statisticConfiguration, percentage);
				}
				else{
					label.update(dataBlocConfiguration, statisticConfiguration, null);
				}

				// Copies the rendered header, text and colour back, so the serialized value
				// carries display-ready data.
				value.setName(label.getHeader());
				value.setValue(label.getValue());
				value.setColor(label.getValueColor());
				
			}
			
		}
	}

	/**
	 * Marked ignored so Jackson does not write an "empty" property derived from this getter.
	 */
	@JsonIgnore
	public boolean isEmpty() {
		return values.size() == 0;
	}

	public HudLabel getHudLabel() {
		return hudLabel;
	}

	public void setHudLabel(HudLabel hudLabel) {
		this.hudLabel = hudLabel;
	}

	public DataBlocConfiguration getDataBlocConfiguration() {
		return dataBlocConfiguration;
	}

	public void setDataBlocConfiguration(DataBlocConfiguration dataBlocConfiguration) {
		this.dataBlocConfiguration = dataBlocConfiguration;
	}
	
	
	
}
