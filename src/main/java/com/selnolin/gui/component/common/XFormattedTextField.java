/*
 * Adds prompt text, float reading, comparable value setting and caret listening to the component
 * contract.
 */
package com.selnolin.gui.component.common;

import javax.swing.event.CaretListener;

public interface XFormattedTextField extends XComponent{

	void setPromptText(String promptText);

	float getFloatValue();

	void setValue(Comparable comp);

	void addCaretListener(CaretListener caretListener);

}
