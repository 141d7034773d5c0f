/*
 * Holds one helper section as an ordered list of tabs, each holding blocs and statistic settings,
 * and converts it to and from XML. The element constructor walks the tabs and hands each element
 * to readElement, and setConfiguration writes back every attribute the reader looks at. The tab
 * editing methods keep each tab's index equal to its list position by renumbering after every
 * change. initFilters scans the filtered statistics to set six split flags, which the getters
 * report as of its last call, while hasPerformanceInfo scans the statistics for result ones.
 */
package com.selnolin.x3.server.hud.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.statistic.common.StatisticVariables;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One section of a helper ("hud", "profile", "notes" or "categories"): its tabs of blocs and
 * statistics and how the tabs are shown. It is stored as an XML element:
 * {@code <hud tabPlacement="North" tabFontSize="10" hideUnrelevantData="false"><tab name="G">
 * <element type="bloc" .../><element type="stat" id="3" .../></tab></hud>}. For categories, the
 * tab font size is the category size.
 */
public class DataConfiguration implements HudsVariables, StatisticVariables {

    /**
     * The accepted placements; getTabPlacementInt maps the first four onto JTabbedPane sides and
     * anything else, NEVER included, onto 0.
     */
    private static final String[] TAB_PLACEMENTS = { "North", "South", "West", "East", "NEVER" };

    /**
     * Owning helper, kept out of JSON output.
     */
    @JsonIgnore
    private Helper helper;
    /**
     * Section kind, fixed at construction and copied onto every statistic that readElement builds.
     */
    private String dataType;
    private List<DataTabConfiguration> dataTabConfigurations = new ArrayList<>();
    /**
     * These defaults are kept when the XML lacks the attribute.
     */
    private String tabPlacement = "North";
    private int tabFontSize = 10;
    private boolean hideUnrelevantData = false;

    /**
     * Split flags set by initFilters; they are all false until it runs, and they go stale when the
     * statistics change until it runs again.
     */
    private boolean positionPreflopFilter;
    private boolean zonePreflopFilter;
    private boolean positionAndZonePreflopFilter;
    private boolean positionPostflopFilter;
    private boolean zonePostflopFilter;
    private boolean positionAndZonePostflopFilter;

    public DataConfiguration(Helper helper, String dataType) {
        this.helper = helper;
        this.dataType = dataType;
        // a categories section without a size takes the medium one (0 to 4)
        if (DATA_CATEGORIES.equals(dataType))
            tabFontSize = 2;
    }

    /**
     * Reads the section from its element; a null element gives an empty section.
     */
    public DataConfiguration(Helper helper, String dataType, Element xml) {
        this(helper, dataType);
        if (xml == null)
            return;
        // DOM getAttribute returns an empty string for a missing attribute, so the field defaults
        // survive; a non-numeric tabFontSize throws NumberFormatException.
        if (!xml.getAttribute("tabPlacement").isEmpty())
            tabPlacement = xml.getAttribute("tabPlacement");
        if (!xml.getAttribute("tabFontSize").isEmpty())
            tabFontSize = Integer.parseInt(xml.getAttribute("tabFontSize"));
        // A missing value, or anything but "true" in any case, gives false.
        hideUnrelevantData = Boolean.parseBoolean(xml.getAttribute("hideUnrelevantData"));
        // Only direct children named tab are read, in document order; text nodes and other
        // elements are skipped.
        NodeList tabs = xml.getChildNodes();
        for (int t = 0; t < tabs.getLength(); t++) {
            if (!(tabs.item(t) instanceof Element) || !"tab".equals(tabs.item(t).getNodeName()))
                continue;
            Element tabElement = (Element) tabs.item(t);
            // The tab's index is the number of tabs already read, so indexes run 0, 1, 2 in
            // document order.
            DataTabConfiguration tab = new DataTabConfiguration(this, tabElement.getAttribute(Helper.PROPERTIE_NAME), dataTabConfigurations.size());
            NodeList elements = tabElement.getChildNodes();
            for (int e = 0; e < elements.getLength(); e++) {
                Node node = elements.item(e);
                // Within a tab, likewise, only direct element children count.
                if (!(node instanceof Element) || !Helper.NODE_ELEMENT.equals(node.getNodeName()))
                    continue;
                TableContent content = readElement((Element) node, tab);
                if (content != null) {
                    // Sort ids follow the kept elements only, so a skipped element leaves no gap:
                    // three elements with the middle one lacking an id give sort ids 0 and 1.
                    content.setSortId(tab.getTabElements().size());
                    tab.addTabElement(content);
                }
            }
            dataTabConfigurations.add(tab);
        }
    }

