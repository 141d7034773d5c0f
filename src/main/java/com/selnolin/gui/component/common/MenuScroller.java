/*
 * Turns a JMenu's popup into a window of scrollCount items between topFixed items above and
 * bottomFixed items below, with an up and a down arrow item around the window. When the popup is
 * about to show, its components are copied into items and refresh() rebuilds the popup from that
 * copy. When the popup hides or is cancelled, restore() puts the copy back and sets items to null.
 * Wheel movement and hovering on an arrow move firstIndex through scroll(), which calls refresh().
 */
package com.selnolin.gui.component.common;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Shows a long menu a few items at a time, with an arrow item above and below that scroll it
 * while the mouse stays over them, and with the mouse wheel.
 */
public class MenuScroller {

   private final JPopupMenu popup;
   private final int scrollCount;
   private final int topFixed;
   private final int bottomFixed;
   private final JMenuItem upItem = new JMenuItem("\u25B2");
   private final JMenuItem downItem = new JMenuItem("\u25BC");
   private Component[] items;
   /**
    * Kept between openings; each opening raises it to at least topFixed.
    */
   private int firstIndex = 0;

   /**
    * Makes the menu scroll.
    * @param menu the menu
    * @param scrollCount the number of items shown at a time
    * @param interval the time in milliseconds between two steps while the mouse is on an arrow
    * @param topFixed the number of items always shown at the top
    * @param bottomFixed the number of items always shown at the bottom
    * @return the scroller
    */
   public static MenuScroller setScrollerFor(JMenu menu, int scrollCount, int interval, int topFixed, int bottomFixed) {
      return new MenuScroller(menu.getPopupMenu(), scrollCount, interval, topFixed, bottomFixed);
   }

   private MenuScroller(JPopupMenu popup, int scrollCount, int interval, int topFixed, int bottomFixed) {
      this.popup = popup;
      this.scrollCount = Math.max(1, scrollCount);
      this.topFixed = topFixed;
      this.bottomFixed = bottomFixed;
      upItem.setHorizontalAlignment(SwingConstants.CENTER);
      downItem.setHorizontalAlignment(SwingConstants.CENTER);
      initArrow(upItem, -1, interval);
      initArrow(downItem, 1, interval);
      popup.addPopupMenuListener(new PopupMenuListener() {
         public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // Runs first so that getComponents() returns the menu's own items, not the arrows and
            // partial window that refresh() leaves behind.
            restore();
            items = MenuScroller.this.popup.getComponents();
            firstIndex = Math.max(firstIndex, MenuScroller.this.topFixed);
            refresh();
         }

         public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            restore();
         }

         public void popupMenuCanceled(PopupMenuEvent e) {
            restore();
         }
      });
      // A positive wheel rotation scrolls down and a negative one scrolls up, by that many items.
      popup.addMouseWheelListener((MouseWheelEvent e) -> scroll(e.getWheelRotation()));
   }

   private void initArrow(JMenuItem arrow, final int step, int interval) {
      // Scrolls one step every interval milliseconds while the mouse stays on the arrow.
      final Timer timer = new Timer(interval, e -> scroll(step));
      arrow.addMouseListener(new MouseAdapter() {
         public void mouseEntered(MouseEvent e) {
            timer.start();
         }

         public void mouseExited(MouseEvent e) {
            timer.stop();
         }
      });
   }

   private void scroll(int step) {
      if (items == null) {
         return;
      }
      // Example: 20 items, 1 top, 1 bottom and scrollCount 5 give last 14, so firstIndex stays
      // within 1 to 14; at 14 the window shows items 14 to 18.
      final int last = items.length - bottomFixed - scrollCount;
      final int index = Math.max(topFixed, Math.min(last, firstIndex + step));
      if (index != firstIndex) {
         firstIndex = index;
         refresh();
      }
   }

   /** puts the menu's own items back */
   private void restore() {
      if (items != null) {
         popup.removeAll();
         for (Component item : items) {
            popup.add(item);
         }
         items = null;
      }
   }

   private void refresh() {
      // When there are no more scrollable items than scrollCount, the popup keeps the menu's own
      // layout and no arrows are added.
      if (items == null || items.length - topFixed - bottomFixed <= scrollCount) {
         return;
      }
      final int last = items.length - bottomFixed - scrollCount;
      // Clamps a firstIndex kept from an opening when the menu had more items.
      firstIndex = Math.min(firstIndex, last);
      popup.removeAll();
      for (int i = 0; i < topFixed; i++) {
         popup.add(items[i]);
      }
      // In the example above, up is disabled at 1 and down at 14.
      upItem.setEnabled(firstIndex > topFixed);
      popup.add(upItem);
      for (int i = firstIndex; i < firstIndex + scrollCount; i++) {
         popup.add(items[i]);
      }
      downItem.setEnabled(firstIndex < last);
      popup.add(downItem);
      for (int i = items.length - bottomFixed; i < items.length; i++) {
         popup.add(items[i]);
      }
      popup.pack();
      popup.revalidate();
      popup.repaint();
   }
}
