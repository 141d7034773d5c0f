/*
 * Stand-in for JYSearchField of the Synthetica add-ons (commercial, not served by any registry),
 * written on plain Swing: a text field with a prompt text that runs its search action, either
 * after a pause in typing (SearchMode.AUTO) or on Enter (SearchMode.ENTER), and that can open a
 * search popup menu below itself. Only the members the program calls.
 */
package de.javasoft.searchfield;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JYSearchField extends JTextField {

	public enum SearchMode {
		/** the search runs by itself once typing has paused for the search delay */
		AUTO,
		/** the search runs when Enter is pressed */
		ENTER
	}

	private Action searchAction;
	private SearchMode searchMode = SearchMode.ENTER;
	private JPopupMenu searchPopupMenu;
	private boolean showSearchButton = true;
	private boolean searchPopupButtonEnabled;
	private String promptText;
	private final Timer searchTimer = new Timer(300, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			fireSearch();
		}
	});

	public JYSearchField() {
		this(null, 0, null);
	}

	public JYSearchField(String text) {
		this(text, 0, null);
	}

	public JYSearchField(int columns) {
		this(null, columns, null);
	}

	public JYSearchField(String text, int columns) {
		this(text, columns, null);
	}

	public JYSearchField(String text, int columns, Action action) {
		super(text, columns);
		searchAction = action;
		searchTimer.setRepeats(false);
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				textChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				textChanged();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// the popup button is the leading part of the field
				if (searchPopupButtonEnabled && searchPopupMenu != null && e.getX() < getInsets().left + 12
						&& searchPopupMenu.getComponentCount() > 0) {
					searchPopupMenu.show(JYSearchField.this, 0, getHeight());
				}
			}
		});
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchTimer.stop();
				fireSearch();
			}
		});
	}

	private void textChanged() {
		if (searchMode == SearchMode.AUTO) {
			searchTimer.restart();
		}
	}

	private void fireSearch() {
		if (searchAction != null) {
			searchAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText()));
		}
	}

	public void setSearchAction(Action action) {
		searchAction = action;
	}

	public void setSearchMode(SearchMode mode) {
		searchMode = mode;
	}

	public void setSearchDelay(int delay) {
		searchTimer.setInitialDelay(delay);
	}

	public void setShowSearchButton(boolean show) {
		showSearchButton = show;
		repaint();
	}

	public void setSearchPopupButtonEnabled(boolean enabled) {
		searchPopupButtonEnabled = enabled;
	}

	public void setSearchPopupMenu(JPopupMenu menu) {
		searchPopupMenu = menu;
	}

	public JPopupMenu getSearchPopupMenu() {
		return searchPopupMenu;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets in = getInsets();
		g.setColor(getDisabledTextColor());
		if (showSearchButton) {
			// a small magnifier at the right edge
			int x = getWidth() - in.right - 14, y = (getHeight() - 10) / 2;
			g.drawOval(x, y, 7, 7);
			g.drawLine(x + 6, y + 6, x + 10, y + 10);
		}
		if (promptText != null && getDocument().getLength() == 0 && !hasFocus()) {
			g.drawString(promptText, in.left + 2,
					(getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
		}
	}

}
