/*
 * Constants shared by the application: remote locations, relative endpoint paths, numeric mode and
 * licence values, and the criteria that UserDataInfo keys its statistics by.
 */
package com.selnolin.x3.application.common;

public interface ApplicationVariables {
	String VERSION_NAME = "SELNOLIN - V";
	String REPO_PATH = "https://files.example/repo/";
	String UPDATE_PATH = "https://files.example/update/";
	String ENDPOINTS_PATH = "https://files.example/servers.txt";
	String SECURITY_PATH = "https://files.example/security/";
    String USERINFO_URL = "/common-userinfo.php";
	String LOGIN_URL = "/common-login.php";
	String LOGOUT_URL = "/common-logout.php";
	String LICENSE_URL = "/common-license.php";
	String VALIDITY_URL = "/common-validity.php";
	String REGISTER_COMPUTER_URL = "/common-register-computer.php";
	int MODE_UNKNOWN = 0;
	int MODE_TRIAL_VALID = 1;
	int MODE_FREEROLL = 2;
	int MODE_LOW_GAMES = 3;
	int MODE_MIDDLE_GAMES = 4;
	int MODE_HIGH_GAMES = 5;
	int MODE_MICRO_GAMES = 6;
	int MODE_TITAN = 10;
	int OPEN_CHIPS_LICENCE = 5;
	/**
	 * Each constant's name goes into UserDataInfo keys as "name=value", and declaration order sets
	 * the order in which its nested loops combine them.
	 */
	enum UserInfoCriteria{
		sid,
		type,
		seats,
		specialty,
		variant,
		limit,
		currency
	}
}
