/*
 * Computes preferred and minimum sizes by replaying the wrapping against the available width.
 * Components join a row until the next one would overflow it, then a new row starts. The size is
 * the widest row by the summed row heights, plus the gaps and insets. Actual placement is left to
 * FlowLayout; only the reported sizes change.
 */
package com.selnolin.gui.component.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A FlowLayout whose preferred size counts the rows the components wrap to, so that a container
 * in a scroll pane or a BorderLayout grows in height instead of hiding the components.
 */
public class WrapLayout extends FlowLayout {

   public WrapLayout() {
      super();
   }

   public WrapLayout(int align) {
      super(align);
   }

   public WrapLayout(int align, int hgap, int vgap) {
      super(align, hgap, vgap);
   }

   public Dimension preferredLayoutSize(Container target) {
      return layoutSize(target, true);
   }

   public Dimension minimumLayoutSize(Container target) {
      final Dimension minimum = layoutSize(target, false);
      minimum.width -= (getHgap() + 1);
      return minimum;
   }

   private Dimension layoutSize(Container target, boolean preferred) {
      // Holding the tree lock keeps the component list from changing while it is measured.
      synchronized (target.getTreeLock()) {
         // the width the rows may use: the container's, else its parents', else unbounded
         Container container = target;
         while (container.getSize().width == 0 && container.getParent() != null) {
            container = container.getParent();
         }
         int targetWidth = container.getSize().width;
         if (targetWidth == 0) {
            // With no sized ancestor, every component fits on one row.
            targetWidth = Integer.MAX_VALUE;
         }
         final int hgap = getHgap();
         final int vgap = getVgap();
         final Insets insets = target.getInsets();
         // Example: width 300, no insets and hgap 5 give maxWidth 290. Three components 100 wide
         // make rows of 205 and 100, since 205 + 100 = 305 exceeds 290; the gap is added only
         // after the overflow check.
         final int maxWidth = targetWidth - (insets.left + insets.right + hgap * 2);

         final Dimension dim = new Dimension(0, 0);
         int rowWidth = 0;
         int rowHeight = 0;
         for (int i = 0; i < target.getComponentCount(); i++) {
            final Component m = target.getComponent(i);
            if (m.isVisible()) {
               final Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
               if (rowWidth + d.width > maxWidth) {
                  addRow(dim, rowWidth, rowHeight);
                  rowWidth = 0;
                  rowHeight = 0;
               }
               if (rowWidth != 0) {
                  rowWidth += hgap;
               }
               rowWidth += d.width;
               rowHeight = Math.max(rowHeight, d.height);
            }
         }
         // The last row is never closed inside the loop, so it is added here; with no visible
         // component, dim stays 0 by 0 before the insets and gaps.
         addRow(dim, rowWidth, rowHeight);

         dim.width += insets.left + insets.right + hgap * 2;
         dim.height += insets.top + insets.bottom + vgap * 2;

         // inside a scroll pane the width must shrink with the viewport
         final Container scrollPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, target);
         if (scrollPane != null && target.isValid()) {
            dim.width -= (hgap + 1);
         }
         return dim;
      }
   }

   private void addRow(Dimension dim, int rowWidth, int rowHeight) {
      dim.width = Math.max(dim.width, rowWidth);
      // vgap goes between rows only, so the first row adds none.
      if (dim.height > 0) {
         dim.height += getVgap();
      }
      dim.height += rowHeight;
   }
}