    /**
     * An empty value means absent and gives the default; any other text must parse as an int, or
     * NumberFormatException is thrown.
     */
    private static int intAttribute(Element element, String name, int defaultValue) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    /**
     * Reads "r,g,b" with optional spaces, such as "255, 0, 10". Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and a component outside 0 to 255 makes Color throw
     * IllegalArgumentException.
     */
    private static Color colorAttribute(Element element, String name, Color defaultValue) {
        String value = element.getAttribute(name);
        if (value.isEmpty())
            return defaultValue;
        String[] rgb = value.split(",");
        return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
    }

    /**
     * Writes the form that colorAttribute reads; alpha is not stored, so colors come back opaque.
     */
    private static String colorValue(Color color) {
        return color.getRed() + "," + color.getGreen() + "," + color.getBlue();
    }

    /**
     * An element typed bloc becomes a bloc; any other element is read as a statistic when it has
     * an id, and otherwise gives null so the caller skips it.
     */
    private TableContent readElement(Element element, DataTabConfiguration tab) {
        if (Helper.PROPERTIE_TYPE_BLOC.equals(element.getAttribute(Helper.PROPERTIE_TYPE))) {
            DataBlocConfiguration bloc = new DataBlocConfiguration(tab);
            bloc.setName(element.getAttribute(Helper.PROPERTIE_NAME));
            bloc.setDescription(element.getAttribute(Helper.PROPERTIE_DESCRIPTION));
            bloc.setShowBlocName(Boolean.parseBoolean(element.getAttribute(Helper.PROPERTIE_SHOWNAME)));
            // Bold is applied only when present, so the bloc's own default stands otherwise,
            // whereas showName and showSeparator fall to false when absent.
            if (!element.getAttribute(Helper.PROPERTIE_BOLD).isEmpty())
                bloc.setTextBold(Boolean.parseBoolean(element.getAttribute(Helper.PROPERTIE_BOLD)));
            bloc.setFontSize(intAttribute(element, Helper.PROPERTIE_FONTSIZE, bloc.getFontSize()));
            bloc.setAlignment(intAttribute(element, Helper.PROPERTIE_ALIGNMENT, bloc.getAlignment()));
            bloc.setLayoutType(intAttribute(element, Helper.PROPERTIE_LAYOUT, bloc.getLayoutType()));
            bloc.setDisplayType(intAttribute(element, Helper.PROPERTIE_DISPLAYTYPE, bloc.getDisplayType()));
            bloc.setShowSeparator(Boolean.parseBoolean(element.getAttribute(Helper.PROPERTIE_SHOWSEPARATOR)));
            // hasAttribute keeps an explicitly empty separator apart from a missing one, which
            // leaves the bloc's default.
            if (element.hasAttribute(Helper.PROPERTIE_SEPARATOR))
                bloc.setSeparator(element.getAttribute(Helper.PROPERTIE_SEPARATOR));
            bloc.setCategoryAuto(intAttribute(element, Helper.PROPERTIE_CATEGORY_AUTO, bloc.getCategoryAuto()));
            bloc.setColor(colorAttribute(element, "color", bloc.getColor()));
            return bloc;
        }
        if (element.getAttribute(Helper.PROPERTIE_ID).isEmpty())
            return null;
        // Statistic.get resolves the stored id; a non-numeric id throws NumberFormatException.
        StatisticConfiguration stat = new StatisticConfiguration(Statistic.get(Integer.parseInt(element.getAttribute(Helper.PROPERTIE_ID))));
        stat.setName(element.getAttribute(Helper.PROPERTIE_NAME));
        stat.setShowStatName(Boolean.parseBoolean(element.getAttribute(Helper.PROPERTIE_SHOWNAME)));
        stat.setMinimumHands(intAttribute(element, Helper.PROPERTIE_MIN_HANDS, 0));
        stat.updatePositionsExcludes(element.getAttribute(Helper.PROPERTIE_POSITIONS_EXC));
        // The zone bounds default to the full range ZONE_3 to ZONE_150_PLUS, which is the range
        // initFilters treats as no zone split.
        stat.setZoneMin(Zone.get(intAttribute(element, Helper.PROPERTIE_ZONE_MIN, Zone.ZONE_3.getId())));
        stat.setZoneMax(Zone.get(intAttribute(element, Helper.PROPERTIE_ZONE_MAX, Zone.ZONE_150_PLUS.getId())));
        String levels = element.getAttribute("levels");
        if (!levels.isEmpty()) {
            String[] values = levels.split(",");
            // Values beyond the statistic's level count are ignored: "10,20,30" with two levels
            // sets levels 0 and 1 to 10 and 20, and fewer values leave the later levels unchanged.
            for (int i = 0; i < values.length && i < stat.getLevels().size(); i++)
                stat.setLevel(i, Integer.parseInt(values[i].trim()));
        }
        stat.setColor1(colorAttribute(element, "color1", stat.getColor1()));
        stat.setColor2(colorAttribute(element, "color2", stat.getColor2()));
        stat.setColor3(colorAttribute(element, "color3", stat.getColor3()));
        stat.setColor4(colorAttribute(element, "color4", stat.getColor4()));
        stat.setDataType(dataType);
        return stat;
    }

