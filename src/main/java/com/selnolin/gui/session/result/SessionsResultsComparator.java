/*
 * Orders session result rows for a results table by one column, chosen by a column key string
 * given at construction, in ascending or descending order. The compare method first puts any row
 * whose float index is zero ahead of the rest, then compares the chosen field, then flips the sign
 * unless the direction is "ASC". A key that matches no branch leaves every pair equal.
 */
package com.selnolin.gui.session.result;

import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.result.common.SessionsPokerResult;

import java.util.Comparator;

public class SessionsResultsComparator implements Comparator<SessionsPokerResult>, FilterVariables{
	String order = "";
	String direction = "";


public SessionsResultsComparator(String order, String dir){
    this.order=order;
    this.direction=dir;

}	  

@Override
public int compare(SessionsPokerResult o1, SessionsPokerResult o2){
	// Zero-index rows return before the direction is applied, so they stay first in both ascending
	// and descending order.
	if(o1.getIndexFloat()==0) return -1;
	else if(o2.getIndexFloat()==0) return 1;
	
    // Each branch below sets this to only -1, 0 or 1, so negating it later cannot overflow.
    int result = 0;
    
    float f1=0;
    float f2=0;
    int i1=0;
    int i2=0;
    

    if(order.equals("hands.results.column.rake")){
    	f1=o1.getRake();
    	f2=o2.getRake();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("hands.results.column.net")){
    	f1=o1.getNetGain();
    	f2=o2.getNetGain();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("hands.results.column.netev")){
    	f1=o1.getNetEvGain();
    	f2=o2.getNetEvGain();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("hands.results.column.netvshero")){
    	f1=o1.getNetVsHero();
    	f2=o2.getNetVsHero();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("hands.results.column.nbhands") || order.equals("hands.results.column.percentage")){
    	i1=o1.getNbHands();
    	i2=o2.getNbHands();
    	if(i1>i2) result=1;
    	else if(i1<i2) result=-1;
    }
    else if(order.equals("hands.results.column.nbsessions")){
    	i1=o1.getNbSessions();
    	i2=o2.getNbSessions();
    	if(i1>i2) result=1;
    	else if(i1<i2) result=-1;
    }
    else if(order.equals("hands.results.column.roi")){
    	i1=o1.getROI();
    	i2=o2.getROI();
    	if(i1>i2) result=1;
    	else if(i1<i2) result=-1;
    }
    else if(order.equals("results.columns.itm")){
    	f1=o1.getITM();
    	f2=o2.getITM();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("results.columns.average_buyin")){
    	f1=o1.getAverageBuyIn();
    	f2=o2.getAverageBuyIn();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("results.columns.average_net")){
    	f1=o1.getAverageNet();
    	f2=o2.getAverageNet();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("results.columns.average_time")){
    	f1=o1.getAverageTime();
    	f2=o2.getAverageTime();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("results.columns.hourly_net")){
    	f1=o1.getNetHourly();
    	f2=o2.getNetHourly();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("results.columns.hourly_nbhands")){
    	f1=o1.getNbHandsHourly();
    	f2=o2.getNbHandsHourly();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("results.columns.amount_global")){
    	f1=o1.getTotalBuyins();
    	f2=o2.getTotalBuyins();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("results.columns.gain")){
    	f1=o1.getRawGain();
    	f2=o2.getRawGain();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("hands.results.column.net100")){
    	f1=o1.getNet100();
    	f2=o2.getNet100();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals("hands.results.column.evChips")){
    	f1=o1.getEvChipsPerGame();
    	f2=o2.getEvChipsPerGame();
    	if(f1>f2) result=1;
    	else if(f1<f2) result=-1;
    }
    else if(order.equals(
			"hands.results.column.name")){
		// The name column sorts by row index rather than by any text.
		double d1 = o1.getIndex();
		double d2 = o2.getIndex();

		// some filter types move index 1 (or 4 and 5) to another sort position
		if(o1.getFilterType()==32){
			// With filter type 32, index 1 becomes 8, so that row sorts after index 7.
			if (d1 == 1) d1 = 8;
			if (d2 == 1) d2 = 8;
		}
		else if(o1.getFilterType()==31){
			if (d1 == 1) d1 = 25;
			if (d2 == 1) d2 = 25;
		}
		else if(o1.getFilterType()==22){
			// With filter type 22, index 4 becomes 0 and sorts before index 1, while index 5
			// becomes 1.5 and falls between 1 and 2.
			if (d1 == 4) d1 = 0;
			else if (d1 == 5) d1 = 1.5;
			if (d2 == 4) d2 = 0;
			else if (d2 == 5) d2 = 1.5;
		}

		if (d1 > d2)
			result = 1;
		else if (d1 < d2)
			result = -1;
	}

    
    // Any direction other than exactly "ASC", including an empty string, sorts descending.
    if(direction.equals("ASC")){
    	return result;
    }
    else{
    	return -result;
    }
    
    }
}
