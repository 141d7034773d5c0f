package com.selnolin.gui.effect;

import java.awt.Component;

/**
 * <P>
 * This is the base building block for all animations. This interface deals only with starting the animation between
 * two components. We specify the speed and the style of the animation in the implementing classes.
 */
public interface Animation {

	/**
	 * This takes two components and animates between them, firing completion of animation notification.
	 * 
	 * @param currentWatch
	 *            component to animate from
	 * @param nextWatch
	 *            component to animate to
	 * @param cl
	 *            listener notified when the animation is finished
	 * @return the resulting component
	 */
	Component animate(final Component currentWatch, Component nextWatch, final AnimationListener cl);

	/**
	 * Sets the direction of the animation
	 */
	void setDirection(boolean direction);

	/**
	 * 
	 * @param duration
	 *            Animation duration
	 */
	void setAnimationDuration(int duration);

}
