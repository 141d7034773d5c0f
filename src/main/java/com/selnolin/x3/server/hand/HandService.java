/*
 * Sits in front of the hand repository and passes most calls for hand lists, results, notes,
 * bookmarks, categories and temporary hand logs straight through. It keeps two in-memory caches:
 * hand summaries, which are cleared on bookmark, note-list and category updates, and BB-won EV
 * values, which this class never clears. It also manages ten hand category colors and names. These
 * are stored as properties in the parameters service, loaded by init, rebuilt from defaults when
 * loading fails, and written back by updateCategorisationColorsConfiguration.
 */
package com.selnolin.x3.server.hand;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.common.poker.SimpleHandEvolutionTooltip;
import com.selnolin.x3.common.poker.SimpleHandSummary;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.EvolutionResult;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.filter.common.TemporaryHandLog;
import com.selnolin.x3.server.hand.common.HandPokerResult;
import com.selnolin.x3.server.hand.common.HandsVariables;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class HandService implements HandsVariables, GlobalVariables, FilterVariables
  {
    public HandService()
      {
        super();
        SelnolinUtils.info(getClass().getName() + " created");
      }

    /**
     * Colors load synchronously first; the lost-hands check then runs on its own thread, so init
     * returns without waiting for the repository scan.
     */
    public void init()
      {
        initCategorisationColors();

        new Thread("checkLostHands")
          {
            public void run()
              {
                checkLostHands();
              }
          }.start();
      }

    /**
     * Runs only on the thread started by init.
     */
    private void checkLostHands()
      {
        SelnolinApplication.getHandRepository().checkLostHands();
      }

    /**
     * Summary cache keyed by module, hero and hand id, as each hands table numbers its rows from 1.
     * It is cleared whenever bookmark, note or category state changes, so the next read reloads
     * from the repository.
     */
    private Hashtable<String, SimpleHandSummary> handsInited = new Hashtable<String, SimpleHandSummary>();

    public SimpleHandSummary getSimpleHandSummary(int id, int module, boolean hero)
      {
        // Example: module 2, hero true and id 15 give the key "2/true/15".
        String key = module + "/" + hero + "/" + id;
        if (handsInited.containsKey(key))
          return handsInited.get(key);
        // When the cache exceeds 10000 entries it is dropped whole before the new entry goes in,
        // so it never holds more than 10001 summaries.
        if (handsInited.size() > 10000)
          handsInited.clear();
        SimpleHandSummary summary = SelnolinApplication.getHandRepository().getSimpleHandSummary(hero, module, id);
        // Hashtable rejects null values, so the repository must return a non-null summary here.
        // Callers receive the cached instance itself.
        handsInited.put(key, summary);
        return summary;
      }

    public SimpleHandEvolutionTooltip getHandEvolutionTooltip(boolean hero, int sessionType, int id)
      {
        // A fresh tooltip is built on every call and marked inited before the repository fills it;
        // nothing is cached.
        SimpleHandEvolutionTooltip summary = new SimpleHandEvolutionTooltip();
        summary.setInited(true);
        SelnolinApplication.getHandRepository().updateSimpleHandEvolutionTooltip(hero, sessionType, id, summary);
        return summary;
      }

    public TotalList<TableContent> getHandList(FilterNode currentNode, PokerSession session, String order, String direction)
      {
        return SelnolinApplication.getHandRepository().getHandList(currentNode, session, order, direction);
      }

    public TotalList<TableContent> getHandListForStatistics(int playerId, FilterNode currentNode, PokerSession session, String order, String direction)
      {
        return SelnolinApplication.getHandRepository().getHandListForStatistics(playerId, currentNode, session, order, direction);
      }

    public TotalList<Integer> getAllResultsHandIds(FilterNode currentNode, PokerSession session, int playerId, String order, String direction)
      {
        return SelnolinApplication.getHandRepository().getAllResultsHandIds(currentNode, session, playerId, order, direction);
      }

    public TotalList<HandPokerResult> getResults(FilterNode node, int repartitionType, int playerId, boolean live)
      {
        return SelnolinApplication.getHandRepository().getResults(node, repartitionType, playerId, live);
      }

    public void bookmarkHand(SimpleHandSummary hand)
      {
        SelnolinApplication.getHandRepository().bookmarkHand(hand);
        // Clearing after the repository call keeps the next getSimpleHandSummary from returning
        // the old bookmark state.
        handsInited.clear();
      }

    public void deleteHand(SimpleHandSummary hand)
      {
        // The summary cache is not cleared here, so a cached summary of the deleted hand stays
        // until the next clear.
        SelnolinApplication.getHandRepository().deleteHand(hand);
      }

    public List<FilterNode> getModels(int moduleInt)
      {
        return SelnolinApplication.getHandRepository().getModels(moduleInt);
      }

    public String getHandNotes(int handId)
      {
        return SelnolinApplication.getHandRepository().getHandNotes(handId);
      }

    /**
     * Only clears the summary cache; the notes themselves are written by noteHand, which does not
     * clear it.
     */
    public void updateNotedHandsList(boolean noted, PokerHand handToUpdate)
      {
        handsInited.clear();
      }

    public void noteHand(PokerHand hand, String notes)
      {
        SelnolinApplication.getHandRepository().noteHand(hand, notes);
      }

    /**
     * Ten levels. Level -1 takes its name from the message bundle, and every other level reads the
     * names list, which must already hold an entry at that index, as initCategorisationColors
     * provides.
     */
    private final ColorsConfiguration categorisationConfig = new ColorsConfiguration(10)
      {
        public String getLevelName(int level)
          {
            if (level == -1)
              return I18NManager.getMessage("categories_hands." + level);
            return getNames().get(level);
          }
      };

    /**
     * Writes default RGB strings and localized names for levels 0 to 9 through insertProperties;
     * for example, level 1 becomes 17, 51, 79.
     */
    private void resetCategories()
      {
        Hashtable<String, String> properties = new Hashtable<String, String>();
        properties.put("category_hands_0_R", "0");
        properties.put("category_hands_0_G", "0");
        properties.put("category_hands_0_B", "0");
        properties.put("category_hands_0_name", I18NManager.getMessage("categories_hands.0"));

        properties.put("category_hands_1_R", "17");
        properties.put("category_hands_1_G", "51");
        properties.put("category_hands_1_B", "79");
        properties.put("category_hands_1_name", I18NManager.getMessage("categories_hands.1"));

        properties.put("category_hands_2_R", "26");
        properties.put("category_hands_2_G", "76");
        properties.put("category_hands_2_B", "118");
        properties.put("category_hands_2_name", I18NManager.getMessage("categories_hands.2"));

        properties.put("category_hands_3_R", "53");
        properties.put("category_hands_3_G", "147");
        properties.put("category_hands_3_B", "149");
        properties.put("category_hands_3_name", I18NManager.getMessage("categories_hands.3"));

        properties.put("category_hands_4_R", "78");
        properties.put("category_hands_4_G", "7");
        properties.put("category_hands_4_B", "13");
        properties.put("category_hands_4_name", I18NManager.getMessage("categories_hands.4"));

        properties.put("category_hands_5_R", "172");
        properties.put("category_hands_5_G", "41");
        properties.put("category_hands_5_B", "10");
        properties.put("category_hands_5_name", I18NManager.getMessage("categories_hands.5"));

        properties.put("category_hands_6_R", "246");
        properties.put("category_hands_6_G", "146");
        properties.put("category_hands_6_B", "16");
        properties.put("category_hands_6_name", I18NManager.getMessage("categories_hands.6"));

        properties.put("category_hands_7_R", "122");
        properties.put("category_hands_7_G", "29");
        properties.put("category_hands_7_B", "5");
        properties.put("category_hands_7_name", I18NManager.getMessage("categories_hands.7"));

        properties.put("category_hands_8_R", "153");
        properties.put("category_hands_8_G", "16");
        properties.put("category_hands_8_B", "25");
        properties.put("category_hands_8_name", I18NManager.getMessage("categories_hands.8"));

        properties.put("category_hands_9_R", "248");
        properties.put("category_hands_9_G", "19");
        properties.put("category_hands_9_B", "32");
        properties.put("category_hands_9_name", I18NManager.getMessage("categories_hands.9"));
        SelnolinApplication.getParametersService().insertProperties(properties);
      }

    public void initCategorisationColors()
      {
        // Colors are cleared and refilled with ten black entries, while ten empty names are
        // appended, so that setLevelColor has a slot for each index from 0 to 9.
        categorisationConfig.getLevelColors().clear();
        for (int k = 1; k <= 10; k++)
          {
            categorisationConfig.getLevelColors().add(Color.BLACK);
            categorisationConfig.getNames().add("");
          }
        try
          {
            for (int level = 0; level < 10; level++)
              {
                int levelColorR = SelnolinApplication.getParametersService().getPropertyInt("category_hands_" + level + "_R");
                int levelColorG = SelnolinApplication.getParametersService().getPropertyInt("category_hands_" + level + "_G");
                int levelColorB = SelnolinApplication.getParametersService().getPropertyInt("category_hands_" + level + "_B");
                String name = SelnolinApplication.getParametersService().getPropertyString("category_hands_" + level + "_name");
                // Color throws IllegalArgumentException for a component outside 0 to 255, which
                // sends control to the reset path below, as does a missing or unreadable property.
                Color color = new Color(levelColorR, levelColorG, levelColorB);
                categorisationConfig.setLevelColor(level, color, name);
                // Category nodes 1 and 2 under group 3 are renamed so they match the loaded name.
                SelnolinApplication.getParametersService().getCategoryNode(3, 1, level).setName(name);
                SelnolinApplication.getParametersService().getCategoryNode(3, 2, level).setName(name);
              }
          }
        catch (Exception e)
          {
            // Levels loaded before the failure keep their values only until the default pass below
            // overwrites all ten. That second pass has no handler of its own.
            SelnolinUtils.error(e.getMessage(), e);
            resetCategories();
            for (int level = 0; level < 10; level++)
              {
                int levelColorR = SelnolinApplication.getParametersService().getPropertyInt("category_hands_" + level + "_R");
                int levelColorG = SelnolinApplication.getParametersService().getPropertyInt("category_hands_" + level + "_G");
                int levelColorB = SelnolinApplication.getParametersService().getPropertyInt("category_hands_" + level + "_B");
                String name = SelnolinApplication.getParametersService().getPropertyString("category_hands_" + level + "_name");
                Color color = new Color(levelColorR, levelColorG, levelColorB);
                categorisationConfig.setLevelColor(level, color, name);
                SelnolinApplication.getParametersService().getCategoryNode(3, 1, level).setName(name);
                SelnolinApplication.getParametersService().getCategoryNode(3, 2, level).setName(name);
              }
          }
      }

    public ColorsConfiguration getCategorisationColorsConfig()
      {
        return categorisationConfig;
      }

    public Color getCategorisationColor(int category)
      {
        return categorisationConfig.getLevelColor(category);
      }

    public String getCategorisationName(int category)
      {
        return categorisationConfig.getLevelName(category);
      }

    /**
     * Each level is copied into the in-memory config before anything is persisted. If an exception
     * occurs partway, earlier levels stay changed in memory, updateProperties is never reached,
     * and the error is only logged.
     */
    public void updateCategorisationColorsConfiguration(ColorsConfiguration config)
      {
        try
          {
            Hashtable<String, String> properties = new Hashtable<String, String>();
            for (int level = 0; level < 10; level++)
              {
                Color color = config.getLevelColor(level);
                String name = config.getLevelName(level);
                properties.put("category_hands_" + level + "_R", "" + color.getRed());
                properties.put("category_hands_" + level + "_G", "" + color.getGreen());
                properties.put("category_hands_" + level + "_B", "" + color.getBlue());
                properties.put("category_hands_" + level + "_name", name);
                // Category node names are not renamed here; only initCategorisationColors does
                // that.
                categorisationConfig.setLevelColor(level, color, name);
              }
            SelnolinApplication.getParametersService().updateProperties(properties);
            // Runs after the properties are saved, so the HUD players are refreshed with the new
            // colors.
            SelnolinApplication.getHudDisplayService().updateAllHUDPlayers(0);
          }
        catch (Exception e)
          {
            SelnolinUtils.error(e.getMessage(), e);
          }
      }

    /**
     * Only clears the summary cache; the stored category changes through updateHandCategory.
     */
    public void updateHandCategoryFromList(int category, SimpleHandSummary handToUpdate)
      {
        handsInited.clear();
      }

    public void updateHandCategoryFromList(int category, PokerHand handToUpdate)
      {
        handsInited.clear();
      }

    /**
     * Returns the repository's result and leaves the summary cache untouched; the
     * updateHandCategoryFromList overloads are what clear it.
     */
    public int updateHandCategory(int handId, int sessionType, int category)
      {
        return SelnolinApplication.getHandRepository().updateHandCategory(handId, sessionType, category);
      }

    public int getNbHands(FilterNode node, int playerId)
      {
        return SelnolinApplication.getHandRepository().getNbHands(node, playerId);
      }

    public EvolutionResult getEvolutionResult(int moduleInt, FilterNode filterNode, int playerId, int selectedGroupBy)
      {
        return SelnolinApplication.getHandRepository().getEvolutionResult(moduleInt, filterNode, playerId, selectedGroupBy);
      }

    public void recentViewHand(int handId, int module)
      {
        SelnolinApplication.getHandRepository().recentViewHand(handId, module);
      }

    /**
     * The temporary hand log calls pass straight to the repository and nothing is cached here.
     */
    public void emptyTemporaryHandLogs()
    {
      SelnolinApplication.getHandRepository().emptyTemporaryHandLogs();
    }
    
    public void insertTemporaryHandLogs(List<TemporaryHandLog> hands)
    {
      SelnolinApplication.getHandRepository().insertTemporaryHandLogs(hands);
    }
    
    public List<String> getTemporaryHandKeys()
    {
      return SelnolinApplication.getHandRepository().getTemporaryHandKeys();
    }
    
    public List<String> getTemporaryHandLogsByKey(String key)
    {
      return SelnolinApplication.getHandRepository().getTemporaryHandLogsByKey(key);
    }
    
    public int getStartingHand(int holeCardsValue)
    {
      // The group comes entirely from StartingHandRank.getGroup.
      return StartingHandRank.getGroup(holeCardsValue);
    }
    
    /**
     * Has no size limit and is never cleared in this class, so each value stays as it was first
     * read.
     */
    private HashMap<String, Float> bbWonCache = new HashMap<String, Float>();
    
    public float getBBWonEV(int sessionType, int handId, int playerId, boolean hero) throws Exception
    {
      // Example: session type 1, hand 42, player 7 and hero false give the key "1_42_7_false".
      String key = sessionType + "_" + handId + "_" + playerId + "_" + hero;
      if (bbWonCache.containsKey(key))
        return bbWonCache.get(key);
      // If the repository throws, the exception propagates and nothing is cached for that key.
      float value = SelnolinApplication.getHandRepository().getBBWonEV(sessionType, handId, playerId, hero);
      bbWonCache.put(key, value);
      return value;
    }
  }
