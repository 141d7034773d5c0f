/*
 * Contract for the server's database backend: JDBC connections by database name, database start
 * and stop, table and data checks, a resettable counter, and the data and database folders on
 * disk; implementations carry all behaviour and state.
 */
package com.selnolin.x3.server.data;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

public interface IDataRepository {

	public void updateData() throws Exception;
	
	public void resetCount() ;

	public void showCount() ;
	    
	public Connection getConnection(String databaseName);
	
	/**
	 * Overload that takes the autocommit mode for the returned connection explicitly.
	 */
	public Connection getConnection(String databaseName, boolean autocommit);
	
	public boolean isConnected();
	
	public void startDatabase() ;
	
	public void stop();

	public void checkPreferences() ;
	
	public List<File> getTableNames() ;
		
	public boolean repairTable(String tableName); 
	
	public void checkAutoIncrements();
	
	public void checkUserModifications();
	
	public HashMap<String, String> getMacroUserDataInfo();
	
	public boolean delayedInserts();
	
	public boolean mustClose();
	
	public File getDataFolder();
	
	public File getDatabaseFolder();
	
}
