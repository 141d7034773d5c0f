/*
 * Gives the embedded browser page, which PoktoolsWindow registers under the name bridge, the user
 * token, licence state and replayer settings; each getter reads the services anew on every call.
 */
package com.selnolin.x3.poktools;

import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.i18n.I18NManager;

import java.net.URI;

public class PoktoolsBridge implements ApplicationVariables {
	public String getCrypt(){
		return PoktoolsSecurityManager.getUserCrypt();
	}
	
	public int hasValidLicence(){
		int licence = SelnolinApplication.getApplicationService().getModeLicense();
		// Returns 1 when the licence mode is 10 or the poktools.override parameter is true,
		// otherwise 0.
		if (licence == 10 || SelnolinApplication.getParametersService().getParamsPropertiesBoolean("poktools.override", false, false))
			return 1;
		else 
			return 0;
	}
	
	public String getReplayerBackground(){
		return SelnolinApplication.getParametersService().getPropertyString("replayer.background","Dark2");
	}
	
	public int getReplayerTable(){
		return SelnolinApplication.getParametersService().getPropertyInt("replayer.table",1);
	}
	
	public void subscribeClicked(){
		try {
			// The subscribe address is the server string followed by the localized urls.subscribe
			// message; any failure, such as a malformed URI, is only printed.
			GuiUtils.browseNoAutologin(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("urls.subscribe")));
		} catch (Exception exc){
			exc.printStackTrace();
		}
	}	
}
