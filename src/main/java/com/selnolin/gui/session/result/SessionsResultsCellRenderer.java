/*
 * Renders each cell of a Swing results table of session aggregates as a new JLabel built on every
 * call. For each cell it climbs the container hierarchy to the enclosing PagingTable, converts the
 * view column to its model index, and picks formatting by the name of that column's identifier.
 * Every non-null cell value is a SessionsPokerResult. State set from outside decides how the name
 * column labels a group and what the percentage column divides by: filterType, total, and
 * sessionType fixed at construction. Set it before the table paints. Any exception while rendering
 * is logged, and the partly filled label is still returned.
 */
package com.selnolin.gui.session.result;

import com.selnolin.gui.common.ColorsVariables;
import com.selnolin.gui.component.common.PagingTable;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerPlayer;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.ResultsVariables;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.result.common.SessionsPokerResult;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Constants such as the icons, borders, colors and filteredIcon are used unqualified because they
 * come from the two implemented variable interfaces.
 */
public class SessionsResultsCellRenderer implements TableCellRenderer, ResultsVariables, FilterVariables{
	
	/**
	 * Passed to the session service to fetch the limits configuration when the name column is
	 * grouped with filterType 20.
	 */
	private final int sessionType;
	/**
	 * Negative values pick a date grouping for the name column: -1 day, -2 week, -3 month, and any
	 * other negative value the raw index. Positive codes 20 to 38 pick a lookup. Zero and unlisted
	 * positive codes leave the name cell without text.
	 */
	private int filterType;
	
    /**
     * Denominator of the percentage column. It starts at 0, so setTotal must be called before that
     * column is shown.
     */
    private int total=0;
    
	public int getFilterType() {
		return filterType;
	}


