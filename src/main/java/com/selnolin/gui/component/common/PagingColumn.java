package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;

/**
 * PagingColumn simulates a JTableColumn. It contains all infos concerning the attributes
 * of a column on a JTable.
 */
public class PagingColumn implements GlobalVariables{

   /** Name of the column */
   private String name = "";
   /** Name which will be used to sort according to this column */
   private String sortName = "";
   /** If this column is sorted or not. Not sorted by default */
   private boolean sorted = false;
   /** If a user can click on the header of this column and operate a sort */
   private boolean sortable = false;
   /** If this column can be resized by the user */
   private boolean resizable = true;
   /** If this column is visible at the start of the JTable */
   private boolean visible = true;
   
   /**
    * The three compaction settings below are only stored and returned by this class; nothing here
    * reads them.
    */
   private boolean compactable = false;
   private boolean hideWhenCompacted = false;
   private int notCompactedWidth = 0;
   
   /**
    * Direction for sorting (ASC = ascending, DESC = descending).
    * ASC by default.
    */
   private String sortDirection = "ASC";      
    /**
     * Column width when this column will be loaded for the first time in a table.
     */
    private int width = 0;
   
    /**
     * If this property is at true, you cannot change the width of the column.
     */
    private boolean fixed = false;
    
    /**
     * No constructor sets the index, so it stays 0 until setIndex is called.
     */
    private int index;
   
    /**
     * Defaults to 5. The setter returns this, so it can be chained with the other fluent setters.
     */
    private int iconLeftBorderWidth = 5; 
   
   
    /**
     * PagingColumn constructor.
     * @param name
     * @param sortName
     * @param sortable
     * @param resizable
     * @param visible
     * @param width
     */
   public PagingColumn(String name, String sortName, boolean sortable, 
                                                     boolean resizable, 
                                                     boolean visible, 
                                                     int width){
      
      this.name = name;
      this.sortName = sortName;
      this.sortable = sortable;
      this.resizable = resizable;
      this.visible = visible;
      this.width  = width;
   }
   
   
   /**
    * PagingColumn constructor.
    * @param name
    * @param sortName
    * @param sortable
    * @param resizable
    * @param visible
    */
   public PagingColumn(String name, String sortName, boolean sortable, 
         boolean resizable, 
         boolean visible){
      // Without a width, the initial width is 0.
      this(name, sortName, sortable, resizable, visible, 0);
   }
   
  
   
   /**
    * Constructor with certainly the less attribute.
    * @param name
    * @param sortName
    */ 
   public PagingColumn(String name, String sortName, boolean sortable, 
         boolean resizable, 
         int width){
      // Columns built without a visible flag start visible.
      this(name, sortName, sortable, resizable, true, width);
   }   
   
   
   
   /**
    * Constructor with certainly the less attribute.
    * @param name
    * @param sortName
    */ 
   public PagingColumn(String name, String sortName, boolean sortable, 
         int width){
      // Columns built without a resizable flag are resizable.
      this(name, sortName, sortable, true, width);
   }   
   
   
   
   /**
    * Constructor with certainly the less attribute.
    * @param name
    * @param sortName
    */ 
   public PagingColumn(String name, String sortName, boolean sortable, 
         boolean resizable){
      this(name, sortName, sortable, resizable, 0);
   } 
   
   /**
    * Constructor with certainly the less attribute.
    * @param name
    * @param sortName
    */ 
   public PagingColumn(String name, String sortName, boolean sortable){
      this(name, sortName, sortable, true, 0);
   }
   
   
   
   /**
    * Constructor with certainly the less attribute.
    * @param name
    * @param sortName
    */
   public PagingColumn(String name, String sortName){
      // The two-argument form makes the column sortable, although the field itself defaults to
      // false.
      this(name, sortName, true, true, 0);
   }
   
   
   
   /**
    * @return the name
    */
   public String getName(){
      return name;
   }
   
   
   
   /**
    * @param name the name to set
    */
   public void setName(String name){
      this.name = name;
   }
   
   
   
   /**
    * @return the sortName
    */
   public String getSortName(){
      return sortName;
   }
   
   
   
   /**
    * @param sortName the sortName to set
    */
   public void setSortName(String sortName){
      this.sortName = sortName;
   }
   
   
   
   /**
    * @return the sorted
    */
   public boolean isSorted(){
      return sorted;
   }
   
   
   
