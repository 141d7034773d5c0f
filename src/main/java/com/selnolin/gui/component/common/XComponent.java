/*
 * Declares the component operations a wrapper must offer, so callers can style, size, show and
 * focus it without a concrete Swing class. Most methods have the same signatures as JComponent or
 * AbstractButton methods, so a Swing subclass can satisfy them by inheritance, and getComponent
 * hands back a JComponent.
 */
package com.selnolin.gui.component.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.border.Border;

public interface XComponent {

   JComponent getComponent();

   void putXClientProperty(Object keyObject, Object valueObject);

   void setToolTipText(String tooltipText);

   Rectangle getBounds();

   void setForeground(Color color);

   void setBackground(Color color);

   void setPreferredSize(Dimension dimension);

   Font getFont();

   void setFont(Font font);

   void setEnabled(boolean enabled);

   boolean isEnabled();

   void setFocusPainted(boolean b);

   int getWidth();

   Dimension getPreferredSize();

   Dimension getSize();

   void setVisible(boolean visible);

   boolean isVisible();

   void repaint();

   void setFocusable(boolean b);

   void setBorder(Border border);

   void requestFocus();

   boolean requestFocusInWindow();

   void setFocusCycleRoot(boolean focusCycleRoot);

   void addPropertyChangeListener(PropertyChangeListener l);

   void setOpaque(boolean opaque);

}
