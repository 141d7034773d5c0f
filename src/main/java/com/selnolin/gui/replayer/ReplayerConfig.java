/*
 * Turns per-seat layout parameters into screen positions for the replayer table and stores dragged
 * positions back. Every key is built as replayer_<seats>_<seat>_<suffix> from the current hand's
 * seat count, so a hand must be set through setCurrentHand or reloadConfig before any lookup or
 * update. Maximized mode scales stored coordinates by 1.5. The getters catch any exception, log it
 * and return null (FlowLayout.TRAILING for the alignment), so callers must handle a missing value;
 * the synchronized update methods let exceptions propagate.
 */
package com.selnolin.gui.replayer;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;

public class ReplayerConfig implements GlobalVariables {
	private PokerHand currentHand;

	public PokerHand getCurrentHand() {
		return currentHand;
	}

	public void setCurrentHand(PokerHand currentHand) {
		this.currentHand = currentHand;
	}

	public void reloadConfig(PokerHand currentHand) {
		this.currentHand = currentHand;
	}

	/**
	 * Returns the seat's position as a Dimension whose width is x and height is y. The stored left
	 * gets 15 added first; maximized then scales and shifts: stored (100, 200) gives left 115,
	 * then (int)(115*1.5)-35 = 137, and top (int)(200*1.5)-16 = 284.
	 */
	public Dimension getSeatBounds(int seat, boolean maximized) {
		try {
			int nbSeats = getCurrentHand().getNbSeats();
			int left = SelnolinApplication.getParametersService().getPropertyInt("replayer_" + nbSeats + "_" + seat + "_left");
			int top = SelnolinApplication.getParametersService().getPropertyInt("replayer_" + nbSeats + "_" + seat + "_top");
			left = left + 15;
			if (maximized) {
				top = (int) (top * 1.5f) - 16;
				left = (int) (left * 1.5f) - 35;
			}

			return new Dimension(left, top);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Writes x and y, truncated to int, under the same _left and _top keys that getSeatBounds
	 * reads.
	 */
	synchronized public void updateSeatPosition(int seat, Point p) throws Exception {
		int nbSeats = getCurrentHand().getNbSeats();
		SelnolinApplication.getParametersService().updateProperty("replayer_" + nbSeats + "_" + seat + "_left", (int) p.getX());
		SelnolinApplication.getParametersService().updateProperty("replayer_" + nbSeats + "_" + seat + "_top", (int) p.getY());
	}

	synchronized public void updateButtonPosition(int seat, Point p) throws Exception {
		int nbSeats = getCurrentHand().getNbSeats();
		SelnolinApplication.getParametersService().updateProperty("replayer_" + nbSeats + "_" + seat + "_buttonLeft", (int) p.getX());
		SelnolinApplication.getParametersService().updateProperty("replayer_" + nbSeats + "_" + seat + "_buttonTop", (int) p.getY());
	}

	synchronized public void updateChipsPosition(int seat, Point p) throws Exception {
		int nbSeats = getCurrentHand().getNbSeats();
		SelnolinApplication.getParametersService().updateProperty("replayer_" + nbSeats + "_" + seat + "_chipsLeft", (int) p.getX());
		SelnolinApplication.getParametersService().updateProperty("replayer_" + nbSeats + "_" + seat + "_chipsTop", (int) p.getY());
	}

	/**
	 * The dealer button box is fixed at 28×28; only its origin comes from parameters and is scaled
	 * when maximized, so (40, 60) becomes (60, 90). On failure the seat count and seat are logged
	 * as well.
	 */
	public Rectangle getButtonBounds(int seat, boolean maximized) {
		try {
			int nbSeats = getCurrentHand().getNbSeats();
			int width = 28;
			int height = 28;
			int left = SelnolinApplication.getParametersService().getPropertyInt("replayer_" + nbSeats + "_" + seat + "_buttonLeft");
			int top = SelnolinApplication.getParametersService().getPropertyInt("replayer_" + nbSeats + "_" + seat + "_buttonTop");
			if (maximized) {
				top = (int) (top * 1.5f);
				left = (int) (left * 1.5f);
			}
			return new Rectangle(left, top, width, height);
		} catch (Exception e) {
			int nbSeats = getCurrentHand().getNbSeats();
			SelnolinUtils.error("seats=" + nbSeats + ", seat=" + seat);
			SelnolinUtils.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * The chips box is fixed at 100×20; only its origin is scaled.
	 */
	public Rectangle getChipsBounds(int seat, boolean maximized) {
		try {
			int nbSeats = getCurrentHand().getNbSeats();
			int width = 100;
			int height = 20;
			int left = SelnolinApplication.getParametersService().getPropertyInt("replayer_" + nbSeats + "_" + seat + "_chipsLeft");
			int top = SelnolinApplication.getParametersService().getPropertyInt("replayer_" + nbSeats + "_" + seat + "_chipsTop");
			if (maximized) {
				top = (int) (top * 1.5f);
				left = (int) (left * 1.5f);
			}

			return new Rectangle(left, top, width, height);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * The pot area uses fixed coordinates instead of parameters; maximized gives origin (622, 435)
	 * with the same 130×80 size.
	 */
	public Rectangle getPotChipsBounds(boolean maximized) {
		try {

			int width = 130;
			int height = 80;
			int left = 415;
			int top = 290;
			if (maximized) {
				top = (int) (top * 1.5f);
				left = (int) (left * 1.5f);
			}
			return new Rectangle(left, top, width, height);
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Reads the stored FlowLayout alignment constant for this seat's chips, falling back to
	 * FlowLayout.TRAILING when the lookup fails.
	 */
	public int getChipsAlign(int seat) {
		try {
			int nbSeats = getCurrentHand().getNbSeats();
			return SelnolinApplication.getParametersService().getPropertyInt("replayer_" + nbSeats + "_" + seat + "_chipsAlign");
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(), e);
		}
		return FlowLayout.TRAILING;
	}
}
