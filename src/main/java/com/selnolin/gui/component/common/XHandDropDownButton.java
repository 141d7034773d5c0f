/*
 * Declares the operations of a button with an attached popup menu. It covers menu access, action
 * listeners and programmatic clicks, plus cursor, text, icon and alignment settings.
 * onStateChanged, onEnabledChanged and setAlignment return an XHandDropDownButton, so calls to
 * them can be chained.
 */
package com.selnolin.gui.component.common;

import java.awt.Cursor;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

public interface XHandDropDownButton extends XComponent {

	public JPopupMenu getPopupMenu();

	public void addSeparator();

	public void addActionListener(ActionListener actionListener);

	public void doClick();

	public void setCursor(Cursor cursor);

	public void setText(String text);

	public void setIcon(Icon icon);

	public void setHorizontalTextPosition(int left);

	public void setVerticalTextPosition(int center);

	public void setHorizontalAlignment(int center);

	public void setContentAreaFilled(boolean b);

	public void setIconTextGap(int i);

	/**
	 * The Action passed here is meant to run when the button's state changes; onEnabledChanged
	 * below does the same for changes to the enabled flag.
	 */
	public XHandDropDownButton onStateChanged(final Action action);

	public XHandDropDownButton onEnabledChanged(final Action action);

	public ActionListener[] getActionListeners();

	public Icon getIcon();

	public String getText();

	public XHandDropDownButton setAlignment(int centerLeft);
}