    /**
     * Writes the section into node, the inverse of the constructor.
     */
    public void setConfiguration(Document document, Element node) {
        // Every attribute is written, defaults included, so the constructor reads back what was
        // written here.
        node.setAttribute("tabPlacement", tabPlacement);
        node.setAttribute("tabFontSize", "" + tabFontSize);
        node.setAttribute("hideUnrelevantData", "" + hideUnrelevantData);
        for (DataTabConfiguration tab : dataTabConfigurations) {
            Element tabElement = document.createElement("tab");
            // A null tab name is written as an empty string, which reads back as empty rather than
            // null.
            tabElement.setAttribute(Helper.PROPERTIE_NAME, tab.getName() == null ? "" : tab.getName());
            for (TableContent content : tab.getTabElements()) {
                Element element = document.createElement(Helper.NODE_ELEMENT);
                if (content instanceof DataBlocConfiguration) {
                    DataBlocConfiguration bloc = (DataBlocConfiguration) content;
                    element.setAttribute(Helper.PROPERTIE_TYPE, Helper.PROPERTIE_TYPE_BLOC);
                    element.setAttribute(Helper.PROPERTIE_NAME, bloc.getName());
                    element.setAttribute(Helper.PROPERTIE_DESCRIPTION, bloc.getDescription());
                    element.setAttribute(Helper.PROPERTIE_SHOWNAME, "" + bloc.isShowBlocName());
                    element.setAttribute(Helper.PROPERTIE_BOLD, "" + bloc.isTextBold());
                    element.setAttribute(Helper.PROPERTIE_FONTSIZE, "" + bloc.getFontSize());
                    element.setAttribute(Helper.PROPERTIE_ALIGNMENT, "" + bloc.getAlignment());
                    element.setAttribute(Helper.PROPERTIE_LAYOUT, "" + bloc.getLayoutType());
                    element.setAttribute(Helper.PROPERTIE_DISPLAYTYPE, "" + bloc.getDisplayType());
                    element.setAttribute(Helper.PROPERTIE_SHOWSEPARATOR, "" + bloc.isShowSeparator());
                    element.setAttribute(Helper.PROPERTIE_SEPARATOR, bloc.getSeparator());
                    element.setAttribute(Helper.PROPERTIE_CATEGORY_AUTO, "" + bloc.getCategoryAuto());
                    element.setAttribute("color", colorValue(bloc.getColor()));
                } else if (content instanceof StatisticConfiguration) {
                    StatisticConfiguration stat = (StatisticConfiguration) content;
                    element.setAttribute(Helper.PROPERTIE_TYPE, Helper.PROPERTIE_TYPE_STAT);
                    element.setAttribute(Helper.PROPERTIE_ID, "" + stat.getStatistic().getId());
                    element.setAttribute(Helper.PROPERTIE_NAME, stat.getName() == null ? "" : stat.getName());
                    element.setAttribute(Helper.PROPERTIE_SHOWNAME, "" + stat.isShowStatName());
                    element.setAttribute(Helper.PROPERTIE_MIN_HANDS, "" + stat.getMinimumHands());
                    element.setAttribute(Helper.PROPERTIE_POSITIONS_EXC, stat.getPositionsExcludes_propertie());
                    element.setAttribute(Helper.PROPERTIE_ZONE_MIN, "" + stat.getZoneMin().getId());
                    element.setAttribute(Helper.PROPERTIE_ZONE_MAX, "" + stat.getZoneMax().getId());
                    // Levels are joined with commas, so 10, 20, 30 gives "10,20,30", the form the
                    // reader splits; no levels give an empty attribute.
                    StringBuilder levels = new StringBuilder();
                    for (int level : stat.getLevels())
                        levels.append(levels.length() > 0 ? "," : "").append(level);
                    element.setAttribute("levels", levels.toString());
                    element.setAttribute("color1", colorValue(stat.getColor1()));
                    element.setAttribute("color2", colorValue(stat.getColor2()));
                    element.setAttribute("color3", colorValue(stat.getColor3()));
                    element.setAttribute("color4", colorValue(stat.getColor4()));
                } else {
                    // Content of any other type is dropped: continue skips appendChild, so no
                    // untyped element is written.
                    continue;
                }
                tabElement.appendChild(element);
            }
            node.appendChild(tabElement);
        }
    }

