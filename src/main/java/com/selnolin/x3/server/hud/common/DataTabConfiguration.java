/*
 * Models one tab of a HUD data configuration as an ordered list of table contents, blocs and
 * statistics, in display order. Statistics take their data type from the parent DataConfiguration
 * when they are collected. Deleting a bloc also removes the statistics that directly follow it,
 * and the sort ids of the remaining elements are renumbered from zero.
 */
package com.selnolin.x3.server.hud.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.statistic.common.StatisticConfiguration;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.util.ArrayList;

public class DataTabConfiguration implements GlobalVariables {

    /**
     * Parent link, ignored by Jackson so that the tab serializes without its parent.
     */
    @JsonIgnore
    private DataConfiguration dataConfiguration;
    private int tabIndex = -1;
    private String name;
    private TotalList<TableContent> tabElements = new TotalList<>();

    public DataTabConfiguration(DataConfiguration dataConfiguration, String name, int tabIndex){
        this.dataConfiguration = dataConfiguration;
        setName(name);
        setTabIndex(tabIndex);
    }

    public String getDataType(){
        return getDataConfiguration().getDataType();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TotalList<TableContent> getTabElements() {
        return tabElements;
    }

    public void setTabElements(TotalList<TableContent> tabElements) {
        this.tabElements = tabElements;
    }

    public @JsonIgnore TableContent getTabElement(int index) {
        return getTabElements().get(index);
    }

    /**
     * An index at or past the end appends rather than inserts; for example, index 5 on a 3-element
     * list places the element at position 3.
     */
    public void addTabElement(TableContent tabElement, int index) {
        if(index < getTabElements().size()){
            getTabElements().add(index, tabElement);
        }else{
            getTabElements().add(tabElement);
        }
    }

    public void deleteLastTabElement(){
        if(getTabElements().size()>0){
            getTabElements().remove(getTabElements().size()-1);
        }
    }

    public void addTabElement(TableContent statisticsConfiguration) {
        getTabElements().add(statisticsConfiguration);
    }

    public DataConfiguration getDataConfiguration() {
        return dataConfiguration;
    }

    public void setDataConfiguration(DataConfiguration dataConfiguration) {
        this.dataConfiguration = dataConfiguration;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Returns the list's own statistic instances, not copies, after overwriting each one's data
     * type with the parent's; blocs and other contents are skipped.
     */
    public @JsonIgnore ArrayList<StatisticConfiguration> getAllStatisticConfigurations(){
        ArrayList<StatisticConfiguration> all = new ArrayList<>();
        for (TableContent content : getTabElements()) {
            if(content instanceof StatisticConfiguration){
                StatisticConfiguration stat = (StatisticConfiguration) content;
                stat.setDataType(getDataConfiguration().getDataType());
                all.add(stat);
            }
        }
        return all;
    }

    /**
     * Removes the element at sortId; a bloc is removed together with the statistics following it.
     */
    public void deleteElement(int sortId) {
        TotalList<TableContent> contents = getTabElements();
        SelnolinUtils.error("deleting " + sortId + " on " + contents.size());
        boolean isBloc = contents.get(sortId) instanceof DataBlocConfiguration;
        boolean firstRemoved=false;
        // The element at sortId is always removed once. If it was a bloc, removal repeats at the
        // same index while a statistic has slid into that slot, and the sort ids are renumbered
        // after each removal. Example: [bloc, stat, stat, bloc] with sortId 0 removes three
        // entries, leaving the second bloc with sort id 0.
        while(!firstRemoved || ( isBloc && contents.size() > sortId && contents.get(sortId) instanceof StatisticConfiguration)){
            firstRemoved=true;
            contents.remove(sortId);
            int index=0;
            for (TableContent tc : contents) {
                tc.setSortId(index);
                index++;
            }
        }
        setTabElements(contents);
    }


}
