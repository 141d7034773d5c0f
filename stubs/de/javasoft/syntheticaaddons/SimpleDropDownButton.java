/*
 * Stand-in for the SimpleDropDownButton of the Synthetica add-ons (commercial, not served by any
 * registry), written on plain Swing: a button that opens its popup menu below itself when clicked.
 * Only the members the program calls.
 */
package de.javasoft.syntheticaaddons;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SimpleDropDownButton extends JButton implements ChangeListener {

	private final JPopupMenu popupMenu = new JPopupMenu();

	public SimpleDropDownButton() {
		this(null, null);
	}

	public SimpleDropDownButton(Action a) {
		super(a);
		init();
	}

	public SimpleDropDownButton(Icon icon) {
		this(null, icon);
	}

	public SimpleDropDownButton(String text) {
		this(text, null);
	}

	public SimpleDropDownButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	private void init() {
		addChangeListener(this);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isShowing()) {
					// the popup's own listeners may fill it as it opens; one left empty is closed
					popupMenu.show(SimpleDropDownButton.this, 0, getHeight());
					if (popupMenu.getComponentCount() == 0)
						popupMenu.setVisible(false);
				}
			}
		});
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/** Called on every change of the button model (rollover, press, selection). */
	public void stateChanged(ChangeEvent e) {
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// the drop-down arrow at the right edge
		int x = getWidth() - 12, y = getHeight() / 2 - 2;
		g.setColor(getForeground());
		g.fillPolygon(new int[] { x, x + 7, x + 3 }, new int[] { y, y, y + 4 }, 3);
	}

}
