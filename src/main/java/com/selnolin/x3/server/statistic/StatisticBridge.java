/*
 * Exposes statistic metadata as JSON strings: each public method walks an enum's values, keys them
 * by statistic id in a HashMap and serializes the map with Jackson, returning "{}" if
 * serialization fails. getStatisticDefinitions and getStatisticTranslations build the same map.
 * Translation text is looked up per id through I18NManager and wrapped in StatisticI18N, and main
 * writes that output to a file for inspection.
 */
package com.selnolin.x3.server.statistic;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolin.gui.Launcher;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatisticDefinitionVariables;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Desktop;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.HashMap;

public class StatisticBridge {
	private final ObjectMapper mapper = new ObjectMapper();

	public String getStatistics() {
		HashMap<Integer, StatisticVariables.Statistic> stats = new HashMap<Integer, StatisticVariables.Statistic>();
		for (StatisticVariables.Statistic stat : StatisticVariables.Statistic.values()) {
			// If two statistics share an id, the later one in enum order replaces the earlier;
			// Jackson writes the integer keys as JSON string keys, e.g. {"5":...}.
			stats.put(Integer.valueOf(stat.getId()), stat);
		}
		try {
			return this.mapper.writeValueAsString(stats);
		} catch (Exception e) {
			SelnolinUtils.error("Error while getStatistics", e);
		}
		return "{}";
	}

	public String getStatisticDefinitions() {
		HashMap<Integer, StatisticDefinitionVariables.StatisticDefinition> stats = new HashMap<Integer, StatisticDefinitionVariables.StatisticDefinition>();
		for (StatisticDefinitionVariables.StatisticDefinition stat : StatisticDefinitionVariables.StatisticDefinition.values()) {
			// Keyed by the id of the statistic each definition refers to, so its keys match those
			// produced by getStatistics.
			stats.put(Integer.valueOf(stat.getStatistic().getId()), stat);
		}
		try {
			return this.mapper.writeValueAsString(stats);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "{}";
	}

	public String getStatisticTranslations() {
		HashMap<Integer,  StatisticDefinitionVariables.StatisticDefinition> stats = new HashMap<Integer,  StatisticDefinitionVariables.StatisticDefinition>();
    for (final StatisticDefinitionVariables.StatisticDefinition stat : StatisticDefinitionVariables.StatisticDefinition.values()) {
      stats.put(stat.getStatistic().getId(), stat);
    }
    try {
      return mapper.writeValueAsString(stats);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "{}";
  }

	private static String getResource(String entry) {
		StringBuffer content = new StringBuffer();
		try {
			// A missing resource yields a null stream, so read throws, the error is logged and
			// whatever was read so far, here nothing, is returned; each byte read is appended as
			// one char.
			InputStream stream = I18NManager.class.getResourceAsStream("/com/selnolin/i18n/" + entry);
			int c = -1;
			while ((c = stream.read()) != -1) {
				content.append((char) c);
			}
			stream.close();
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		return content.toString();
	}

	public String getTranslations() {
		return getTranslations(I18NManager.getLanguage());
	}

	/**
	 * Field visibility ANY lets Jackson write the private fields without getters, so each entry
	 * serializes as an object with name and description.
	 */
	@SuppressWarnings("unused")
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
  private static final class StatisticI18N {
		@SuppressWarnings("UnusedDeclaration")
		private String name;
		@SuppressWarnings("UnusedDeclaration")
		private String description;

		public StatisticI18N(String name, String description) {
			this.name = name;
			this.description = description;
		}
	}

	private static String getTranslations(String lang) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			HashMap<Integer, StatisticI18N> stats = new HashMap<Integer, StatisticI18N>();
			for (StatisticVariables.Statistic stat : StatisticVariables.Statistic.values()) {
				// Message keys are built from the id, e.g. id 12 reads statistics.name.12 and
				// statistics.description.12.
				stats.put(Integer.valueOf(stat.getId()), new StatisticI18N(I18NManager.getMessage("statistics.name." + stat.getId()), I18NManager.getMessage("statistics.description." + stat.getId())));
			}
			return mapper.writeValueAsString(stats);
		} catch (Exception e) {
			SelnolinUtils.error("getTranslations error", e);
		}
		return "{}";
	}

	public static void main(String[] args) {
		Launcher.initOutputs();
		ObjectMapper mapper = new ObjectMapper();
		StatisticBridge b = new StatisticBridge();
		try {
			// Writes the French output to i18n.json in the install folder, echoes it to standard
			// output, then opens the file with the desktop's default handler.
			String txt = getTranslations("fr_FR");
			File file = new File(SelnolinUtils.getInstallFolder(), "i18n.json");
			FileWriter writer = new FileWriter(file);
			writer.write(txt);
			writer.flush();
			writer.close();
			System.out.println(txt);
			Desktop.getDesktop().open(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
