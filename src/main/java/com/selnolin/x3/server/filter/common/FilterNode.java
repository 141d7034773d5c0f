/*
 * Keeps one saved filter as a set of named string settings, plus the tab and module it belongs to
 * and a display name, and turns those settings into typed values for queries. Settings move in and
 * out as "key=value" lines: setFiltersProperties(String) parses them and getFilterString() writes
 * them back, so the copy constructor and storage both pass through that text form. Typed getters
 * that take a default write the default into the settings when the key is absent, so reading can
 * change what is later written. updateDatas uses the tab number to choose which service counts the
 * matching sessions, hands or players.
 */
package com.selnolin.x3.server.filter.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.statistic.common.StatisticVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

public class FilterNode extends TableContent implements StatisticVariables,
      FilterVariables {

   /**
    * Besides naming the owning tab, this value selects the count query in updateDatas (2, 3, 8 or
    * 10) and makes getFilterString drop two keys when it is 6.
    */
   public int tab;

   public String name = "";

   /**
    * Kept outside the settings map, so it is not part of the "key=value" text and only the copy
    * constructor carries it over.
    */
   private boolean search = false;

   
   /**
    * Holds every filter setting as strings keyed by name; a null value passed to setFilter removes
    * the key instead of storing it.
    */
   @JsonIgnore
   protected final Properties filters = new Properties();

   private ImageIcon icon;

   private final int nbCases = 0;

   private boolean newFilter = false;

   /**
    * Changing this through setModelState also sets newFilter to true.
    */
   private int modelState = 0;

   private String keyModel = "";

   /**
    * Cached result of the last count done by updateDatas; it stays unchanged for tabs that
    * updateDatas does not handle.
    */
   private int nbDatas = 0;

   /**
    * Starts at -1 so that the first updateDatas call recounts whenever the global player id
    * differs from -1.
    */
   private int lastPlayerId = -1;

   /**
    * Set only by the String form of setFiltersProperties and by updateDatas; when true,
    * updateDatas recounts even if the player id is unchanged.
    */
   private boolean modified = false;

   public FilterNode() {

   }

   /**
    * Each request parameter becomes a setting; a parameter whose value is null removes that key
    * rather than storing it.
    */
   public FilterNode(Map<String, String> allRequestParams) {
      Iterator<String> keys = allRequestParams.keySet().iterator();
      while (keys.hasNext()) {
         String key = keys.next();
         String value = allRequestParams.get(key);
         setFilter(key, value);
      }
   }

   /**
    * Filters are copied through the "key=value" text, so on a tab 6 source getFilterString also
    * removes its "specialties" and "current_variant" keys. modelState, keyModel, nbDatas and
    * lastPlayerId start fresh rather than being copied.
    */
   public FilterNode(FilterNode node) {
      this.id = node.getId();
      this.tab = node.getTab();
      this.module = node.getModule();
      this.name = node.getName();
      this.search = node.isSearch();
      this.newFilter = node.isNewFilter();
      setFiltersProperties(node.getFilterString());
      setIcon(node.getIcon());
   }

   public FilterNode(int id, int tab, int module, String name, String filters) {
      this.id = id;
      this.tab = tab;
      this.module = module;
      this.name = name;
      setFiltersProperties(filters);
   }

   public FilterNode(int tab, int module, String name, String filters) {
      this.tab = tab;
      this.module = module;
      this.name = name;
      setFiltersProperties(filters);
   }

   /**
    * Reuses this node for another stored row; the filter text replaces all current settings and
    * marks the node modified.
    */
   public FilterNode update(int id, int tab, int module, String name,
         String filters) {
      this.id = id;
      this.tab = tab;
      this.module = module;
      this.name = name;
      setFiltersProperties(filters);
      return this;
   }

   /**
    * Only positive ids are removable; id 0 is reserved for the root "all" node of a tab and
    * module.
    */
   public boolean isDeleteable() {
      return getId() > 0;
   }

   public boolean isRoot() {
      return getId() == 0;
   }

   /**
    * For the root node, the name comes from the message "tabs.<tab>.<module>.all" (for example
    * "tabs.2.1.all" when tab is 2 and module is 1) when that message exists; otherwise the stored
    * name is used.
    */
   public String getName() {
      if (isRoot()) {
         if (I18NManager.containsMessage("tabs." + getTab() + "."
               + getModule() + ".all")) {
            return I18NManager.getMessage("tabs." + getTab() + "."
                  + getModule() + ".all");
         }
      }
      return name;
   }

   /**
    * Returns the raw stored name, without the translated root label, for writing to storage.
    */
   public String getNameToBD() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getTab() {
      return tab;
   }

   public void setTab(int tab) {
      this.tab = tab;
   }

   /**
    * Equality looks only at the id, so two nodes with the same id match even when their names or
    * filters differ.
    */
   @Override
   public boolean equals(Object o) {
      if (o != null && o instanceof FilterNode) {
         if (((FilterNode) o).getId() == getId()) {
            return true;
         }
         return false;
      }
      return false;

   }

   /**
    * Replaces "=" inside values when they are written out; since it is "=" itself, values are
    * written unchanged. Parsing splits only at the first "=", so "a=b=c" reads back as key "a" and
    * value "b=c".
    */
   private final String equalsReplaceCharacter = "=";

   public void setFilter(String name, String value) {
      if (value != null) {
         filters.setProperty(name, value);
      } else {
         filters.remove(name);
      }
   }

   public void removeFilter(String name) {
      filters.remove(name);
   }

   public void setFilter(String name, long value) {
      filters.setProperty(name, "" + value);
   }

   public void setFilter(String name, boolean value) {
      filters.setProperty(name, "" + value);
   }

   public void setFilter(String name, int value) {
      filters.setProperty(name, "" + value);
   }

   public Properties getFilters() {
      return filters;
   }

   /**
    * Replaces all settings with the given ones; unlike the String form, this does not set the
    * modified flag.
    */
   public void setFiltersProperties(Properties filtersProperties) {
      filters.clear();
      Enumeration<Object> keys = filtersProperties.keys();
      while (keys.hasMoreElements()) {
         String key = keys.nextElement().toString();
         String value = filtersProperties.getProperty(key);
         setFilter(key, value);
      }
   }

   /**
    * Merges without clearing, so keys absent from the argument keep their current values.
    */
   public void overrideFiltersProperties(Properties filtersProperties) {
      Enumeration<Object> keys = filtersProperties.keys();
      while (keys.hasMoreElements()) {
         String key = keys.nextElement().toString();
         String value = filtersProperties.getProperty(key);
         setFilter(key, value);
      }
   }

   /**
    * Lines without "=" are skipped; the key is the text before the first "=" and the value is
    * everything after it. The modified flag is set so that the next updateDatas recounts.
    */
   public void setFiltersProperties(String filtersProperties) {
      filters.clear();
      String[] keyAndValues = filtersProperties.split("\n");
      for (String keyAndValue : keyAndValues) {
         if (keyAndValue.contains("=")) {
            String key = keyAndValue.substring(0, keyAndValue.indexOf("="));
            String value = keyAndValue.substring(keyAndValue.indexOf("=") + 1);
            setFilter(key, value);
         }
      }
      modified = true;
   }

   @JsonIgnore
   public String getFilterString() {
      // Builds one "name=value\n" line per setting, so an empty settings map gives "".
      String allFilters = "";
      Properties props = getFilters();
      // On tab 6 these two keys are removed from this node itself, not only from the returned
      // text.
      if (getTab() == 6) {
         removeFilter("specialties");
         removeFilter("current_variant");
      }
      Iterator<Object> it = props.keySet().iterator();
      String name;
      while (it.hasNext()) {
         name = (String) it.next();
         allFilters += name + "="
               + props.getProperty(name).replace("=", equalsReplaceCharacter)
               + "\n";
      }
      return allFilters;
   }

   /**
    * The key must be present; a missing name makes getProperty return null and the replace call
    * throws.
    */
   public String getFilterString(String name) {
      Properties props = getFilters();
      return props.getProperty(name).replace("=", equalsReplaceCharacter);
   }

   /**
    * A missing key is stored with the default, so it then appears in getFilterString output.
    */
   public String getFilterString(String name, String defaultValue) {
      Properties props = getFilters();
      if (props.containsKey(name)) {
         return props.getProperty(name).replace("=", equalsReplaceCharacter);
      }
      setFilter(name, defaultValue);
      return defaultValue;
   }

   public boolean getFilterBoolean(String name) {
      Properties props = getFilters();
      if (props.containsKey(name)) {
         return Boolean.parseBoolean(props.getProperty(name));
      }
      return false;
   }

   /**
    * A stored value is true only when it equals "true" ignoring case; any other text reads as
    * false.
    */
   public boolean getFilterBoolean(String name, boolean defaultValue) {
      Properties props = getFilters();
      if (props.containsKey(name)) {
         return Boolean.parseBoolean(props.getProperty(name));
      }
      setFilter(name, defaultValue);
      return defaultValue;
   }

   // Returns -10000 when the filter is missing or not a number
   public int getFilterInt(String name) {
      Properties props = getFilters();
      try {
         return Integer.parseInt(props.getProperty(name));
      } catch (Exception e) {
      }
      return -10000;
   }

   /**
    * A value that is present but not a number is logged and overwritten with the default; for
    * example "abc" with default 5 returns 5 and stores "5".
    */
   public int getFilterInt(String name, int defaultValue) {
      Properties props = getFilters();
      if (props.containsKey(name)) {
         try {
            return Integer.parseInt(props.getProperty(name));
         } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);

         }
         setFilter(name, defaultValue);
         return defaultValue;

      }
      setFilter(name, defaultValue);
      return defaultValue;
   }

   /**
    * Same flow as the int version, using long parsing.
    */
   public long getFilterLong(String name, long defaultValue) {
      Properties props = getFilters();
      if (props.containsKey(name)) {
         try {
            return Long.parseLong(props.getProperty(name));
         } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);

         }
         setFilter(name, defaultValue);
         return defaultValue;

      }
      setFilter(name, defaultValue);
      return defaultValue;
   }

   @Override
   public String toString() {
      return name;
   }

   public void describe() {
      SelnolinUtils.info("-------------");
      SelnolinUtils.info("node:" + getName());
      SelnolinUtils.info("tab:" + getTab());
      Enumeration<Object> keys = getFilters().keys();
      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         String value = getFilters().getProperty(key.toString());
         SelnolinUtils.info(key + ":" + value);
      }
   }

   /**
    * Reading stores "bookmark=false" when the key is missing.
    */
   public boolean isBookmark() {
      return getFilterBoolean("bookmark", false);
   }

   public FilterNode setBookmark(boolean bookmark) {
      setFilter("bookmark", bookmark);
      return this;
   }

   /**
    * "categories" holds comma-separated ids: "3" gives 3, while "3,5" gives -2, which is also the
    * result when the key is missing. A non-numeric entry throws NumberFormatException.
    */
   public int getCategory() {
      int category = -2;
      if (filters.containsKey("categories")) {
         String[] splits = filters.getProperty("categories")
               .split(",");
         ArrayList<Integer> values = new ArrayList<Integer>();
         for (String split : splits) {
            values.add(Integer.parseInt(split));
         }
         if (values.size() > 1) {
            return -2;
         }
         category = values.get(0);
      }
      return category;
   }

   public FilterNode setCategory(int category) {
      setFilter("categories", category);
      return this;
   }

   public boolean isSearch() {
      return search;
   }

   public FilterNode setSearch(boolean search) {
      this.search = search;
      return this;
   }

   /**
    * Period -2 marks the current session; a missing period is stored as 0 and is therefore not the
    * current session.
    */
   public boolean isCurrentSession() {
      return getFilterInt("period", 0) == -2;
   }

   /**
    * "session_name" wins over "session_name_stats". A value of the form "ID:" followed by a whole
    * number, such as "ID:42", counts as a lookup by id and returns false; "ID:x" or any other name
    * returns true. Apostrophes become "%" before the check.
    */
   public boolean isSessionNameFilter() {
      if (filters.containsKey("session_name")) {
         String sessionName = getFilterString("session_name").trim().replace(
               "'", "%");
         if (sessionName.startsWith("ID:")) {
            try {
               Long.parseLong(sessionName.replace("ID:", ""));
               return false;
            } catch (Exception e) {
               return true;
            }
         }
         return true;
      } else if (filters.containsKey("session_name_stats")) {
         String sessionName = getFilterString("session_name_stats").trim()
               .replace("'", "%");
         if (sessionName.startsWith("ID:")) {
            try {
               Long.parseLong(sessionName.replace("ID:", ""));
               return false;
            } catch (Exception e) {
               return true;
            }
         }
         return true;
      }
      return false;
   }

   public boolean isNbSeatsFilter() {
      if (filters.containsKey("nbseats")) {
         return true;
      }
      return false;
   }

   public FilterNode setCurrentSession() {
      setFilter("period", -2);
      return this;
   }

   public ImageIcon getIcon() {
      return icon;
   }

   public FilterNode setIcon(ImageIcon icon) {
      this.icon = icon;
      return this;
   }

   /**
    * Returns 0 when "max_hands" is missing or not a number.
    */
   public int getNbHandsMax() {
      try {
         if (!filters.containsKey("max_hands")) {
            return 0;
         }
         return Integer.parseInt(filters.getProperty("max_hands"));
      } catch (Exception e) {
      }
      return 0;
   }

   public int getNbCases() {

      return nbCases;
   }

   /**
    * With no bounds set, the seat range defaults to 2 to 10; a stored value that is not a number
    * throws.
    */
   public int getNbPlayersMax() {
      if (filters.containsKey("nbplayers_max")) {
         return Integer.parseInt(filters.getProperty("nbplayers_max"));
      }
      return 10;
   }

   public int getNbPlayersMin() {
      if (filters.containsKey("nbplayers_min")) {
         return Integer.parseInt(filters.getProperty("nbplayers_min"));
      }
      return 2;
   }

   public boolean isNewFilter() {
      return newFilter;
   }

   public void setNewFilter(boolean newFilter) {
      this.newFilter = newFilter;
   }

   public int getModelState() {
      return modelState;
   }

   public void setModelState(int modelState) {
      this.newFilter = true;
      this.modelState = modelState;
   }

   public String getKeyModel() {
      return keyModel;
   }

   public void setKeyModel(String keyModel) {
      this.keyModel = keyModel;
   }

   public int getNbDatas() {
      return nbDatas;
   }

   public void setNbDatas(int nbDatas) {
      this.nbDatas = nbDatas;
   }

   /**
    * Recounts only when the filter text was reloaded or the global player id changed since the
    * last count. The modified flag is left set, so once it is true every later call recounts.
    */
   public void updateDatas(boolean onlyResult) {
      if (modified
            || lastPlayerId != SelnolinApplication.getParametersService()
                  .getGlobalPlayerId()) {
         lastPlayerId = SelnolinApplication.getParametersService()
               .getGlobalPlayerId();
         modified = true;
         // Tab 2 counts sessions, tabs 3 and 10 count hands for the global player, and tab 8
         // counts players; any other tab keeps the previous nbDatas.
         if (tab == 2) {
            nbDatas = SelnolinApplication.getResultsService().getNbSessions(
                  this,
                  SelnolinApplication.getParametersService().getGlobalPlayerId(),
                  onlyResult);
         } else if (tab == 3) {
            nbDatas = SelnolinApplication.getHandService().getNbHands(
                  this,
                  SelnolinApplication.getParametersService().getGlobalPlayerId());
         } else if (tab == 10) {
            nbDatas = SelnolinApplication.getHandService().getNbHands(
                  this,
                  SelnolinApplication.getParametersService().getGlobalPlayerId());
         } else if (tab == 8) {
            nbDatas = SelnolinApplication.getPlayerService()
                  .getNbSimplePlayers(this);
         }

      }

   }

   /**
    * Missing means the global method; stored numbers above 4 all map to the session-hands method,
    * and others go through StatisticMethod.get.
    */
   public StatisticMethod getMethodHero() {
      if (filters.containsKey("hud_method_hero")) {
         if (Integer.parseInt(filters.getProperty("hud_method_hero")) > 4) {
            return StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS;
         }
         return StatisticMethod.get(Integer.parseInt(filters
               .getProperty("hud_method_hero")));
      }
      return StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL;
   }

   /**
    * Stores the method's string form under "hud_method_hero", which getMethodHero reads back with
    * Integer.parseInt.
    */
   public void setMethodHero(StatisticMethod method) {
      setFilter("hud_method_hero", "" + method);
   }

   /**
    * Same mapping as getMethodHero, but for the "hud_method_opponents" key.
    */
   public StatisticMethod getMethodOpponents() {
      if (filters.containsKey("hud_method_opponents")) {
         if (Integer.parseInt(filters.getProperty("hud_method_opponents")) > 4) {
            return StatisticMethod.HUD_STATISTICS_METHOD_SESSION_HANDS;
         }
         return StatisticMethod.get(Integer.parseInt(filters
               .getProperty("hud_method_opponents")));
      }
      return StatisticMethod.HUD_STATISTICS_METHOD_GLOBAL;
   }

   public void setMethodOpponents(StatisticMethod method) {
      setFilter("hud_method_opponents", "" + method);
   }

   /**
    * Returns 0 when no start date is set.
    */
   public Long getStartDate() {
      if (filters.containsKey("start_date")) {
         return Long.parseLong(filters.getProperty("start_date"));
      }
      return 0l;
   }

   /**
    * Returns null when no bound is set, so callers must check for null before using the zone.
    */
   public Zone getStacksMax() {
      if (filters.containsKey("stacks_max")) {
         return Zone.get(Integer.parseInt(filters.getProperty("stacks_max")));
      }
      return null;
   }

   public Zone getStacksMin() {
      if (filters.containsKey("stacks_min")) {
         return Zone.get(Integer.parseInt(filters.getProperty("stacks_min")));
      }
      return null;
   }

   /**
    * Returns 0 when "limit_max" is not set; a value that is not a number throws.
    */
   public int getLimitsMax() {
      if (filters.containsKey("limit_max")) {
         return Integer.parseInt(filters.getProperty("limit_max"));
      }
      return 0;
   }

   public int getLimitsMin() {
      if (filters.containsKey("limit_min")) {
         return Integer.parseInt(filters.getProperty("limit_min"));
      }
      return 0;
   }

   /**
    * Parses a comma-separated list such as "1,4,7" into [1, 4, 7]; null gives an empty list, and a
    * non-numeric entry throws.
    */
   public List<Integer> getFilterValues(String value) {
      List<Integer> values = new ArrayList<Integer>();
      if (value != null) {
         String[] splits = value.split(",");
         for (String split : splits) {
            values.add(Integer.parseInt(split));
         }

      }
      return values;
   }
}
