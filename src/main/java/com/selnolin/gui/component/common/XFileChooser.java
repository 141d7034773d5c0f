/*
 * JFileChooser subclass whose two constructors pass their arguments straight to JFileChooser and
 * add no behaviour.
 */
package com.selnolin.gui.component.common;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The file chooser of the application.
 */
public class XFileChooser extends JFileChooser {

   public XFileChooser() {
      super();
   }

   public XFileChooser(File currentDirectory) {
      super(currentDirectory);
   }
}
