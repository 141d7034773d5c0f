/*
 * Extends the component contract with date selection: setting a date as milliseconds or a Date,
 * reading or clearing it, formatting, editability, listeners, and access to the month view, popup
 * and text editor components.
 */
package com.selnolin.gui.component.common;

import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;

public interface XDateComboBox extends XComponent{

   void setDate(long time);

   void setDate(Date timeStamp);

   Date getDate();

   void clearSelection();

   void clearFlaggedDates();

   void setDateListener(ActionListener listener);

   public JComponent getMonthView();
   
   public JComponent getPopup();

   void setDateFormat(DateFormat dateFormat);

   void setEditable(boolean b);
   
   public void addActionListener(ActionListener listener);

   void setItem(Object selectedItem);

   public JTextField getEditorComponent();
   
}
