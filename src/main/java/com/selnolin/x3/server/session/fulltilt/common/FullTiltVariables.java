/*
 * Holds one FullTiltConfigSessionsManager per supported hand-history language, each built with the
 * matching language constant of that class and shared by every class that implements or references
 * this interface.
 */
package com.selnolin.x3.server.session.fulltilt.common;

/**
 * The Full Tilt text markers, one set per language of the hand histories.
 */
public interface FullTiltVariables {

	/**
	 * Interface fields are implicitly public static final, so all five instances are created
	 * together on first access and never replaced.
	 */
	public final static FullTiltConfigSessionsManager configEnglish = new FullTiltConfigSessionsManager(FullTiltConfigSessionsManager.ENGLISH);
	public final static FullTiltConfigSessionsManager configFrench = new FullTiltConfigSessionsManager(FullTiltConfigSessionsManager.FRENCH);
	public final static FullTiltConfigSessionsManager configSpanish = new FullTiltConfigSessionsManager(FullTiltConfigSessionsManager.SPANISH);
	public final static FullTiltConfigSessionsManager configDeutsch = new FullTiltConfigSessionsManager(FullTiltConfigSessionsManager.DEUTSCH);
	public final static FullTiltConfigSessionsManager configItalian = new FullTiltConfigSessionsManager(FullTiltConfigSessionsManager.ITALIAN);

}
