/*
 * Label that acts as a hand-cursor button by swapping icons on mouse events. It shows the normal
 * icon at rest, the over icon on hover or release, and the pressed icon on a single non-right
 * press. Subclasses react to clicks by overriding clicked, which runs only for enabled,
 * non-right-button clicks.
 */
package com.selnolin.gui.component.common;

import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.AWTEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class XLabelButton extends JLabel implements GlobalVariables {

	Icon normalIcon;
	Icon overIcon;
	Icon pressedIcon;
	Icon disabledIcon;

	public XLabelButton(Icon nIcon, Icon oIcon, Icon pIcon, Icon dIcon) {
		super("", SwingConstants.CENTER);
		setCursor(SelnolinUtils.handCursor);
		setIcon(nIcon);
		setNormalIcon(nIcon);
		setOverIcon(oIcon);
		setPressedIcon(pIcon);
		setDisabledIcon(dIcon);

		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setCursor(SelnolinUtils.handCursor);
		this.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent evt) {
				setIcon(getOverIcon());
			}

			public void mouseExited(MouseEvent evt) {
				setIcon(getNormalIcon());
			}

			public void mousePressed(MouseEvent evt) {
				// A right press, or the second press of a double click (click count 2), keeps the
				// current icon.
				if (!SwingUtilities.isRightMouseButton(evt) && evt.getClickCount() == 1) {
					setIcon(getPressedIcon());
				}
			}

			public void mouseReleased(MouseEvent evt) {
				// Restores the hover icon on release even if the pointer has since left the label.
				setIcon(getOverIcon());
			}

			public void mouseClicked(MouseEvent evt) {
				// Hover and press icons still change while disabled, because only this handler
				// checks isEnabled.
				if (isEnabled() && !SwingUtilities.isRightMouseButton(evt)) {
					clicked(evt);
					setIcon(getOverIcon());
				}
			}
		});
	}

	/**
	 * Empty hook. Overriding it is how a subclass handles the click. The icon goes back to the
	 * over icon right after it returns.
	 */
	public void clicked(AWTEvent evt) {

	}

	public Icon getNormalIcon() {
		return normalIcon;
	}

	public void setNormalIcon(Icon normalIcon) {
		this.normalIcon = normalIcon;
	}

	public Icon getOverIcon() {
		return overIcon;
	}

	public void setOverIcon(Icon overIcon) {
		this.overIcon = overIcon;
	}

	public Icon getPressedIcon() {
		return pressedIcon;
	}

	public void setPressedIcon(Icon pressedIcon) {
		this.pressedIcon = pressedIcon;
	}

	public Icon getDisabledIcon() {
		return disabledIcon;
	}

	public void setDisabledIcon(Icon disabledIcon) {
		this.disabledIcon = disabledIcon;
	}

}
