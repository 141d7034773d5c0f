/*
 * Transparent scroll pane around one view component. The default scroll bars are replaced with
 * anonymous subclasses, and Synthetica client properties give them a translucent toolbarColor
 * background. A single showScrolls flag is set when the mouse moves over or enters the view or a
 * scroll bar. It is cleared when the mouse leaves the view, a scroll bar or the pane, and each
 * change repaints both bars.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class XScrollPane extends JScrollPane implements GlobalVariables {

	public static final long serialVersionUID = 1284526547802L;

	/**
	 * Shared by every listener added in the constructor and read in both custom scroll bars'
	 * paintComponent.
	 */
	boolean showScrolls = false;

	/**
	 * component must not be null, because mouse listeners are added to it directly.
	 */
	public XScrollPane(Component component) {
		super(component);
		setOpaque(false);
		// These properties go onto the default bars, which are replaced further down. The same
		// properties are therefore set again afterwards on the new bars.
		this.getHorizontalScrollBar().putClientProperty("Synthetica.background.alpha", 0.85f);
		this.getHorizontalScrollBar().putClientProperty("Synthetica.background", toolbarColor);

		this.getVerticalScrollBar().putClientProperty("Synthetica.background.alpha", 0.85f);
		this.getVerticalScrollBar().putClientProperty("Synthetica.background", toolbarColor);

		JScrollBar scrollel = new JScrollBar(JScrollBar.VERTICAL) {

			public void paintComponent(Graphics g) {
				if (!showScrolls) {
					super.paintComponent(g);
				} else {
					super.paintComponent(g);
				}
			}
		};

		JScrollBar scrollel2 = new JScrollBar(JScrollBar.HORIZONTAL) {
			public void paintComponent(Graphics g) {
				if (!showScrolls) {
					super.paintComponent(g);
				} else {
					super.paintComponent(g);
				}
			}
		};

		component.addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				// Guarded by the flag, so constant mouse movement repaints the bars only on the
				// first move after the flag was cleared.
				if (!showScrolls) {
					showScrolls = true;
					getVerticalScrollBar().repaint();
					getHorizontalScrollBar().repaint();
				}
			}

			public void mouseDragged(MouseEvent e) {
			}

		});
		scrollel.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				showScrolls = true;
				getVerticalScrollBar().repaint();
				getHorizontalScrollBar().repaint();
			}

			public void mouseExited(MouseEvent e) {
				showScrolls = false;
				getVerticalScrollBar().repaint();
				getHorizontalScrollBar().repaint();
			}
		});
		scrollel2.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				showScrolls = true;
				getVerticalScrollBar().repaint();
				getHorizontalScrollBar().repaint();
			}

			public void mouseExited(MouseEvent e) {
				showScrolls = false;
				getVerticalScrollBar().repaint();
				getHorizontalScrollBar().repaint();
			}
		});
		// From here on, getVerticalScrollBar and getHorizontalScrollBar return scrollel and
		// scrollel2. The listeners above already call those getters, so they repaint the new bars.
		this.setVerticalScrollBar(scrollel);
		this.setHorizontalScrollBar(scrollel2);
		// Each arrow click or wheel step moves the view by 35 units instead of the default.
		this.getVerticalScrollBar().setUnitIncrement(35);

		// Without a transparent viewport, its background would cover whatever is painted behind
		// the pane.
		getViewport().setOpaque(false);
		// Applies the translucency and colour to the replacement bars, because the earlier calls
		// targeted the discarded ones.
		getVerticalScrollBar().putClientProperty("Synthetica.background.alpha", 0.85f);
		this.getVerticalScrollBar().putClientProperty("Synthetica.background", toolbarColor);

		getHorizontalScrollBar().putClientProperty("Synthetica.background.alpha", 0.85f);
		this.getHorizontalScrollBar().putClientProperty("Synthetica.background", toolbarColor);

		component.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				showScrolls = true;
				getVerticalScrollBar().repaint();
				getHorizontalScrollBar().repaint();
			}
		});
		component.addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				if (!showScrolls) {
					showScrolls = true;
					getVerticalScrollBar().repaint();
					getHorizontalScrollBar().repaint();
				}
			}

			public void mouseDragged(MouseEvent e) {
			}

		});

		component.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				showScrolls = false;
				getVerticalScrollBar().repaint();
				getHorizontalScrollBar().repaint();
			}
		});

		this.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				showScrolls = false;
				getVerticalScrollBar().repaint();
				getHorizontalScrollBar().repaint();
			}
		});
	}

	/**
	 * Also runs during construction and on every look-and-feel change. Resetting the border here
	 * keeps the pane borderless after a change.
	 */
	public void updateUI() {
		super.updateUI();
		setBorder(new EmptyBorder(0, 0, 0, 0));
	}
}
