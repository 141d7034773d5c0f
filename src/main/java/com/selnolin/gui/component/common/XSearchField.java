/*
 * Declares the operations of a search text field: prompt text, a search button and popup menu, a
 * search action with mode and delay, plus text, document, caret and key access. The text-field
 * style methods let callers use it like a Swing text component.
 */
package com.selnolin.gui.component.common;

import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

public interface XSearchField extends XComponent {

	public void setPromptText(String loc);

	public void setShowSearchButton(boolean b);

	public void setSearchPopupButtonEnabled(boolean b);

	public void setSearchAction(Action action);

	public void setSearchMode(String ins);

	public void setSearchDelay(int delay);

	public void setSearchPopupMenu(JPopupMenu searchPopupMenu);

	public JPopupMenu getSearchPopupMenu();

	public String getText();

	public void setText(String text);

	public void addCaretListener(CaretListener caretListener);

	public Document getDocument();

	public void addKeyListener(KeyListener keyListener);

}
