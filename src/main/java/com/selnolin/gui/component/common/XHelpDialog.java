/*
 * Dialog that only forwards its owner to XDialog, then applies an optional title and modality
 * after the super call. A static field can hold one current dialog Window for the whole
 * application. That field is shared by every instance and is changed only through
 * setCurrentDialog, never by the constructors or setVisible.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class XHelpDialog extends XDialog implements GlobalVariables {
	/**
	 * Holds null until setCurrentDialog is called.
	 */
	private static Window currentDialog = null;

	public XHelpDialog(Frame owner) {
		super(owner);
	}

	public XHelpDialog(Dialog owner) {
		super(owner);
	}

	public XHelpDialog(Window owner) {
		super(owner);
	}

	public XHelpDialog(Window owner, String title) {
		super(owner);
		super.setTitle(title);
	}

	public XHelpDialog(Window owner, boolean modal) {
		super(owner);
		super.setModal(modal);
	}

	public XHelpDialog(Window owner, String title, boolean modal) {
		super(owner);
		super.setTitle(title);
		super.setModal(modal);

	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	public static Window getCurrentDialog() {
		return currentDialog;
	}

	public static void setCurrentDialog(Window currentDialog) {
		XHelpDialog.currentDialog = currentDialog;
	}
}
