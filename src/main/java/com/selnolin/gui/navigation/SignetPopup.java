/*
 * Provides the form for adding, renaming or deleting a bookmark that points at a global navigation
 * node. reload must run before the buttons are used: it stores the node, shows its menu icon and
 * looks the node up in the stored signet list to choose modify mode (title prefilled, Delete
 * shown) or add mode. apply and delete then act through MainPanel, using the node, the modify flag
 * and the list index kept from reload, and finally hide the parent container.
 */
package com.selnolin.gui.navigation;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JTextFieldLimit;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.VerticalLayout;

public class SignetPopup extends JPanel {
	
	private final JLabel titlePanel = new JLabel(I18NManager.getMessage("signets.signet"));
	private final JTextField title = new JTextField();
	private final JLabel iconLabel = new JLabel();
	private final JHandButton deleteButton = new JHandButton(I18NManager.getMessage("general.buttons.delete"));
	private final JHandButton applyButton = new JHandButton(I18NManager.getMessage("general.buttons.ok"));

	public SignetPopup() {
		super(new VerticalLayout(0));
		setBorder(new EmptyBorder(10, 10, 0, 10));
		add(titlePanel);
		// name panel
		final JPanel namePanel = new JPanel(new BorderLayout(10, 0));
		namePanel.add(new JLabel(I18NManager.getMessage("signets.name") + " : "), BorderLayout.WEST);
		title.setSelectedTextColor(Color.WHITE);
		// The document is replaced before the listener below is attached, because a listener added
		// to the old document would no longer see edits.
		title.setDocument(new JTextFieldLimit(255));
		title.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				// OK
				if (event.getKeyCode() == KeyEvent.VK_ENTER && applyButton.isEnabled())
					apply();
			}
		});
		title.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent event) {
				try {
					// OK is enabled only when the name has a non-blank character, so a name of two
					// spaces trims to length 0 and disables it; a read failure also disables the
					// button and is logged.
					applyButton.setEnabled(title.getDocument().getText(0, title.getDocument().getLength()).trim().length() > 0);
				} 
				catch (Exception e) {
					applyButton.setEnabled(false);
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
			@Override
			public void insertUpdate(DocumentEvent event) {
				try {
					applyButton.setEnabled(title.getDocument().getText(0, title.getDocument().getLength()).trim().length() > 0);
				} 
				catch (Exception e) {
					applyButton.setEnabled(false);
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
			@Override
			public void changedUpdate(DocumentEvent event) {
				try {
					applyButton.setEnabled(title.getDocument().getText(0, title.getDocument().getLength()).trim().length() > 0);
				} 
				catch (Exception e) {
					applyButton.setEnabled(false);
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
		});
		namePanel.add(title, BorderLayout.CENTER);
		add(namePanel);
		// icon panel
		final JPanel iconPanel = new JPanel(new BorderLayout(10, 0));
		iconPanel.add(new JLabel(I18NManager.getMessage("signets.icon") + " : "), BorderLayout.WEST);
		final JPanel iconDetailsPanel = new JPanel(new BorderLayout(0, 0));
		iconPanel.add(iconDetailsPanel, BorderLayout.CENTER);
		iconDetailsPanel.add(iconLabel, BorderLayout.WEST);
		final JHandButton iconButton = new JHandButton(I18NManager.getMessage("general.buttons.change") + "...");
		iconButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
			}
		});
		iconDetailsPanel.add(GuiUtils.createLeftAlignedPanel(iconButton), BorderLayout.CENTER);
		// toolbar
		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Uses the node stored by the last reload, not one passed in anew.
				delete(globalNode);
			}
		});
		toolbar.add(deleteButton);
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				apply();
			}
		});
		toolbar.add(applyButton);
		toolbar.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		add(toolbar);
		setPreferredSize(new Dimension(525, 100));
	}
	
	/**
	 * State shared by reload, apply and delete: the mode, the signet's position in the stored list
	 * (-1 in add mode) and the node being edited.
	 */
	boolean modify = false;
	int tabIndex = -1;
	GlobalNavigationNode globalNode;
	
	public void reload(GlobalNavigationNode globalNode) {
		this.globalNode = globalNode;
		// get icon
		final JMenuItem item = MainPanel.getMainPanel().getNodeItem(globalNode);
		iconLabel.setIcon(item.getIcon());
		title.setText("");
		// look if exists
		final List<GlobalNavigationNode> allSignets = SelnolinApplication.getFiltersService().getSignets();
		// modify
		if (allSignets.size() > 0) {
			SelnolinUtils.error("NB SIGNETS=" + allSignets.size());
			// List.indexOf matches through the node's equals; on a match the stored id is copied
			// onto the node so it carries the existing signet's id.
			tabIndex = allSignets.indexOf(globalNode);
			SelnolinUtils.error("TAB INDEX=" + tabIndex);
			if (tabIndex != -1) {
				globalNode.setId(allSignets.get(tabIndex).getId());
				modify = true;
				titlePanel.setText(I18NManager.getMessage("signets.modify"));
				title.setText(allSignets.get(tabIndex).getName());
			}
			// create
			else {
				modify = false;
				titlePanel.setText(I18NManager.getMessage("signets.add"));
			}
		}
		// create
		else {
			modify = false;
			// With an empty list tabIndex is reset here explicitly; in the other add branch
			// indexOf has already set it to -1.
			tabIndex = -1;
			titlePanel.setText(I18NManager.getMessage("signets.add"));
		}
		deleteButton.setVisible(modify);
		// Selecting and focusing the title runs on a separate thread after a 100 ms pause rather
		// than inside reload itself; an interrupted sleep is ignored and the focus request still
		// runs.
		final Thread request = new Thread("signetPopup") {
			@Override
			public void run() {
				try {
					sleep(100);
				}
				catch (Exception e) {
				}
				title.selectAll();
				title.requestFocus();
			}
		};
		request.start();
	}
	
	private void delete(GlobalNavigationNode globalNode) {
		MainPanel.getMainPanel().deleteGlobalBookmark(globalNode);
		// Hides the container that holds this panel rather than the panel itself.
		getParent().setVisible(false);
	}
	
	private void apply() {
		// A blank name does nothing, matching the rule that enables the OK button.
		if (!title.getText().trim().isEmpty()) {
			// the stored row is found by the name it has before the rename
			final String storedName = modify ? SelnolinApplication.getFiltersService().getSignets().get(tabIndex).getName() : null;
			globalNode.setName(title.getText().trim());
			final JMenuItem item = MainPanel.getMainPanel().getNodeItem(globalNode);
			// Modify mode updates the bookmark at tabIndex from reload, while add mode inserts a
			// new one with the trimmed name; either way the signet list is reloaded afterwards.
			if (modify) 
				MainPanel.getMainPanel().updateBookmark(tabIndex, storedName, item.getIcon(), globalNode);
			else 
				MainPanel.getMainPanel().insertBookmark(title.getText().trim(), item.getIcon(), globalNode); 
			MainPanel.getMainPanel().reloadSignetsList();
			getParent().setVisible(false);
		}
	}
	
}