    @JsonIgnore
    public Helper getHelper() {
        return helper;
    }

    public String getDataType() {
        return dataType;
    }

    public List<DataTabConfiguration> getDataTabConfigurations() {
        return dataTabConfigurations;
    }

    public DataTabConfiguration getDataTabConfiguration(int index) {
        return dataTabConfigurations.get(index);
    }

    /**
     * Inserts the tab at index (appends past the end) and renumbers the tabs.
     */
    public void addTab(int index, DataTabConfiguration tab) {
        // Rebinds the tab to this section before inserting it.
        tab.setDataConfiguration(this);
        // An index outside 0 to size-1, including size itself or a negative one, appends: with
        // tabs A and B, addTab(1, C) gives A, C, B and addTab(5, C) gives A, B, C.
        if (index >= 0 && index < dataTabConfigurations.size())
            dataTabConfigurations.add(index, tab);
        else
            dataTabConfigurations.add(tab);
        // Renumbering after every change keeps each tab's index equal to its list position.
        renumberTabs();
    }

    public void deleteTab(int index) {
        // An out-of-range index removes nothing but the tabs are still renumbered.
        if (index >= 0 && index < dataTabConfigurations.size())
            dataTabConfigurations.remove(index);
        renumberTabs();
    }

    public void moveTabToLeft(int index) {
        // The first tab cannot move left, and out-of-range indexes do nothing.
        if (index > 0 && index < dataTabConfigurations.size()) {
            DataTabConfiguration tab = dataTabConfigurations.remove(index);
            dataTabConfigurations.add(index - 1, tab);
            renumberTabs();
        }
    }

    public void moveTabToRight(int index) {
        // The last tab cannot move right; the bound size() - 1 also rules out an empty list.
        if (index >= 0 && index < dataTabConfigurations.size() - 1) {
            DataTabConfiguration tab = dataTabConfigurations.remove(index);
            dataTabConfigurations.add(index + 1, tab);
            renumberTabs();
        }
    }

    private void renumberTabs() {
        for (int i = 0; i < dataTabConfigurations.size(); i++)
            dataTabConfigurations.get(i).setTabIndex(i);
    }

    public String getTabPlacement() {
        return tabPlacement;
    }

    public void setTabPlacement(String tabPlacement) {
        this.tabPlacement = tabPlacement;
    }

    /**
     * A fixed-size list view over the placement constants.
     */
    public List<String> getTabPlacements() {
        return Arrays.asList(TAB_PLACEMENTS);
    }

