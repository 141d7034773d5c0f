/*
 * Declares accessors for one integer and a set of string values that an implementation must
 * supply, on top of those inherited from WinamaxGlobalVariables; it holds no logic or state of its
 * own.
 */
package com.selnolin.x3.server.session.winamax.common;

public interface WinamaxVariables  extends WinamaxGlobalVariables{

	int getLIMIT_CASHGAME_NUM_PREFIX();
	String getLIMIT_CASHGAME_PREFIX();
	String getHAND_ID_PREFIX();
	String getLEVEL_PREFIX();
	String getLEVEL_SUFFIX();
	String getCARDS_DEALT_SUFFIX();
	String getDEALT_TO_END_PSEUDO();
	String getMUCK_TEXT() ;
	String getRAISE_TEXT() ;
	String getTO_RAISE_TEXT();
	String getPOST_ANTE_TEXT() ;
	String getPOST_SB_TEXT_1() ;
	String getPOST_BB_TEXT_1();
	String getTOURNAMENT_NAME_PREFIX() ;
	String getTOURNAMENT_NAME_SUFFIX() ;
	

}
