/*
 * Represents a named helper that extends the filter-node model and holds a map of data sections
 * ("hud", "profile", "notes", "categories"), each backed by a DataConfiguration. The full
 * constructor rebuilds those sections by parsing the XML stored under the "xml" filter key. The
 * two configuration getters write them back into the bundled template document as one escaped,
 * single-line string. updateColors and updateDisplay walk the tabs of the named sections and push
 * label colors or global parameters into their block and statistic elements.
 * updateSameStatisticConfigurations copies one statistic's settings onto every equal statistic
 * outside the notes section.
 */
package com.selnolin.x3.server.hud.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.utils.XMLHelper;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JLabel;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Sorting goes by name while equals goes by id, so two helpers with the same name sort together
 * yet stay unequal unless their ids match.
 */
public class Helper
    extends FilterNode
    implements HudsVariables, Comparable<Helper>
{
    public static final String PROPERTIE_MIN_HANDS = "minimumHands";
    public static final String PROPERTIE_POSITIONS_EXC = "positions_exc";
    public static final String PROPERTIE_ZONE_MIN = "zone_min";
    public static final String PROPERTIE_ZONE_MAX = "zone_max";
    public static final String PROPERTIE_NAME = "name";
    public static final String PROPERTIE_DESCRIPTION = "description";
    public static final String PROPERTIE_DISPLAYTYPE = "displayType";
    public static final String PROPERTIE_SHOWNAME = "showName";
    public static final String PROPERTIE_SEPARATOR = "separator";
    public static final String PROPERTIE_SHOWSEPARATOR = "showSeparator";
    public static final String PROPERTIE_FONTSIZE = "fontSize";
    public static final String PROPERTIE_ALIGNMENT = "alignment";
    public static final String PROPERTIE_LAYOUT = "layoutType";
    public static final String PROPERTIE_BOLD = "bold";
    public static final String PROPERTIE_CATEGORY_AUTO = "category_auto";
    public static final String PROPERTIE_TYPE = "type";
    public static final String PROPERTIE_TYPE_STAT = "stat";
    public static final String PROPERTIE_TYPE_BLOC = "bloc";
    public static final String PROPERTIE_ID = "id";
    public static final String NODE_ELEMENT = "element";
    /**
     * Sections keyed by name; updateDisplay looks up "hud", "profile" and "notes", and
     * updateColors looks up "hud" or "profile", so those keys must be present before either is
     * called.
     */
    private HashMap<String, DataConfiguration> dataConfigurations;

    /**
     * Relies on the superclass no-arg constructor and starts with no sections.
     */
    public Helper()
    {
        dataConfigurations = new HashMap<>();
    }

    /**
     * Parses the stored XML and builds one section per child element; XPathAPI.selectSingleNode
     * returns null for an absent child, and that null is passed to DataConfiguration as is.
     */
    public Helper(int id, int tab, String name, String filters)
    {
        super(tab, 0, name, filters);
        dataConfigurations = new HashMap<>();
        setId(id);

        // An empty or absent xml entry skips parsing entirely, so the section map stays empty and
        // only an error is logged.
        if (!getFilterString("xml", "").equals(""))
        {
            try
            {
                Document doc = XMLHelper.getDocumentFromString(getFilterString("xml"));
                Element eltNode = doc.getDocumentElement();
                // Unescaping here undoes the escapeNode applied by the configuration getters, so
                // sections read raw text.
                XMLHelper.unescapeNode(eltNode);

                this.setDataConfiguration("hud",
                        new DataConfiguration(this, "hud", (Element) XPathAPI.selectSingleNode(eltNode, "hud")));
                this.setDataConfiguration("profile", new DataConfiguration(this, "profile",
                        (Element) XPathAPI.selectSingleNode(eltNode, "profile")));
                this.setDataConfiguration("notes",
                        new DataConfiguration(this, "notes", (Element) XPathAPI.selectSingleNode(eltNode, "notes")));
                this.setDataConfiguration("categories", new DataConfiguration(this, "categories",
                        (Element) XPathAPI.selectSingleNode(eltNode, "categories")));

            }
            catch (Exception e)
            {
                // Failures are logged and swallowed; sections added before the failing step stay
                // in the map and later ones are absent.
                SelnolinUtils.error(e.getMessage(), e);

            }

        }
        else
        {
            SelnolinUtils.error("--------NO XML IN NEW Helper " + this.getNameToBD() + "---------");
        }

    }

    /*
     * Helper with only 1 name
     */
    public Helper(String name)
    {
        // Uses tab 6, the tab isDeleteable counts against the HUDs in memory; no sections are
        // created, so updateDisplay cannot run on this helper until some are set.
        super(6, 0, name, "");
        dataConfigurations = new HashMap<>();
    }

    public Helper(FilterNode node)
    {
        // Chains through the full constructor so the node's xml entry is parsed again, then copies
        // the new-filter flag that constructor does not take.
        this(node.getId(), node.getTab(), node.getName(), node.getFilterString());
        setNewFilter(node.isNewFilter());
    }


    @JsonIgnore
    public String getConfigurationString()
    {
        try
        {
            // Starts from the bundled template and appends one child per section, named after its
            // map key and filled by that section's setConfiguration; HashMap iteration makes the
            // child order unspecified.
            InputStream is = getClass().getResourceAsStream("/com/selnolin/i18n/content/template-helper.xml");
            Document doc = XMLHelper.getDocumentFromInputStream(is);
            Element eltNode = doc.getDocumentElement();

            for (String name : getDataConfigurations().keySet())
            {
                Element node = doc.createElement(name);
                eltNode.appendChild(node);
                DataConfiguration configuration = getDataConfiguration(name);
                configuration.setConfiguration(doc, node);
            }
            XMLHelper.escapeNode(eltNode, "getConfigurationString");
            // Removing line separators yields a single-line string.
            return XMLHelper.getDocumentString(doc).replace(System.lineSeparator(), "");
        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            // Any failure is logged and yields an empty string.
            return "";
        }


    }

    @JsonIgnore
    public String getFullConfigurationString()
    {
        try
        {
            InputStream is = getClass().getResourceAsStream("/com/selnolin/i18n/content/template-helper.xml");
            Document doc = XMLHelper.getDocumentFromInputStream(is);
            Element eltNode = doc.getDocumentElement();
            // Unlike getConfigurationString, this also stamps the tab and application version on
            // the root and appends every filter property, so the export carries what the full
            // constructor receives as separate arguments.
            eltNode.setAttribute("tab", getTab() + "");
            eltNode.setAttribute("version", SelnolinUtils.getVersion());

            for (String name : getDataConfigurations().keySet())
            {
                Element node = doc.createElement(name);
                SelnolinUtils.error("exporting data " + name);
                eltNode.appendChild(node);
                DataConfiguration configuration = getDataConfiguration(name);
                configuration.setConfiguration(doc, node);
            }

            Element filterNode = doc.createElement("filters");

            Properties props = getFilters();

            // Each Properties key is cast to String and used directly as an attribute name on the
            // filters element.
            Iterator<Object> it = props.keySet().iterator();

            while (it.hasNext())
            {
                String name = (String) it.next();
                filterNode.setAttribute(name, props.getProperty(name));
            }

            eltNode.appendChild(filterNode);

            XMLHelper.escapeNode(eltNode, "getConfigurationString");
            return XMLHelper.getDocumentString(doc).replace(System.lineSeparator(), "");

        }
        catch (Exception e)
        {
            SelnolinUtils.error(e.getMessage(), e);
            return "";
        }



    }

    /*
     * get nbHandsMax
     */
    @Override
    @JsonIgnore
    public int getNbHandsMax()
    {
        try
        {
            // A missing max_hands entry and an unparsable one both give 0; for example "500" gives
            // 500 and "abc" gives 0.
            if (!filters.containsKey("max_hands"))
            {
                return 0;
            }
            return Integer.parseInt(filters.getProperty("max_hands"));

        }
        catch (Exception e)
        {
            return 0;
        }
    }

    @JsonIgnore
    public int getHudNbDefaultUses()
    {
        // The count is not stored here; each call asks the HUD service by this helper's id.
        return SelnolinApplication.getHUDService().getHudNbDefaultUses(getId());
    }

    @JsonIgnore
    public int getProfileNbDefaultUses()
    {
        return SelnolinApplication.getHUDService().getProfileNbDefaultUses(getId());
    }

    @JsonIgnore
    @Override
    public boolean isRoot()
    {
        // Ids up to 6, including zero and negatives, count as root; for example id 6 is root and
        // id 7 is not.
        return getId() <= 6;
    }

    public HashMap<String, DataConfiguration> getDataConfigurations()
    {
        return dataConfigurations;
    }

    /**
     * Keeps the caller's map itself, so later setDataConfiguration calls write into that same map.
     */
    public void setDataConfigurations(HashMap<String, DataConfiguration> conf)
    {
        dataConfigurations = conf;
    }

    public DataConfiguration getDataConfiguration(String key)
    {
        // Returns null for a key that has no section.
        return getDataConfigurations().get(key);
    }

    public void setDataConfiguration(String key, DataConfiguration dataConfiguration)
    {
        getDataConfigurations().put(key, dataConfiguration);
    }

    @Override
    public String getName()
    {
        return name;
    }

    /**
     * For each statistic in the chosen sections, the four colors come from the backgrounds of
     * labels keyed actionType_1 to actionType_4. For example, action type 3 reads "3_1" through
     * "3_4", so every such key must be in colorLabels. Block elements are left untouched.
     */
    public void updateColors(HashMap<String, JLabel> colorLabels, boolean hud, boolean profile)
    {
        if (hud)
        {
            for (DataTabConfiguration tab : getDataConfiguration("hud").getDataTabConfigurations())
            {
                for (TableContent e : tab.getTabElements())
                {
                    if (e instanceof StatisticConfiguration)
                    {
                        StatisticConfiguration currentStat = (StatisticConfiguration) e;
                        currentStat.setColor1(colorLabels.get(currentStat.getActionType() + "_" + 1).getBackground());
                        currentStat.setColor2(colorLabels.get(currentStat.getActionType() + "_" + 2).getBackground());
                        currentStat.setColor3(colorLabels.get(currentStat.getActionType() + "_" + 3).getBackground());
                        currentStat.setColor4(colorLabels.get(currentStat.getActionType() + "_" + 4).getBackground());
                    }
                }
            }

        }    if (profile)
        {
            // The profile pass runs independently of the hud pass, so both run when both flags are
            // true.
            for (DataTabConfiguration tab : getDataConfiguration("profile").getDataTabConfigurations())
            {
                for (TableContent e : tab.getTabElements())
                {
                    if (e instanceof StatisticConfiguration)
                    {
                        StatisticConfiguration currentStat = (StatisticConfiguration) e;
                        currentStat.setColor1(colorLabels.get(currentStat.getActionType() + "_" + 1).getBackground());
                        currentStat.setColor2(colorLabels.get(currentStat.getActionType() + "_" + 2).getBackground());
                        currentStat.setColor3(colorLabels.get(currentStat.getActionType() + "_" + 3).getBackground());
                        currentStat.setColor4(colorLabels.get(currentStat.getActionType() + "_" + 4).getBackground());
                    }
                }
            }
        }

    }

    /*
     * Mise a jour avec les parametres globaux
     */
    public void updateDisplay()
    {

        // Each section reads its own parameter keys, with defaults when a parameter is unset. The
        // hud section sets seven block attributes plus showStatName on statistics. The profile
        // section sets only bold, font size and display type, and notes sets only bold and font
        // size.
        for (DataTabConfiguration tab : getDataConfiguration("hud").getDataTabConfigurations())
        {
            // Parameters are read once per tab and apply alike to every element in it; for
            // example, an unset font size gives 8.
            boolean showStatName = SelnolinApplication.getParametersService().getPropertyBoolean("helper.showStatName.hud", true);
            boolean bold = SelnolinApplication.getParametersService().getPropertyBoolean("helper.bold.hud", true);
            boolean showSeparator = SelnolinApplication.getParametersService().getPropertyBoolean("helper.showSeparator.hud", false);
            String separator = SelnolinApplication.getParametersService().getPropertyString("helper.separator", "/");
            int fontSize = SelnolinApplication.getParametersService().getPropertyInt("helper.fontSize.hud", 8);
            int displayType = SelnolinApplication.getParametersService().getPropertyInt("helper.displayType.hud", 4);
            int layoutType = SelnolinApplication.getParametersService().getPropertyInt("helper.layout.hud", 2);
            int alignment = SelnolinApplication.getParametersService().getPropertyInt("helper.alignment.hud", 2);

            for (TableContent e : tab.getTabElements())
            {

                if (e instanceof DataBlocConfiguration)
                {
                    DataBlocConfiguration currentBloc = (DataBlocConfiguration) e;
                    currentBloc.setTextBold(bold);
                    currentBloc.setFontSize(fontSize);
                    currentBloc.setDisplayType(displayType);
                    currentBloc.setLayoutType(layoutType);
                    currentBloc.setAlignment(alignment);
                    currentBloc.setShowSeparator(showSeparator);
                    currentBloc.setSeparator(separator);
                }
                else if (e instanceof StatisticConfiguration)
                {
                    // Only hud statistics get showStatName from the global parameters; profile and
                    // notes statistics keep their own.
                    StatisticConfiguration currentStat = (StatisticConfiguration) e;
                    currentStat.setShowStatName(showStatName);
                }

            }
        }
        // Profile blocks take only bold, font size and display type; layout, alignment and
        // separator stay as configured.
        for (DataTabConfiguration tab : getDataConfiguration("profile").getDataTabConfigurations())
        {
            boolean bold = SelnolinApplication.getParametersService().getPropertyBoolean("helper.bold.profile", true);
            int fontSize = SelnolinApplication.getParametersService().getPropertyInt("helper.fontSize.profile", 8);
            int displayType = SelnolinApplication.getParametersService().getPropertyInt("helper.displayType.profile", 4);

            for (TableContent e : tab.getTabElements())
            {
                if (e instanceof DataBlocConfiguration)
                {
                    DataBlocConfiguration currentBloc = (DataBlocConfiguration) e;
                    currentBloc.setTextBold(bold);
                    currentBloc.setFontSize(fontSize);
                    currentBloc.setDisplayType(displayType);

                }

            }
        }
        // Notes blocks take only bold and font size.
        for (DataTabConfiguration tab : getDataConfiguration("notes").getDataTabConfigurations())
        {
            boolean bold = SelnolinApplication.getParametersService().getPropertyBoolean("helper.bold.notes", true);
            int fontSize = SelnolinApplication.getParametersService().getPropertyInt("helper.fontSize.notes", 8);

            for (TableContent e : tab.getTabElements())
            {
                if (e instanceof DataBlocConfiguration)
                {
                    DataBlocConfiguration currentBloc = (DataBlocConfiguration) e;
                    currentBloc.setTextBold(bold);
                    currentBloc.setFontSize(fontSize);


                }

            }
        }

    }


    @JsonIgnore
    public ArrayList<StatisticConfiguration> getAllStatisticConfigurations()
    {
        // Gathers statistics from each section whose data type differs from DATA_BADGES, in
        // HashMap iteration order.
        ArrayList<StatisticConfiguration> all = new ArrayList<>();
        for (DataConfiguration tab : getDataConfigurations().values())
        {
            if (tab.getDataType() != DATA_BADGES)
                all.addAll(tab.getAllStatisticConfigurations());
        }

        return all;

    }

    /**
     * Copies levels 1 to 3, the four colors, minimum hands and name onto each equal statistic, the
     * argument itself included if it is in a section. showStatName is copied only when data types
     * match, so editing a hud statistic leaves an equal profile statistic's setting alone.
     */
    public void updateSameStatisticConfigurations(StatisticConfiguration statisticConfiguration)
    {
        // A notes statistic changes nothing.
        if (statisticConfiguration.getDataType() != DATA_BADGES)
        {

            for (StatisticConfiguration st : getAllStatisticConfigurations())
            {
                if (st.equals(statisticConfiguration))
                {
                    st.setLevel(1, statisticConfiguration.getLevel(1));
                    st.setLevel(2, statisticConfiguration.getLevel(2));
                    st.setLevel(3, statisticConfiguration.getLevel(3));

                    st.setColor1(statisticConfiguration.getColor1());
                    st.setColor2(statisticConfiguration.getColor2());
                    st.setColor3(statisticConfiguration.getColor3());
                    st.setColor4(statisticConfiguration.getColor4());

                    st.setMinimumHands(statisticConfiguration.getMinimumHands());
                    st.setName(statisticConfiguration.getName());

                    if (st.getDataType() == statisticConfiguration.getDataType())
                    {
                        st.setShowStatName(statisticConfiguration.isShowStatName());
                    }

                }
                else
                {
                    if (st.getStatistic() == statisticConfiguration.getStatistic())
                    {

                    }
                }


            }
        }

    }

    @Override
    public boolean equals(Object helper)
    {
        if ((helper != null) && (this != null) && (helper instanceof Helper))
        {
            Helper newSession = (Helper) helper;
            // Equality needs matching positive ids, so a helper with id 0 equals nothing, not even
            // itself.
            return newSession.getId() > 0 && newSession.getId() == getId();
        }
        else
            return false;
    }

    @JsonIgnore
    @Override
    public boolean isDeleteable()
    {
        // Tab 6 is counted against HUDs and any other tab against profiles. Deletion is allowed
        // only while more than one of that kind is in memory; with two HUDs loaded either may go,
        // with one neither.
        if (getTab() == 6)
            return SelnolinApplication.getHUDService().getHudsInMemory().size() > 1;
        else
            return SelnolinApplication.getHUDService().getProfilesInMemory().size() > 1;
    }

    @JsonIgnore
    @Override
    public int compareTo(Helper result2)
    {
        String value1 = getName();
        String value2 = result2.getName();
        // Case-sensitive String.compareTo on names, so "Zed" sorts before "abc" (uppercase letters
        // have lower code points); a null name throws.
        return value1.compareTo(value2);
    }



}
