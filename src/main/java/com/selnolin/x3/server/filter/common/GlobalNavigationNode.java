/*
 * Holds one navigation position: tab, module, sub-module, a FilterNode, sort name and direction,
 * group-by, options and a money value. Setters for tab, module, sub-module and filter node return
 * the node so they can be chained; the others return nothing. The copy constructor gives the copy
 * a new FilterNode built from the original's instead of sharing the same object. Equality combines
 * the slash-joined key from toString, the filter node ids and the filter entries other than the
 * start date.
 */
package com.selnolin.x3.server.filter.common;

import com.selnolin.x3.application.SelnolinApplication;

import java.util.Enumeration;

public class GlobalNavigationNode implements FilterVariables
  {
    public GlobalNavigationNode()
      {
        super();
      }

    /**
     * Copies the fields one by one; id, name and money are copied too, even though equals never
     * compares them.
     */
    public GlobalNavigationNode(GlobalNavigationNode originalNode)
      {
        setId(originalNode.getId());
        setName(originalNode.getName());
        setTab(originalNode.getTab());
        setModule(originalNode.getModule());
        setSubModule(originalNode.getSubModule());
        setFilterNode(new FilterNode(originalNode.getFilterNode()));
        setSortName(originalNode.getSortName());
        setSortDirection(originalNode.getSortDirection());
        setGroupBy(originalNode.getGroupBy());
        setOptions(originalNode.getOptions());
        setMoney(originalNode.getMoney());
      }

    public int getTab()
      {
        return tab;
      }

    public GlobalNavigationNode setTab(int tab)
      {
        this.tab = tab;
        return this;
      }

    public int getModule()
      {
        return module;
      }

    public GlobalNavigationNode setModule(int module)
      {
        this.module = module;
        return this;
      }

    public int getSubModule()
      {
        return subModule;
      }

    public GlobalNavigationNode setSubModule(int subModule)
      {
        this.subModule = subModule;
        return this;
      }

    public FilterNode getFilterNode()
      {
        return filterNode;
      }

    public GlobalNavigationNode setFilterNode(FilterNode filterNode)
      {
        this.filterNode = filterNode;
        return this;
      }

    /**
     * Always false for this class.
     */
    public boolean isBookmarked()
      {
        return false;
      }

    public int getId()
      {
        return id;
      }

    public void setId(int id)
      {
        this.id = id;
      }

    public String getName()
      {
        return this.name;
      }

    public void setName(String name)
      {
        this.name = name;
      }

    public String getSortName()
      {
        return sortName;
      }

    public void setSortName(String sort)
      {
        this.sortName = sort;
      }

    public String getSortDirection()
      {
        return direction;
      }

    public void setSortDirection(String direction)
      {
        this.direction = direction;
      }

    public int getGroupBy()
      {
        return this.groupBy;
      }

    public void setGroupBy(int groupBy)
      {
        this.groupBy = groupBy;
      }

    public String getOptions()
      {
        return this.options;
      }

    public void setOptions(String options)
      {
        this.options = options;
      }

    /**
     * Not stored in the node; each call reads the current global player id from the parameters
     * service.
     */
    public int getPlayerId()
      {
        return SelnolinApplication.getParametersService().getGlobalPlayerId();
      }

    /**
     * Defaults are id 0, a null name, -1 for tab, module, sub-module and group-by, and empty
     * strings for sort name, direction and options.
     */
    private int id = 0;
    private String name = null;
    private int tab = -1;
    private int module = -1;
    private int subModule = -1;
    private FilterNode filterNode = new FilterNode();
    private String sortName = "";
    private String direction = "";
    private int groupBy = -1;
    private String options = "";

    public boolean equals(Object obj)
      {
        if (obj == null || (!(obj instanceof GlobalNavigationNode)))
          return false;
        GlobalNavigationNode node = (GlobalNavigationNode) obj;
        // The string key covers every field printed by toString, and the two filter nodes must
        // also have the same id before any filter entry is examined.
        boolean check = toString().equals(node.toString()) && getFilterNode().getId() == node.getFilterNode().getId();
        if (check)
          for (Enumeration e = getFilterNode().getFilters().keys(); e.hasMoreElements();)
            {
              Object key = e.nextElement();
              if (key.equals("start_date"))
                {
                  // the start date filter is ignored in the comparison
                }
              else if (!node.getFilterNode().getFilters().containsKey(key))
                return false;
              else if (!(!key.equals("start_date") && getFilterNode().getFilters().get(key).equals(node.getFilterNode().getFilters().get(key))))
                return false;
            }
        return check;
      }

    public String toString()
      {
        // Example: tab 2, module 5, sub-module -1, sort "date", direction "desc", group-by -1 and
        // empty options give "2/5/-1/date/desc/-1/".
        return "" + getTab() + "/" + getModule() + "/" + getSubModule() + "/" + getSortName() + "/" + getSortDirection() + "/" + getGroupBy() + "/" + getOptions();
      }

    /**
     * Starts at 0 and appears in neither toString nor equals.
     */
    private int money;

    public int getMoney()
      {
        return money;
      }

    public void setMoney(int money)
      {
        this.money = money;
      }

  }
