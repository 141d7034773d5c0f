/*
 * Declares a single accessor for the icon an implementing object shows.
 */
package com.selnolin.gui.component.common;

import javax.swing.Icon;

public interface TextAndIconObject {

   public Icon getIcon();

}
