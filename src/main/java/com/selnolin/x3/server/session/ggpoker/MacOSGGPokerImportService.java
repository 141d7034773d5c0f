/*
 * Finds one hand in a GGPoker hand-history text file and returns its lines. Loading the class runs
 * the static block, which builds an instance and registers it with SelnolinApplication; the
 * constructor only logs. getTextOfHand reads the file as UTF-8, starts collecting at the "Poker
 * Hand #" header whose number equals handnumber, and stops at the next header.
 */
package com.selnolin.x3.server.session.ggpoker;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.session.ggpoker.common.GGPokerVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class MacOSGGPokerImportService implements SessionImportService, GGPokerVariables {

	private final String charset = "UTF-8";

	/**
	 * Instantiates a new MacOS GGPoker import service.
	 */
	public MacOSGGPokerImportService() {
		SelnolinUtils.info(this.getClass().getName() + " created");
	}
	
	@Override
	public void init() {
	}

	static{
		MacOSGGPokerImportService service = new MacOSGGPokerImportService();
		SelnolinApplication.setGGPokerImportService(service);				
	}
	
	@Override
	public void checkFolders(Room site) {
	}

	@Override
	public String getTextOfHand(File file, long handnumber, long historybegin, String account) {
		String textOfHand = "";

		BufferedReader buffer = null;
		Reader reader = null;

		boolean readTextFile = false;
		
		try {

			reader = new InputStreamReader(new FileInputStream(file), charset);
			buffer = new BufferedReader(reader);

			String ligne;

			while ((ligne = buffer.readLine()) != null) {
					
					if (ligne.startsWith("Poker Hand #")){
						// A second header after collection began ends the wanted hand, so only one
						// hand is returned even when the file holds more.
						if(readTextFile) {break;}
						
						String num = "";
						
						Long numberHand = 0L;
						try {
							num = ligne.substring(ligne.indexOf("#")+"#".length());
							// skip the non-numeric prefix of the hand id
							int i=0;
							for (; i< num.length(); i++) {
								try {
									Integer.parseInt("" + num.charAt(i));
									break;
								}
								catch (Exception ex) {
									continue;
								}
								
							}
							// Example: "#AB12345: ..." leaves "AB12345: ...", the loop stops at
							// i=2, and the id text is "12345"; with no digit or ":" this throws,
							// is logged, and numberHand stays 0.
							num = num.substring(i, num.indexOf(":"));
							numberHand = Long.parseLong(num);
						}
						catch (Exception ex) {
							SelnolinUtils.error(ex.getMessage(),ex);
						}
						
						if (numberHand == handnumber) {
							readTextFile = true;
						}
					}
					
					if(readTextFile) {textOfHand += (ligne + "\n");}
			}
			
		} catch (Exception e1) {
			SelnolinUtils.error(e1.getMessage(), e1);

		}
		finally {
        	// reader is null when opening the file failed; the empty catches absorb that and any
        	// close error, and the text gathered so far, possibly "", is still returned.
        	try{
    		  reader.close();
    	    }catch(Exception e){
    			
    		}    		
        	try{
      		  buffer.close();
      	    }catch(Exception e){
      			
      		}    		        	
		}		
		
		return textOfHand;
		
	}
}
