package com.selnolin.gui.effect;

/**
 * The implementing class must process the animationFinished() method
 * 
 */
public interface AnimationListener {

	/**
	 * When the animation is finished; components must be hidden or set visible
	 */
	void animationFinished();
}
