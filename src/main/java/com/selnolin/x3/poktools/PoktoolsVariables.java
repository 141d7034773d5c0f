/*
 * Declares each poktools tool as an enum constant carrying its page path, initial and minimum
 * window sizes and a scaled flag, plus a fixed reference screen size.
 */
package com.selnolin.x3.poktools;

import java.awt.Dimension;

public interface PoktoolsVariables {
	public static final Dimension REFERENCE_DIMENSION = new Dimension(1680,1050);

	public enum POKTOOLS {
		FASTPOK("fastpok/form/open_push/6/-1/CO/20/12.5", new Dimension(450, 575), new Dimension(352, 490), true),
		FASTPOK_ANALYSIS("fastpok/analysis/open_push/6/-1/CO/20/12.5", new Dimension(575, 575), new Dimension(352, 352), true),		
		TRAINER("trainer/1/exp/openpush", new Dimension(925, 700), new Dimension(925, 700), false),
		RP("rp/form", new Dimension(400, 500), new Dimension(400, 500), false),
		RP_RESULTS("rp/results", new Dimension(484, 500), new Dimension(484, 500), false),
		MATRICE, 
		RANGEEDIT;
		
		private final String url;
		private final Dimension initDimension;
		private final Dimension minDimension;
		private final boolean scaled;

		/**
		 * Constants declared without arguments, such as MATRICE, use their lower-cased name as
		 * path (matrice) and 998x625 as both initial and minimum size.
		 */
		POKTOOLS(){
			url = name().toLowerCase();
			initDimension = new Dimension(998, 625);
			minDimension = new Dimension(998, 625);
			scaled = false;
		}
		
		POKTOOLS(String url, Dimension dim, Dimension minDim, boolean scaled) {
			this.url = url;
			this.initDimension = dim;
			this.minDimension = minDim;
			this.scaled = scaled;
		}

		/**
		 * PoktoolsSecurityManager.getPoktoolsUrl appends this path after /poktools/ in the page
		 * address.
		 */
		public String getUrl() {
			return url;
		}

		public Dimension getInitDimension() {
			return initDimension;
		}

		public Dimension getMinDimension() {
			return minDimension;
		}

		public boolean isScaled() {
			return scaled;
		}
	}
	
}