   /**
    * @param sorted the sorted to set
    */
   public void setSorted(boolean sorted){
      this.sorted = sorted;
   }
   
   
   
   /**
    * @return the sortable
    */
   public boolean isSortable(){
      return sortable;
   }
   
   
   
   /**
    * @param sortable the sortable to set
    */
   public void setSortable(boolean sortable){
      this.sortable = sortable;
   }
   
   

   
   /**
    * Gets the direction of sort
    */
   public String getSortDirection(){
      return sortDirection;
   }
   
   
   
   /**
    * Sets the direction of sort
    */
   public void setSortDirection(String direction){
      this.sortDirection = direction;
   }
   
   
   
   /**
    * Gets a boolean indicating if the PagingListPanel can adjust the width of this PagingColumn
    * @return
    */
   public boolean isFixed() {
      return fixed;
   }
   
   
   
   
   /**
    * Sets a boolean indicating if the PagingListPanel can adjust the width of this PagingColumn
    * @param fixed
    */
   public void setFixed(boolean fixed) {
      this.fixed = fixed;
   }
   
   
   
   /**
    * @see java.lang.Object#toString()
    */
   public String toString(){

      // This is the displayed text: the I18N message for the name, wrapped by the two constants
      // below. equals compares this text, so changing the constants or the translation changes
      // which columns are equal.
      return infoIconHtmlStart+I18NManager.getMessage(getName())+htmlStart;
   }
   



   /**
    * Two PagingColumns are equal if they have the same name
    * or the same displayed text
    */
   public boolean equals(Object obj){
      
      if(obj==null)return false;
      if(obj instanceof PagingColumn){
         final PagingColumn pObj = (PagingColumn)obj;
         // A match on either the raw name or the translated text is enough. Two differently named
         // columns whose names translate to the same text are therefore equal.
         if(pObj.getName().equals(this.getName()) 
               || pObj.toString().equals(this.toString())){
            
            return true;
         }
      }
      
      return false;
   }


   /**
    * @return the initialWidth
    */
   public int getInitialWidth(){
      return width;
   }


   /**
    * @param initialWidth the initialWidth to set
    */
   public void setInitialWidth(int initialWidth){
      // This is the same field the constructors fill as width.
      this.width = initialWidth;
   }


   /**
    * @return the resizable
    */
   public boolean isResizable(){
      return resizable;
   }


   /**
    * @param resizable the resizable to set
    */
   public void setResizable(boolean resizable){
      this.resizable = resizable;
   }


   public boolean isVisible() {
      return visible;
   }


   public void setVisible(boolean visible) {
      this.visible = visible;
   }
   

   public int getIndex() {
      return index;
   }
   

   public void setIndex(int index) {
      this.index = index;
   }
   
   

   /**
    * Gets the width of the left border of the Icon placed on the column header
    * @return
    */
   public int getIconLeftBorderWidth() {
      return iconLeftBorderWidth;
   }

   
   
   /**
    * Sets the width of the left border of the Icon placed on the column header
    * @param iconLeftBorderWidth
    */
   public PagingColumn setIconLeftBorderWidth(int iconLeftBorderWidth) {
      this.iconLeftBorderWidth = iconLeftBorderWidth;
      return this;
   }

   
   public boolean isCompactable() {
      return compactable;
   }
   
   
   public PagingColumn setCompactable(boolean compactable) {
      this.compactable = compactable;
      return this;
   }
   
   
   public boolean isHideWhenCompacted() {
      return hideWhenCompacted;
   }
   
   
   public PagingColumn setHideWhenCompacted(boolean hideWhenCompacted) {
      this.hideWhenCompacted = hideWhenCompacted;
      return this;
   }
   
   
   public int getNotCompactedWidth() {
      return notCompactedWidth;
   }
   
   
   /**
    * The argument is stored as the not-compacted width, whatever its parameter name says.
    */
   public PagingColumn setNotCompactedWidth(int compactedWidth) {
      this.notCompactedWidth = compactedWidth;
      return this;
   }
   
   
   
   
   /**
    * toString places the translated name between infoIconHtmlStart and htmlStart.
    */
   public static final String infoIconHtmlStart = "";
   public static final String htmlStart = "";
   public static final String infoIconHtmlEnd = " ?";
   public static final String htmlEnd = "";
}
