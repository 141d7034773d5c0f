/*
 * Runs a Swing timer every duration/steps milliseconds and tells the listener once the step count
 * is reached. animate returns the component to show at once, chosen by the direction flag, so the
 * returned value never waits on the timer.
 */
package com.selnolin.gui.effect;

import java.awt.Component;

import javax.swing.Timer;

/**
 * Switches from one component to the next in a number of timed steps: the next component is
 * shown once the steps are over, and the listener is told then.
 */
public class DashboardAnimation implements Animation {

	/** the number of steps of the animation */
	private final float steps;
	private int duration = 200;
	private boolean direction = true;

	public DashboardAnimation(float steps) {
		this.steps = Math.max(1f, steps);
	}

	public Component animate(final Component currentWatch, final Component nextWatch, final AnimationListener cl) {
		// With the default 200 ms and 8 steps the delay is 25 ms; it never drops below 1 ms.
		final int delay = Math.max(1, Math.round(duration / steps));
		final int[] step = {0};
		final Timer timer = new Timer(delay, null);
		timer.addActionListener(e -> {
			step[0]++;
			if (step[0] >= steps) {
				timer.stop();
				if (cl != null) {
					cl.animationFinished();
				}
			}
		});
		timer.start();
		return direction ? nextWatch : currentWatch;
	}

	public void setDirection(boolean direction) {
		this.direction = direction;
	}

	public void setAnimationDuration(int duration) {
		this.duration = duration;
	}
}
