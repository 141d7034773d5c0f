/*
 * Exposes the inherited PoktoolsBridge calls to JavaScript in a JxBrowser page. Each override only
 * delegates to the superclass, so that a method declared here can carry the @JsAccessible
 * annotation.
 */
package com.selnolin.x3.gui.common;

import com.teamdev.jxbrowser.js.JsAccessible;
import com.selnolin.x3.poktools.PoktoolsBridge;

@JsAccessible
public class MacOSPoktoolsBridge extends PoktoolsBridge {

	@Override
	@JsAccessible
	public String getCrypt() {
		return super.getCrypt();
	}

	@Override
	@JsAccessible
	public int hasValidLicence() {
		return super.hasValidLicence();
	}

	@Override
	@JsAccessible
	public String getReplayerBackground() {
		return super.getReplayerBackground();
	}

	@Override
	@JsAccessible
	public int getReplayerTable() {
		return super.getReplayerTable();
	}

	@Override
	@JsAccessible
	public void subscribeClicked() {
		super.subscribeClicked();
	}

}