    /**
     * The JTabbedPane side of the placement, 0 for NEVER.
     */
    @JsonIgnore
    public int getTabPlacementInt() {
        // TOP, BOTTOM, LEFT and RIGHT are all non-zero JTabbedPane constants, so 0 can stand for
        // NEVER or an unknown placement; a null placement makes the String switch throw
        // NullPointerException.
        switch (tabPlacement) {
        case "North":
            return JTabbedPane.TOP;
        case "South":
            return JTabbedPane.BOTTOM;
        case "West":
            return JTabbedPane.LEFT;
        case "East":
            return JTabbedPane.RIGHT;
        default:
            return 0;
        }
    }

    public int getTabFontSize() {
        return tabFontSize;
    }

    public void setTabFontSize(int tabFontSize) {
        this.tabFontSize = tabFontSize;
    }

    /**
     * For the categories section the tab font size holds the category size (0 to 4).
     */
    @JsonIgnore
    public int getCategorySize() {
        return tabFontSize;
    }

    public boolean isHideUnrelevantData() {
        return hideUnrelevantData;
    }

    public void setHideUnrelevantData(boolean hideUnrelevantData) {
        this.hideUnrelevantData = hideUnrelevantData;
    }

    @JsonIgnore
    public List<StatisticConfiguration> getAllStatisticConfigurations() {
        // A new list, filled tab by tab in tab order.
        List<StatisticConfiguration> all = new ArrayList<>();
        for (DataTabConfiguration tab : dataTabConfigurations)
            all.addAll(tab.getAllStatisticConfigurations());
        return all;
    }

    /**
     * Only PREFLOP_1 and PREFLOP_2 count as preflop; every other type, INFOS included, goes to the
     * postflop flags.
     */
    private static boolean isPreflop(Statistic statistic) {
        return statistic.getStatisticType() == StatisticType.PREFLOP_1 || statistic.getStatisticType() == StatisticType.PREFLOP_2;
    }

    /**
     * Works out which splits (by position, by stack zone, or both) the statistics of this section
     * need, preflop and postflop.
     */
    public void initFilters() {
        // Locals gather the flags over all statistics, and the fields are set only at the end.
        boolean positionPre = false, zonePre = false, positionPost = false, zonePost = false;
        for (StatisticConfiguration stat : getAllStatisticConfigurations()) {
            // Statistics that are not filtered never set a flag, whatever their positions or
            // zones.
            if (!stat.isFiltered())
                continue;
            boolean position = stat.getExcludedPositions().size() > 0;
            // Any bound moved from the full default range counts as a zone split.
            boolean zone = stat.getZoneMin() != Zone.ZONE_3 || stat.getZoneMax() != Zone.ZONE_150_PLUS;
            if (isPreflop(stat.getStatistic())) {
                positionPre |= position;
                zonePre |= zone;
            } else {
                positionPost |= position;
                zonePost |= zone;
            }
        }
        // The combined flag needs both splits somewhere in the phase, not on a single statistic:
        // one preflop statistic excluding a position and another with a narrowed zone set all
        // three preflop flags.
        positionAndZonePreflopFilter = positionPre && zonePre;
        positionPreflopFilter = positionPre;
        zonePreflopFilter = zonePre;
        positionAndZonePostflopFilter = positionPost && zonePost;
        positionPostflopFilter = positionPost;
        zonePostflopFilter = zonePost;
    }

    @JsonIgnore
    public boolean isPositionPreflopFilter() {
        return positionPreflopFilter;
    }

    @JsonIgnore
    public boolean isZonePreflopFilter() {
        return zonePreflopFilter;
    }

    @JsonIgnore
    public boolean isPositionAndZonePreflopFilter() {
        return positionAndZonePreflopFilter;
    }

    @JsonIgnore
    public boolean isPositionPostflopFilter() {
        return positionPostflopFilter;
    }

    @JsonIgnore
    public boolean isZonePostflopFilter() {
        return zonePostflopFilter;
    }

    @JsonIgnore
    public boolean isPositionAndZonePostflopFilter() {
        return positionAndZonePostflopFilter;
    }

    /**
     * True when a statistic of the section shows results (bb/100, net...), which need the sums of
     * the hands.
     */
    public boolean hasPerformanceInfo() {
        // Stops at the first bb/100 or INFOS statistic; an empty section gives false.
        for (StatisticConfiguration stat : getAllStatisticConfigurations())
            if (stat.getStatistic().isBb100() || stat.getStatistic().getStatisticType() == StatisticType.INFOS)
                return true;
        return false;
    }
}
