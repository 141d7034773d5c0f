package com.selnolin.x3.gui.notification.common.utils;

public final class Time {

	private int m_milliseconds;
	private boolean m_infinite;

	private Time(int milliseconds, boolean infinite) {
		m_milliseconds = milliseconds;
		m_infinite = infinite;
	}

	public static Time seconds(double seconds) {
		// Fractions of a millisecond are truncated by the cast, e.g. 1.5 s becomes 1500 ms.
		return new Time((int) (seconds * 1000), false);
	}

	public static Time milliseconds(int milliseconds) {
		return new Time(milliseconds, false);
	}

	public static Time infinite() {
		return new Time(-1, true);
	}

	public Time add(Time time) {
		// Infinity wins: if either side is infinite, the result is infinite whatever the summed
		// milliseconds are.
		return new Time(m_milliseconds + time.getMilliseconds(), m_infinite || time.isInfinite());
	}

	/**
	 * Returns -1 for an infinite time.
	 */
	public double getSeconds() {
		if (m_infinite) {
			return -1;
		}
		return m_milliseconds / 1000D;
	}

	public int getMilliseconds() {
		if (m_infinite) {
			return -1;
		}
		return m_milliseconds;
	}

	public boolean isInfinite() {
		return m_infinite;
	}
}
