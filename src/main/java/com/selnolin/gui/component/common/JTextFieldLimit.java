/*
 * Document for text fields that accepts an insert only when the whole string fits within the
 * length limit; an insert that would overflow is dropped entirely rather than cut.
 */
package com.selnolin.gui.component.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that refuses the inserts that would make it longer than a limit.
 */
public class JTextFieldLimit extends PlainDocument {

   private final int limit;

   public JTextFieldLimit(int limit) {
      super();
      this.limit = limit;
   }

   public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
      if (str == null) {
         return;
      }
      // Example: with limit 5 and length 3, inserting "ab" makes 5 and is kept, while inserting
      // "abc" would make 6 and adds nothing.
      if ((getLength() + str.length()) <= limit) {
         super.insertString(offset, str, attr);
      }
   }
}