	/**
	 * Only stores the code; the table shows the new grouping the next time it repaints the cells.
	 */
	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}


	/** Creates a new instance of SessionsResultsCellRenderer */
    public SessionsResultsCellRenderer(int sessionType ){
    	// The session type cannot change afterwards, so a table showing another session type needs
    	// its own renderer.
    	this.sessionType=sessionType;
    }

	/**
	 * Builds one label per call and fills it from the result field that matches the column's
	 * identifier. Branches for the summary row and the name column may return early. Every other
	 * path ends at the final return.
	 */
	public Component getTableCellRendererComponent(JTable table, final Object value,final  boolean isSelected, boolean hasFocus,final  int row, int column){
		
		// Overriding the getters instead of calling setters makes opacity, background and
		// foreground depend only on the captured isSelected and row. Later setBackground or
		// setForeground calls on this label are therefore not what it paints with. Selected rows
		// use selectedLineColor, other rows notSelectedLineColor, and the text is white.
		JLabel editor= new JLabel(){
	        public boolean isOpaque(){
	            return true;
	        }

	        public Color getBackground(){
	            if (isSelected){
	                return ColorsVariables.selectedLineColor;
	            }else{
	            	if((row%2)==0){
	            		return  ColorsVariables.notSelectedLineColor;
	            	}else{
	            		return  ColorsVariables.notSelectedLineColor;
	            	}
	            }
	        }

	        @Override
	        public Color getForeground() {
	            if (isSelected){
	                return Color.WHITE;
	            }else{
	            	if((row%2)==0){
	            		return Color.WHITE;
	            	}else{
	            		return Color.WHITE;
	            	}
	            }
	        }
	    };
	    PagingTable<TableContent> pagingTable;
		try{
			
			// walk up the hierarchy to the enclosing paging table
			Container container = table.getParent();
			// The loop climbs parent by parent until it reaches a PagingTable, so the JTable must
			// sit somewhere inside one.
			while(!(container instanceof PagingTable)){
				container = container.getParent();
			}
			pagingTable=(PagingTable<TableContent>)container;
			
			// Translating the view column to its model index keeps each identifier matched to its
			// column when columns are moved or hidden; the table must be a JXTable.
			int objectColumn = ((JXTable)table).getColumnExt(column).getModelIndex();
			
			// A null cell still gets the row coloring but no text, icon or border.
			if(value == null) return editor;
			
			SessionsPokerResult result=(SessionsPokerResult)value;
			
			// A result whose float index is 0 marks the global summary row. It gets
			// resultGlobalBorder here and a fixed caption in the name column.
			if(result.getIndexFloat()==0f){
				editor.setBorder(resultGlobalBorder);
			}
			
			
			// Branches compare the model column's identifier name in turn, and the first match
			// decides the content. Example: 12 sessions with a total of 48 gives 12*100/48 = 25,
			// shown with two decimals and a percent sign.
			if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("hands.results.column.percentage")){
		    	editor.setText(SelnolinUtils.getDecimalFloat((float)result.getNbSessions()*100f/(float)getTotal(),2)+" "+"%");
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);
		    } else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("hands.results.column.nbsessions")){
		    	editor.setText(result.getNbSessions()+"");
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);
		    }else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("hands.results.column.nbhands")){
		    		editor.setText(result.getNbHands()+"");
		    		editor.setHorizontalAlignment(SwingConstants.CENTER);
		    }else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("hands.results.column.net")){
		    	// Right alignment with the text placed left of the icon keeps signed amounts flush
		    	// right, with their status icon at the edge.
		    	editor.setHorizontalAlignment(SwingConstants.RIGHT);
		    	editor.setHorizontalTextPosition(SwingConstants.LEFT);
		    	// Rows that count no hands show "-" instead of an amount. Otherwise the sign of
		    	// the net gain picks the OK, NOK or disabled icon. Only positive values get an
		    	// explicit "+" prefix.
		    	if(result.getNbHands()>0){
		    	if(result.getNetGain() > 0){
		    		editor.setIcon(GENERAL_OK_ICON);
		    		editor.setText("+"+SelnolinUtils.getDecimalFloat(result.getNetGain(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else if(result.getNetGain() < 0){
		    		editor.setIcon(GENERAL_NOK_ICON);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getNetGain(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else{
		    		editor.setIcon(GENERAL_DISABLED_ICON);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getNetGain(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}
		    	}else{
		    		editor.setText("-");
		    	}
		    }
			else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals(
					"hands.results.column.netev")){
		    	editor.setHorizontalAlignment(SwingConstants.RIGHT);
		    	editor.setHorizontalTextPosition(SwingConstants.LEFT);
		    	if(result.getNbHands()>0){
			    	if(result.getNetEvGain() > 0){
			    		editor.setIcon(GENERAL_OK_ICON);
			    		editor.setText("+"+SelnolinUtils.getDecimalFloat(result.getNetEvGain(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
			    	}else if(result.getNetEvGain() < 0){
			    		editor.setIcon(GENERAL_NOK_ICON);
			    		editor.setText(SelnolinUtils.getDecimalFloat(result.getNetEvGain(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
			    	}else{
			    		editor.setIcon(GENERAL_DISABLED_ICON);
			    		editor.setText(SelnolinUtils.getDecimalFloat(result.getNetEvGain(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
			    	}
		    	}else{
		    		editor.setText("-");
		    	}
		    }
			else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals(
					"hands.results.column.net100")){
		    	editor.setHorizontalAlignment(SwingConstants.RIGHT);
		    	editor.setHorizontalTextPosition(SwingConstants.LEFT);
		    	if(result.getNbHands()>0){
			    	if(result.getNet100() > 0){
			    		editor.setIcon(GENERAL_OK_ICON);
			    		editor.setText("+"+SelnolinUtils.getDecimalFloat(result.getNet100(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
			    	}else if(result.getNet100() < 0){
			    		editor.setIcon(GENERAL_NOK_ICON);
			    		editor.setText(SelnolinUtils.getDecimalFloat(result.getNet100(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
			    	}else{
			    		editor.setIcon(GENERAL_DISABLED_ICON);
			    		editor.setText(SelnolinUtils.getDecimalFloat(result.getNet100(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
			    	}
		    	}else{
		    		editor.setText("-");
		    	}
		    }
			else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals(
					"hands.results.column.evChips")){
		    	if(result.getNbHands()>0){
		    	if(result.getEvChipsPerGame() > 0){
		    		editor.setIcon(GENERAL_OK_ICON);
		    		editor.setText("+"+SelnolinUtils.getDecimalFloat(result.getEvChipsPerGame(), 0));
		    	}else if(result.getEvChipsPerGame() < 0){
		    		editor.setIcon(GENERAL_NOK_ICON);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getEvChipsPerGame(), 0));
		    	}else{
		    		editor.setIcon(GENERAL_DISABLED_ICON);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getEvChipsPerGame(), 0));
		    	}
		    	}else{
		    		editor.setHorizontalAlignment(SwingConstants.CENTER);
		    		editor.setText("-");
		    	}
		    }
			else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("hands.results.column.netvshero")){
		    	editor.setHorizontalAlignment(SwingConstants.RIGHT);
		    	editor.setHorizontalTextPosition(SwingConstants.LEFT);
		    	if(result.getNbHands()>0){
		    	if(result.getNetVsHero() > 0){
		    		editor.setIcon(GENERAL_OK_ICON);
		    		editor.setText("+"+SelnolinUtils.getDecimalFloat(result.getNetVsHero(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else if(result.getNetVsHero() < 0){
		    		editor.setIcon(GENERAL_NOK_ICON);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getNetVsHero(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else{
		    		editor.setText("");
		    	}
		    	}else{
		    		editor.setText("-");
		    	}
		    }
			else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("hands.results.column.rake")){
		    	if(result.getNbHands()>0){
		    	editor.setText(SelnolinUtils.getDecimalFloat(result.getRake())+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);
		    	}else{
		    		editor.setText("-");
		    		editor.setHorizontalAlignment(SwingConstants.CENTER);
		    	}
			}
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("hands.results.column.name")){
		    	editor.setHorizontalAlignment(SwingConstants.RIGHT);
		    	editor.setHorizontalTextPosition(SwingConstants.LEFT);
		    	// The summary row returns here with its caption, skipping every filter lookup
		    	// below.
		    	if(result.getIndexFloat()==0f){
		    		editor.setText("  "+I18NManager.getMessage("x2.hands.results.tooltip.0"));
		    		return editor;
		    	}
		    	// Negative codes are time groupings. The 5-pixel left padding replaces any border
		    	// set earlier for this cell.
		    	if(filterType<0){
		    		editor.setBorder(new EmptyBorder(0,5, 0, 0));
		    		String text="";
			    	switch(filterType){
			    	case -1:
						// index encoded as yyyyMMdd
						Calendar calDay = Calendar.getInstance();
						// The day index packs year, month and day as year*10000 + month*100 + day.
						// Dividing by 10000 gives the year, and the remainder split by 100 gives
						// month and day.
						int year = result.getIndexInt()/10000;
						int dayMonth = (result.getIndexInt()%10000);
						int monthOfDay = dayMonth/100;
				    	int day = dayMonth%100;
						calDay.set(Calendar.YEAR, year);
						// Calendar months count from zero, so the month taken from the index is
						// reduced by one.
						calDay.set(Calendar.MONTH, monthOfDay-1 );
						calDay.set(Calendar.DAY_OF_MONTH, day);
						calDay.set(Calendar.HOUR_OF_DAY, 0);
						calDay.set(Calendar.MINUTE, 0);
						calDay.set(Calendar.SECOND, 0);
						calDay.set(Calendar.MILLISECOND, 0);
						text = dfDay.format(calDay.getTime());
			    		break;
					case -2:
						// index encoded as yyyyww
						Calendar calWeek = Calendar.getInstance();
						// The week index packs year*100 + week. The label shows the Monday of that
						// week, numbered by the default locale's week rules.
						int week = result.getIndexInt()%100;
						year = result.getIndexInt()/100;
						calWeek.set(Calendar.YEAR, year);
						calWeek.set(Calendar.WEEK_OF_YEAR, week);
						calWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
						calWeek.set(Calendar.HOUR_OF_DAY, 0);
						calWeek.set(Calendar.MINUTE, 0);
						calWeek.set(Calendar.SECOND, 0);
						calWeek.set(Calendar.MILLISECOND, 0);
						text = dfWeek.format(calWeek.getTime());
			    		break;
					case -3:
						// index encoded as yyyyMM
						Calendar calMonth = Calendar.getInstance();
						// The month index packs year*100 + month, and the label shows the first
						// day of that month.
						int month = result.getIndexInt()%100;
						year = result.getIndexInt()/100;
						calMonth.set(Calendar.YEAR, year);
						calMonth.set(Calendar.MONTH,month-1);
						calMonth.set(Calendar.DAY_OF_MONTH, 1);
						calMonth.set(Calendar.HOUR_OF_DAY, 0);
						calMonth.set(Calendar.MINUTE, 0);
						calMonth.set(Calendar.SECOND, 0);
						calMonth.set(Calendar.MILLISECOND, 0);
						text = dfMonth.format(calMonth.getTime());
			    		break;
					// Negative codes without a date meaning show the index as a plain number.
					default:
						text = result.getIndexInt()+"";
				}
		    	editor.setText(text);
				// Every time grouping uses the same filteredIcon.
				editor.setIcon(filteredIcon);
		    	}else{
					// Limit grouping: the level name comes from the limits configuration of this
					// renderer's session type. The level index also picks one of four icons: 1 to
					// 3 gives icon 1, 4 to 5 gives 2, 6 to 8 gives 3, and anything higher gives 4.
					// For example, level 7 shows icon 3.
					if(filterType==20){
					    	editor.setText(SelnolinApplication.getSessionService().getLimitsconfiguration(this.getSessionType()).getLevelName(result.getIndexInt())+" "+SelnolinApplication.getParametersService().getCurrencyText());
					    	int limit;
					    	if(result.getIndexInt() <= 3){
					    		limit =1;
					    	}else if(result.getIndexInt() <= 5){
					    		limit =2;
					    	}else if(result.getIndexInt() <= 8){
					    		limit =3;
					    	}else{
					    		limit =4;
					    	}
					    	editor.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/limit/"+limit+".png")));
							return editor;
					}else if(filterType==21){
				    		// Seat grouping: the index selects both the message key and an image
				    		// file of the same number.
				    		editor.setText(I18NManager.getMessage("filter.navigation.seats.cbx."+result.getIndexInt()));
					    	editor.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/resultsHands/" +result.getIndexInt()+".png")));
					    	return editor;
					}else if(filterType==22){
				    		// Game structure grouping: the index selects the message key and the
				    		// structure image.
				    		editor.setText(I18NManager.getMessage("tabs.mypoker.filters.game.structure."+result.getIndexInt()));
					    	editor.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/structure/"+result.getIndexInt()+".png")));
			    			return editor;
					}else if(filterType==31){
						    // The hour index is stored one higher than the hour, so index 1 means
						    // hour 0. Hours 6 to 11 map to schedule image 1, 12 to 17 to 2, 18 to
						    // 23 to 3, and all others to 4. For example, index 14 gives hour 13
						    // and schedule 2.
						    int hour = result.getIndexInt()-1;
						    editor.setText(I18NManager.getMessage("filter.hour.btn."+hour));
						    int schedule;
				    		if(hour>= 6 && hour <=11){
				    			schedule = 1;
				    		}else if(hour>= 12 && hour <=17){
				    			schedule = 2;
				    		}else if(hour>= 18 && hour <=23){
				    			schedule = 3;
				    		}else{
				    			schedule = 4;
				    		}
					    	editor.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/schedules/"+schedule+
					    			".png")));
			    			return editor;
					}else if(filterType==30){
					    	// Schedule grouping uses the index directly for both the legend key
					    	// and the same schedule images as the hour grouping.
					    	int schedule = result.getIndexInt();
					    	editor.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/sessions/schedules/"+schedule+
					    			".png")));
					    	editor.setText(I18NManager.getMessage("legend.session.schedules."+schedule));
			    			return editor;
			    	}else if(filterType==32){
				    	// Day grouping: the index picks the day's message key.
				    	editor.setText(I18NManager.getMessage("filter.day."+result.getIndexInt()));
				    	editor.setIcon(filteredIcon);
				    	return editor;
		    	    }else if(filterType == 26){
		    	    	// Entries grouping: the index picks the message key, with the generic
		    	    	// filtered icon.
		    	    	editor.setText(I18NManager.getMessage("filter.navigation.entries.cbx."+result.getIndexInt()));
		    	    	editor.setIcon(filteredIcon);
				    	return editor;
		    	    }else if(filterType == 25){
		    	    	// Place grouping: the index picks the message key, with the generic
		    	    	// filtered icon.
		    	    	editor.setText(I18NManager.getMessage("filter.navigation.place.cbx."+result.getIndexInt()));
		    	    	editor.setIcon(filteredIcon);
				    	return editor;
		    	    }else if(filterType == 29){
		    	    	// Player grouping: the index is a player identifier passed to the player
		    	    	// service. The label shows that player's pseudo and icon.
		    	    	PokerPlayer player = SelnolinApplication.getPlayerService().getPlayer(result.getIndexInt());
		    	    	editor.setText(player.getPseudo());
		    	    	editor.setIcon(player.getIcon());
				    	return editor;
		    	    }else if(filterType == 38){
		    	    	
		    	    	String text="";
		    	    	// A float index with no fractional part is shown through the integer
		    	    	// index, so a whole amount prints without a decimal point. A fractional
		    	    	// one such as 0.25 prints as the float.
		    	    	if((result.getIndexFloat()%1)==0){
		    	    		text = String.valueOf(result.getIndexInt());
		    	    	}else{
		    	    		text = String.valueOf(result.getIndexFloat());
		    	    	}
		    	    	editor.setText(text+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	    	editor.setIcon(filteredIcon);
		    	    }
		    	}
				// The name column always returns here, so no later column branch sees this cell.
				return editor;
			}
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("hands.results.column.roi")){
		    	editor.setHorizontalAlignment(SwingConstants.RIGHT);
		    	editor.setHorizontalTextPosition(SwingConstants.LEFT);
		    	// ROI is shown only when the total buy-ins are positive. Unlike the other signed
		    	// columns, a zero ROI gets the OK icon because the test is >= 0.
		    	if(result.getTotalBuyins()>0){
			    	int ROI = result.getROI();
			    	if(ROI>=0){
			    		editor.setIcon(GENERAL_OK_ICON);
			    	}else{
			    		editor.setIcon(GENERAL_NOK_ICON);
			    	}
			    	editor.setText(ROI+"%");
		    	}else{
		    		editor.setText("-");
		    		editor.setHorizontalAlignment(SwingConstants.CENTER);
		    	}
		    }
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("hands.results.column.roi")){
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);
		    	if(result.getRoi()>0){
		    		if(isSelected){
		    			editor.setForeground(blackColor);
		    		}else{
		    			editor.setForeground(blueColor);
		    		}
		    		editor.setText("+"+SelnolinUtils.getDecimalFloat(result.getRoi(),1)+" %");
		    	}else if(result.getRoi()<0){
		    		editor.setForeground(redColor);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getRoi(),1)+" %");
		    	}else{
		    		editor.setText("-");
		    	}
		    }
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("results.columns.amount_global")){
		    	// Total buy-ins are shown with two decimals and currency text for rows that have
		    	// at least one session.
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);
		    	if(result.getNbSessions()>0){
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getTotalBuyins(),2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else{
		    		editor.setText("-");
		    	}
		    }else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("results.columns.gain")){
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);
		    	// Raw gain is printed only when positive; zero and negative gains both show "-".
		    	if(result.getRawGain()>0){
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getRawGain(),2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else{
		    		editor.setHorizontalAlignment(SwingConstants.CENTER);
		    		editor.setText("-");
		    	}
		    }
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("results.columns.average_buyin")){
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);
		    	// Average buy-in uses the one-argument getDecimalFloat and needs at least one
		    	// session.
		    	if(result.getNbSessions()>0){
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getAverageBuyIn())+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else{
		    		editor.setText("-");
		    	}
		    }
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("results.columns.average_net")){
		    	editor.setHorizontalAlignment(SwingConstants.RIGHT);
		    	editor.setHorizontalTextPosition(SwingConstants.LEFT);
		    	// Average net follows the net column's scheme: it is gated on hand count, and the
		    	// sign picks the icon and "+" prefix.
		    	if(result.getNbHands()>0){
		    	if(result.getAverageNet() > 0){
		    		editor.setIcon(GENERAL_OK_ICON);
		    		editor.setText("+"+SelnolinUtils.getDecimalFloat(result.getAverageNet(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else if(result.getAverageNet() < 0){
		    		editor.setIcon(GENERAL_NOK_ICON);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getAverageNet(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else{
		    		editor.setIcon(GENERAL_DISABLED_ICON);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getAverageNet(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}
		    	}else{
		    		editor.setText("-");
		    	}
		    }
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("results.columns.average_time")){
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);
		    	// The average time is displayed as the ready-made string from the result.
		    	if(result.getNbSessions()>0){
		    		editor.setText(result.getAverageTimeStr());
		    	}else{
		    		editor.setText("-");
		    	}
		    }
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("results.columns.hourly_nbhands")){
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);

		    	// Hands per hour are printed as the raw number for rows that have sessions.
		    	if(result.getNbSessions()>0){
		    		editor.setText(result.getNbHandsHourly()+"");
		    	}else{
		    		editor.setText("-");
		    	}
		    }
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("results.columns.hourly_net")){
		    	editor.setHorizontalAlignment(SwingConstants.RIGHT);
		    	editor.setHorizontalTextPosition(SwingConstants.LEFT);
		    	// Hourly net is gated on hand count. The sign picks the OK, NOK or disabled icon.
		    	if(result.getNbHands()>0){
		    	if(result.getNetHourly()>0){
		    		editor.setIcon(GENERAL_OK_ICON);
		    		editor.setText("+"+SelnolinUtils.getDecimalFloat(result.getNetHourly(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else if(result.getNetHourly()<0){
		    		editor.setIcon(GENERAL_NOK_ICON);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getNetHourly(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}else{
		    		editor.setIcon(GENERAL_DISABLED_ICON);
		    		editor.setText(SelnolinUtils.getDecimalFloat(result.getNetHourly(), 2)+" "+SelnolinApplication.getParametersService().getCurrencyText());
		    	}
		    }else{
	    		editor.setText("-");
	    	}
	    }
		    else if(pagingTable.getColumnsIdentifiers().get(objectColumn).getName().equals("results.columns.itm")){
		    	editor.setHorizontalAlignment(SwingConstants.CENTER);
		    	if(result.getNbSessions()>0){
		    		// The ITM text is taken as returned by the result, with no extra formatting.
		    		editor.setText(result.getPourcentITM());
		    	}else{
		    		editor.setText("-");
		    	}
		    }
		}catch(Exception e){
			// Errors are logged rather than rethrown, so one bad cell does not interrupt painting
			// the rest of the table.
			SelnolinUtils.error(e.getMessage(), e);
		}
			return editor;
		}


	public int getSessionType() {
		return sessionType;
	}


	public int getTotal() {
		return total;
	}


	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * The date formats are static, so every renderer instance shares them.
	 */
	protected static SimpleDateFormat dfDay = new SimpleDateFormat("EEE dd MMM yyyy");
	/**
	 * The week pattern is read from the message bundle when the class is first initialized.
	 */
	protected static SimpleDateFormat dfWeek = new SimpleDateFormat(I18NManager.getMessage("result.df.week"));
	protected static SimpleDateFormat dfMonth = new SimpleDateFormat("MMMM yyyy");
	public static SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");

}
