/*
 * Connects to the local MySQL database selnolin_v2 and, for each tournament, sums each hand's
 * BB_WON_EV multiplied by the larger of BIGBLIND and ANTE. Each total is printed and bound,
 * together with the tournament id, onto an UPDATE of AMOUNT_NET_EV. The port comes from
 * getMysqlPort, which reads it once from the mysql configuration in the install folder and caches
 * it.
 */
package com.selnolin.gui;

import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

public class Tester {

    private final static Properties connectionProps;
    
    static {
    	connectionProps = new Properties();
        connectionProps.put("user", "selnolin");
        connectionProps.put("password", "<DB_PASSWORD>");
    }

    private static int port = 0;
    
    public static int getMysqlPort() {
    	try {
			// The port is set to 3399 before the file is read. If the file is missing or its port
			// value does not parse, 3399 stays and, being non-zero, is never looked up again.
			if(port==0) {
	    		port = 3399;
	        	Properties prop = new Properties();
	        	File folder = new File(SelnolinUtils.getInstallFolder(),"mysql");
	        	File configFile = new File(folder,"selnolin.ini");
	    		prop.load(new FileInputStream(configFile));
	    		port = Integer.parseInt(prop.getProperty("port"));
	    		System.err.println("port:"+port);
	    	}
		} catch (Exception e) {
			SelnolinUtils.error(e.getMessage(),e);
		}
    	
        return port;
    }
    
    public static void main(String[] args) {
    	
	    	try {
	    		System.err.println("started");
				
	    		Class.forName("com.mysql.jdbc.Driver");
	    		
	            System.err.println("connecting");
	            Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:" + getMysqlPort() + "/selnolin_v2",connectionProps);
	            // Example for EVCHIPS: a hand with BB_WON_EV 2.5, BIGBLIND 100 and ANTE 20
	            // contributes 2.5 × 100 = 250. The diff column is that sum minus the stored
	            // AMOUNT_NET_EV.
	            PreparedStatement pstmt = conn.prepareStatement("select  ts.ID_T, ts.NAME, SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)) as EVCHIPS, ts.AMOUNT_NET_EV, SUM(BB_WON_EV*if(BIGBLIND>ANTE,BIGBLIND,ANTE)) - ts.AMOUNT_NET_EV as diff from " +
	            "hands_summaries_v2_h1 as hh, tournaments_v2_h1 as ts where hh.TOURNAMENT_ID = ts.ID_T group by tournament_id");
	            
	            PreparedStatement pstmtUpdate = conn.prepareStatement("UPDATE tournaments_v2_h1 SET AMOUNT_NET_EV=? where ID_T = ?");
	            ResultSet res = pstmt.executeQuery();
	            while(res.next()) {
	            	int id = res.getInt(1);
	            	float evChips = res.getFloat("EVCHIPS");
	            	System.err.println("ev:"+evChips);
	            	pstmtUpdate.setFloat(1, evChips);
	            	pstmtUpdate.setInt(2, id);
	            }
	            
	            pstmt.close();
	           
	            conn.close();
	            
	            System.err.println("closed");
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}
    	
    }

}
