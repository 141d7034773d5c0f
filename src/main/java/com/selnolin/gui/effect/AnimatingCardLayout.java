/*
 * Before switching cards, runs the Animation on the card that is currently visible and shows the
 * named card from the callback passed to animate(). While that callback is pending, further show()
 * calls switch cards at once.
 */
package com.selnolin.gui.effect;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;

/**
 * A CardLayout that runs an animation before it shows the asked card.
 */
public class AnimatingCardLayout extends CardLayout {

	private final Animation animation;
	private boolean animating = false;

	public AnimatingCardLayout(Animation animation) {
		super();
		this.animation = animation;
	}

	/**
	 * @return true when the container must be laid out again once the card is shown
	 */
	protected boolean reloadMainPanel() {
		return false;
	}

	public void show(final Container parent, final String name) {
		Component current = null;
		// The last visible child is taken as the current card.
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				current = c;
			}
		}
		if (animation == null || animating || current == null) {
			super.show(parent, name);
			return;
		}
		animating = true;
		animation.animate(current, null, () -> {
			animating = false;
			AnimatingCardLayout.super.show(parent, name);
			// Overriding reloadMainPanel() to return true makes the parent revalidate and repaint
			// after the switch.
			if (reloadMainPanel()) {
				parent.revalidate();
				parent.repaint();
			}
		});
	}
}
