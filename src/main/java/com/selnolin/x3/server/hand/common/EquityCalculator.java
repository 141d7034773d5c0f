package com.selnolin.x3.server.hand.common;

import com.selnolin.x3.server.statistic.common.PourcentageHoldem;

/**
 * Hold'em equity of each seat once board cards are known. The computation is the one of
 * PourcentageHoldem.getPourcent(board, seatsCards), which handles 3, 4 and 5 card boards.
 */
public class EquityCalculator extends PourcentageHoldem {
}
