/*
 * Keeps the client's session state with a remote account server and runs a small local web server.
 * On construction a background thread finds a free local port from 8099 upward and serves static
 * resources under /opencards on it. checkServers loads local test flags and the remote server list
 * and chooses the states path. checkAuthentication reads that path through checkOpenChips before
 * deciding whether to skip the network or call the login or logout endpoint. Server answers go
 * through manageLoginAnswer, which sets the licence mode, shows dialogs, can register this machine
 * through registerMacAddress and may exit the application; all downloads pass through the lazily
 * created browser instance.
 */
package com.selnolin.x3.application.service;

import com.sun.net.httpserver.HttpServer;
import com.selnolin.gui.login.MacAddressProblemMessageDialog;
import com.selnolin.gui.login.MultiLoginProblemMessageDialog;
import com.selnolin.gui.login.SubscriptionEndedMessageDialog;
import com.selnolin.x3.application.BrowserInstanceManager;
import com.selnolin.x3.application.IBrowserInstance;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.application.common.XGetMethod;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.http.WebResourceHandler;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ApplicationService implements ApplicationVariables, GlobalVariables{


	/**
	 * Address types passed to registerMacAddress; their values equal the server answer codes 3, 4
	 * and 10 that trigger each registration in manageLoginAnswer.
	 */
	public final static int MAIN_ADDRESS = 3;
	public final static int SECONDARY_ADDRESS = 4;
	public final static int MAIN_ADDRESS_FREE = 10;
	
	/**
	 * Created on first use by getBrowser and used for every download; shutdown needs it to exist.
	 */
	private IBrowserInstance instance; 
	/**
	 * Starts at 8099 and is overwritten by the constructor's thread with the port it found free; a
	 * caller reading it before that thread has run still sees 8099.
	 */
	private int serverPort = 8099;
	
	
	public int getServerPort() {
		return serverPort;
	}

	/**
	 * Returns right after starting the thread, so the web server may not be listening yet when the
	 * constructor returns.
	 */
	public ApplicationService (){
		SelnolinUtils.info(getClass().getName()+" created");
		
		
		new Thread(getClass().getName()){
			
			public void run(){
				
				//Get the 1st available port to start web server
				boolean go = true;
				// k is the offset from 8099: if 8099 and 8100 are taken, the socket on 8101 opens
				// with k at 2, so serverPort becomes 8101.
				int k = 0;
				while (go){
					try{
						ServerSocket s = new ServerSocket(8099+k);
						System.out.println("listening on port: " + s.getLocalPort());
						serverPort = s.getLocalPort();
						// The probe socket is closed before the HTTP server binds, freeing the
						// port for HttpServer.create; a bind error there lands in the catch below
						// instead of trying another port.
						s.close();
						go = false;
					}catch(Exception e){
						// Every occupied port prints a stack trace and moves on to the next one;
						// the loop has no upper limit.
						e.printStackTrace();
						k++;
					}
					
				}
				
				// A backlog of 0 passed to HttpServer.create means the system default backlog is
				// used.
				try{
					// Create Http Server and start it to serve files content
					HttpServer server = HttpServer.create(new InetSocketAddress(serverPort), 0);
					// Requests under /opencards are answered by WebResourceHandler with the given
					// URL prefix, static folder and index.html as the default page.
					server.createContext("/opencards", new WebResourceHandler("/opencards/", "/static/opencards/", "index.html"));
					server.setExecutor(null); // creates a default executor
					server.start();
				}catch(Exception e){
					SelnolinUtils.error("Couldn't start server", e);
				}
					
			}
			
			
		}.start();
		
		
		
	}
	
	
	/**
	 * Synchronized so that concurrent first calls create a single instance; later calls return the
	 * cached one without asking the browser service again.
	 */
	public synchronized IBrowserInstance getBrowser (){
		if (instance == null){
			instance = SelnolinApplication.getBrowserService().getInstance(new BrowserInstanceManager(0, true)) ;
		}
		return instance;
	}
	
	/**
	 * Only read and written through its accessors; nothing in this class sets it.
	 */
	private boolean inited = false;
	
	public boolean isInited() {
		return inited;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}


	/**
	 * Default account name until setPseudo is called; userId is replaced by the sixth
	 * dash-separated field of a server answer.
	 */
	private String pseudo = "Account";
	private int userId = 0;
	
	public String getPseudo() {
		return pseudo;
	}

	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}
	
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}


	/**
	 * Hard-coded defaults for the main and backup servers; checkServers replaces both with the
	 * main and user_backup entries of the downloaded server list when that download succeeds.
	 */
	private String SERVER = "https://www.sample-server.example";
	private String USER_BACKUP_SERVER = "http://localhost:8080"; 
	
	/**
	 * STATES_PATH stays null until checkServers appends a state file name to BASE_STATES_PATH, so
	 * checkServers has to run before checkOpenChips reads it.
	 */
	private String BASE_STATES_PATH = "https://s3.amazonaws.com/sample-bucket/";
	private String STATES_PATH = null;
	
	/**
	 * Read from the remote states file; before any successful read OPEN_CHIPS is false, so
	 * checkAuthentication takes the network path.
	 */
	private boolean OPEN_CHIPS = false;
	private boolean OPEN_CHIPS_CONNECTED = true;
	
	public String getServer() {
		return SERVER;
	}

	
	
	/**
	 * Logs the new value with the caller's reason before storing it, so server changes can be
	 * traced in the log.
	 */
	public void setServer(String server, String reason) {
		SelnolinUtils.info("SETSERVER TO "+server+" : "+reason);
		this.SERVER = server;
	}

	
	
	public String getUserBackupServer() {
		return USER_BACKUP_SERVER;
	}

	
	
	public void setUserBackupServer(String userBackupServer) {
		USER_BACKUP_SERVER = userBackupServer;
	}

	/**
	 * Runs three independent steps, each with its own error handling, so a missing local file
	 * never stops the remote server list from being fetched.
	 */
	public void checkServers(){
		Reader reader = null;
		BufferedReader buf = null;

		// The first line of test.txt sets DOWNLOAD_TEST: only "true" in any case gives true, an
		// empty file gives false, and a missing file leaves it unchanged.
		try{
			File file = new File(SelnolinUtils.getInstallFolder(),"test.txt");
			reader = new FileReader(file);
			buf = new BufferedReader(reader);
			String content = buf.readLine();
			DOWNLOAD_TEST = Boolean.parseBoolean(content);
			buf.close();
			reader.close();
		}catch(Exception e){}finally{
			// Each close is wrapped on its own because buf or reader may still be null when the
			// file could not be opened.
			try{buf.close();}catch(Exception e){}
			try{reader.close();}catch(Exception e){}
		}
		
		// If the updater key is absent, toString on the null value throws and the catch leaves
		// TEST_VERSION_UPDATER unchanged.
		try{
			File file = new File(SelnolinUtils.getInstallFolder(),"params.properties");
			reader = new FileReader(file);
			buf = new BufferedReader(reader);
			Properties props = new Properties();
			props.load(buf);
			
			TEST_VERSION_UPDATER = props.getProperty("updater").toString();
		}catch(Exception e){}finally{
			try{buf.close();}catch(Exception e){}
			try{reader.close();}catch(Exception e){}
		}
		
		SelnolinUtils.debug("DOWNLOAD TEST MODE="+DOWNLOAD_TEST);
		SelnolinUtils.debug("CONNECTION TEST MODE="+CONNECTION_TEST);
		// CONNECTION_TEST selects state-test.txt instead of state.txt under the same base path.
		if (CONNECTION_TEST){
			STATES_PATH = BASE_STATES_PATH+"state-test.txt";
		}else{
			STATES_PATH = BASE_STATES_PATH+"state.txt";
		}
		
		
		
		
		// A null download keeps the hard-coded servers and logs a warning; an exception is logged
		// and also keeps them.
		try{
			try{
				String file = downloadDocument("https://s3.amazonaws.com/sample-bucket/servers.txt");
				if (file != null){
					Properties props = new Properties();
					
					reader = new StringReader(file.toString());
					
					props.load(reader);
					reader.close();
					
									
					// Entries are applied as read, so a list without main or user_backup stores
					// null for that server.
					setServer(props.getProperty("main"), "check");
					setUserBackupServer(props.getProperty("user_backup"));
					SelnolinUtils.debug("MAIN SERVER:" + getServer());
					SelnolinUtils.debug("USER BACKUP SERVER:" + getUserBackupServer());
				}else{
					SelnolinUtils.error("WARNING : servers not retrieved, using hard coded servers");
				}
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
			}
			
		}finally{
			try{reader.close();}catch(Exception e){}
		}
	}
	
	public boolean isOpenChips(){
		return OPEN_CHIPS;
	}
	
	public boolean isOpenChipsConnected(){
		return OPEN_CHIPS_CONNECTED;
	}
	
	/**
	 * DOWNLOAD_TEST and TEST_VERSION_UPDATER come from local files read in checkServers and are
	 * exposed by isTestDownload and getTestUpdaterVersion.
	 */
	private boolean DOWNLOAD_TEST = false;
	private boolean CONNECTION_TEST = false;
	private String TEST_VERSION_UPDATER = null;
	
	
	/**
	 * Delegates to the browser instance, creating it on first use; callers in this class treat a
	 * null result as a failed download.
	 */
	public String downloadDocument(String url){
		return downloadDocument(url, false);
	}
	
	public String downloadDocument(String url, boolean html){
		return getBrowser().downloadDocument(url, html);
	}
	
	public File downloadFile(String url, JLabel label){
		return getBrowser().downloadFile(url, label);
	}
	
	public boolean isTestDownload (){
		return DOWNLOAD_TEST;
	}
	
	
	
	public String getTestUpdaterVersion (){
		return TEST_VERSION_UPDATER;
	}
	


	/**
	 * Licence mode as last set by setModeLicence, 0 until then. aborted suppresses error dialogs
	 * for the check in progress and is reset when checkAuthentication finishes.
	 */
	private int mode_licence = 0; 
	private boolean aborted = false;
	

	
	/**
	 * logged starts false and loggedOut true; manageLoginAnswer clears loggedOut just before
	 * closing the window for answers 666 and 999.
	 */
	private boolean logged = false;
	private boolean loggedOut = true;
	

	
	public int getModeLicense (){
		return mode_licence;
	}


	/**
	 * The mode is stored first, so it is kept even when refreshing the window's licence state
	 * throws; that error is only logged.
	 */
	public void setModeLicence(int mode) {
		this.mode_licence = mode;
		
		try{
			SelnolinApplication.getWindow().initLicense();
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}
		
	}

	public boolean isLogged (){
		return logged;
	}
	
	public void setLogged (boolean logged){
		this.logged = logged;
	}
	
	
	public void setLogout (boolean out){
		this.loggedOut = out;
	}
	
	public boolean isLoggedOut(){
		return this.loggedOut;
	}
	
	

	public boolean isAborted (){
		return aborted;
	}
	
	
	public void setAborted (boolean abort){
		this.aborted = abort;
	}
		
	/**
	 * Downloads the states file at STATES_PATH and reads its open and connected keys, where a
	 * missing key parses as false. A null download or any error leaves both flags unchanged.
	 */
	private void checkOpenChips(){
		try{
			String file = downloadDocument(STATES_PATH);
			if (file != null){
				Properties props = new Properties();
				
				StringReader reader = new StringReader(file.toString());
				
				props.load(reader);
				reader.close();
				
				
				OPEN_CHIPS = Boolean.parseBoolean(props.getProperty("open"));
				OPEN_CHIPS_CONNECTED = Boolean.parseBoolean(props.getProperty("connected"));
				
				SelnolinUtils.debug("OPEN_CHIPS:" + OPEN_CHIPS);
				SelnolinUtils.debug("OPEN_CHIPS_CONNECTED:" + OPEN_CHIPS_CONNECTED);
				
			}else{
				SelnolinUtils.error("WARNING : STATES not retrieved, using hard coded states (true/false)");
			}
			
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Together they give the timer delay and period: 15 * 60 * 1000 = 900000 ms, so the first
	 * check runs 15 minutes after startMultiLoginChecks and then every 15 minutes.
	 */
	private static final int NB_CHECK_MINUTES = 15;
	private static final int 	NB_CHECK_SECONDS = 60;
	
	

	/**
	 * Each call creates a new non-daemon Timer thread, so calling it twice runs two check
	 * schedules.
	 */
	public void startMultiLoginChecks(){
		Timer t = new Timer("Mult");
		t.schedule(new TimerTask(){
			public void run(){
				// Servers and the states path are refreshed first so the following check uses the
				// current list; the check passes isLogin and isLogout as false, so its failures
				// show no dialogs.
				SelnolinApplication.getApplicationService().checkServers();
				checkAuthentication(SelnolinApplication.getParametersService().getPropertyString("login_pseudo"), SelnolinApplication.getParametersService().getPropertyString("login_password"), false, false, "startMultiLoginChecks");
			}
		}, NB_CHECK_MINUTES*NB_CHECK_SECONDS*1000,NB_CHECK_MINUTES*NB_CHECK_SECONDS*1000);
	}
	
	/**
	 * Synchronized so login, logout and timer checks never overlap; the nested logout call made
	 * from manageLoginAnswer on the same thread re-enters the lock. isLogin marks an interactive
	 * login whose failures show dialogs, and isLogout selects the logout endpoint.
	 */
	public synchronized void checkAuthentication (final String login,final String password,final boolean isLogin,final boolean isLogout, String reason){
			
		// Refreshes OPEN_CHIPS and OPEN_CHIPS_CONNECTED before they choose between the offline and
		// network paths below.
		checkOpenChips();
			
		try{
			// When open but not connected, licence mode 5 is set without any request and only the
			// logged flag follows the requested action.
			if (OPEN_CHIPS && (!OPEN_CHIPS_CONNECTED)){
				setModeLicence(5);
				
				if (isLogin){
					setLogged(true);
				}else if (isLogout){
					setLogged(false);
				}
				
			}else{
			
				XGetMethod loginMethod;
				if (isLogout){
					loginMethod = new XGetMethod(getServer()+"/common-logout.php");
				}else{
					loginMethod = new XGetMethod(getServer()+"/common-login.php");
				}
				
				// Every request carries the credentials, machine and OS details, the two
				// native-window checks, the language, the hand count per room as sid_<id>, and
				// each entry of the user data map as its own parameter.
				loginMethod.addParameter("isLogin",""+isLogin);
				loginMethod.addParameter("isLogout",""+isLogout);
				loginMethod.addParameter("login",login);
				loginMethod.addParameter("password",password);
				loginMethod.addParameter("mac",SelnolinUtils.getMacAddress());
				loginMethod.addParameter("version",SelnolinApplication.getParametersService().getPropertyString("selnolin"));
				loginMethod.addParameter("os_name",System.getProperty("os.name"));
				loginMethod.addParameter("os_version",System.getProperty("os.version"));
				loginMethod.addParameter("host",SelnolinUtils.getHostName());
				
				loginMethod.addParameter("pt", ""+ SelnolinApplication.getNativeWindowManager().hasPokerTracker());
				loginMethod.addParameter("hm", ""+ SelnolinApplication.getNativeWindowManager().hasHoldemManager());
				loginMethod.addParameter("po", ""+ "false");
				
				
				loginMethod.addParameter("lang",I18NManager.getLanguage());
				List<Room> sites = SelnolinApplication.getRoomService().getRooms();
				for (Room site : sites){
					loginMethod.addParameter("sid_"+site.getId(),""+site.getNbHands());
				}
				
				HashMap<String, String> userDataInfos = SelnolinApplication.getDataRepository().getMacroUserDataInfo();
				
				Iterator<String> keys = userDataInfos.keySet().iterator();
				while (keys.hasNext()){
					String name = keys.next();
					String value = userDataInfos.get(name);
					loginMethod.addParameter(name,value);
				}
				
				
				// In this branch isLogout is true, so the else-if below is never taken and an
				// answer is only processed when isLogin is also set; otherwise the logout request
				// is sent and its answer ignored.
				if (isLogout){
					try{
						String answer = SelnolinApplication.getApplicationService().downloadDocument(loginMethod.getUri());
						if (answer != null){ 
							if (isLogin){
								setLogged(manageLoginAnswer(answer, login, password, isLogin, "checkAuthentication(logout="+isLogout+")/"+reason));
							}else if (!isLogout){
								manageLoginAnswer(answer, login, password, false, "checkAuthentication("+isLogout+")/"+reason);
							}
						}else if (!aborted){
							if (isLogin){
								JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.-3").replace("[CODE]", "404"),I18NManager.getMessage("login_dialog.messages.title"),JOptionPane.ERROR_MESSAGE);
							}
						}
					}catch(Exception e){
						// This inner catch keeps errors of the logout request from reaching the
						// outer handler, so they are not logged.
						if (isLogin && !aborted){
							JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.-2"),I18NManager.getMessage("login_dialog.messages.title"),JOptionPane.ERROR_MESSAGE);
						}
					}
					
						
				}else{
					// A login stores manageLoginAnswer's result as the logged flag, while a
					// background check only lets it apply the licence and dialogs.
					String answer = downloadDocument(loginMethod.getUri());
					SelnolinUtils.info("login downloaded");
					if (answer != null){
						if (isLogin){
							setLogged(manageLoginAnswer(answer, login, password, isLogin, "checkAuthentication(logout="+isLogout+")/"+reason));
						}else if (!isLogout){
							manageLoginAnswer(answer, login, password, false, "checkAuthentication("+isLogout+")/"+reason);
						}
					}else if (!aborted){
						if (isLogin){
							JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.-3").replace("[CODE]", "404"),I18NManager.getMessage("login_dialog.messages.title"),JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			}
		}catch(Exception e){
			if (isLogin && !aborted){
				JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.-2"),I18NManager.getMessage("login_dialog.messages.title"),JOptionPane.ERROR_MESSAGE);
			}
			SelnolinUtils.error(e.getMessage(), e);
		}finally{
			// Resets aborted after every check, including failed ones, so an abort affects only
			// the check in progress.
			aborted=false;
		}
	}
	
	/**
	 * The answer is split on dashes and fields 0, 1, 3, 4 and 5 are read as code, subscription,
	 * other pseudo, register date and user id. For "3-2-x-bob-12345-42" the code is 3, the licence
	 * mode 2, otherPseudo bob, registerDate 12345 and userId 42.
	 */
	private boolean manageLoginAnswer (String answer, final String login, final String password, 
			final boolean isLogin, String reason) {
		boolean ok = false;
		try{
			SelnolinUtils.error("ANSWER=["+answer.toString()+"]");
			String[] parts = answer.toString().split("-");
			// An answer starting with a dash splits into an empty first field, so parseInt throws
			// and the outer catch returns false.
			int value = Integer.parseInt(parts[0]);
			String otherPseudo = "";
			long registerDate = 0l;
			// Missing fields leave otherPseudo empty and registerDate 0; when field 3 is missing
			// the date is not read at all.
			try{
				otherPseudo = parts[3];
				registerDate =  Long.parseLong(parts[4]);
				}catch(Exception e){}
			// A missing or non-numeric user id keeps the previous userId and only prints the
			// trace.
			try{
				setUserId(Integer.parseInt(parts[5]));
				}catch(Exception e){e.printStackTrace();}
			try{
				int subscription = Integer.parseInt(parts[1]);
				// While open and connected, mode 5 overrides the subscription field.
				if (OPEN_CHIPS  && OPEN_CHIPS_CONNECTED){
					setModeLicence(5);
				}else{
					setModeLicence(subscription);
				}
				
				SelnolinUtils.debug("REPONSE="+value);
				SelnolinUtils.debug("LICENSE="+getModeLicense());
				
			}catch(Exception e){
				SelnolinUtils.error(e.getMessage(), e);
				if (OPEN_CHIPS && OPEN_CHIPS_CONNECTED){
					setModeLicence(5);
				}else{
					setModeLicence(0);
				}				
				
				if (isLogin){
					JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.-2"),I18NManager.getMessage("login_dialog.messages.title"),JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			
			// Codes 1 and 20 succeed directly; 3, 4 and 10 succeed and, on login, first register
			// this machine; 5, 6, 8 and 9 show a dialog on login and fail; 666 and 999 always show
			// a dialog and end the application.
			switch (value){
			case 1:// LOGGED !!!
				ok = true;
				
				break;
			case 2: // Plage finie!! on laisse en free et on prévient!

				if (!isLogin){ // plage finie pdt utilisation!
					
					// A background check stays silent only when both the asked-while-running and
					// dont-ask parameters are set; otherwise the first flag is stored before the
					// dialog is shown.
					if (SelnolinApplication.getParametersService().getPropertyBoolean("eval_ended_asked_while_running") &&
							SelnolinApplication.getParametersService().getPropertyBoolean("eval_ended_dont_ask")  ){
						ok = true;
					}else{
						SelnolinApplication.getParametersService().updateProperty("eval_ended_asked_while_running",true);
					
					
						SubscriptionEndedMessageDialog dialog = new SubscriptionEndedMessageDialog();
						dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
						dialog.setVisible(true);
	
						// The dialog's choice is read after setVisible returns; declining sends a
						// logout through checkAuthentication on the same thread, and ok stays
						// false.
						if (dialog.isLogin()){
							ok = true;
						}else{
							checkAuthentication(login, password, false, true, "EVAL HAS ENDED");
						}
					}
				}else{
					ok = true;
				}
				
				
				
				break;
			case 3:
				
				if (isLogin){
					// registerMacAddress feeds its own answer back into this method with isLogin
					// true and logs out if that answer is not a success; ok is true here whatever
					// it returns.
					SelnolinApplication.getApplicationService().registerMacAddress(MAIN_ADDRESS,login,password, null);			
					ok = true;
				}else{
					ok = true;
				}
				
				
				break;
			case 4:
				
				if (isLogin){
					SelnolinApplication.getApplicationService().registerMacAddress(SECONDARY_ADDRESS,login,password, null);
					ok = true;
				}else{
					ok = true;
				}
				
				
				break;
			case 5:
				if (isLogin){
					// otherPseudo and registerDate come from fields 3 and 4 and are used only by
					// these dialogs.
					MacAddressProblemMessageDialog dialog = new MacAddressProblemMessageDialog(5, otherPseudo, registerDate);
					dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
					dialog.setVisible(true);
				}

				break;
			case 6:
				if (isLogin){
					MacAddressProblemMessageDialog dialog = new MacAddressProblemMessageDialog(6, otherPseudo, registerDate);
					dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
					dialog.setVisible(true);
				}
				break;
			case 8:
				if (isLogin){
					MultiLoginProblemMessageDialog dialog = new MultiLoginProblemMessageDialog();
					dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
					dialog.setVisible(true);
				}
				break;
			case 9:
				if (isLogin){
					MacAddressProblemMessageDialog dialog = new MacAddressProblemMessageDialog(9, otherPseudo, registerDate);
					dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
					dialog.setVisible(true);
				}
				
				break;
			case 10:
				
				if (isLogin){
					SelnolinApplication.getApplicationService().registerMacAddress(MAIN_ADDRESS_FREE,login,password, null);
					ok = true;
				}else{
					ok = true;
				}
				
				break;
			case 20:
				ok = true;
				break;
			case 666:
				// Shown whether or not this is an interactive login, then the selnolin and images
				// parameters are reset to 0 before exiting.
				MacAddressProblemMessageDialog dialog = new MacAddressProblemMessageDialog(666, otherPseudo, registerDate);
				dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
				dialog.setVisible(true);
				
				
				SelnolinApplication.getParametersService().updateProperty("selnolin",0);
				SelnolinApplication.getParametersService().updateProperty("images",0);
				// When logged in, loggedOut is cleared and the window's own exit is used;
				// otherwise the utility exit ends the process with status 0.
				if (isLogged()){
					loggedOut = false;
					SelnolinApplication.getWindow().exit(true);
				}else{
					SelnolinUtils.exit(0);
				}
				
				break;
				
			case 999:				
				// Same as 666 but keeps the stored parameters; the dialog variable declared under
				// case 666 is reused because switch cases share one scope.
				dialog = new MacAddressProblemMessageDialog(999, otherPseudo, registerDate);
				dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
				dialog.setVisible(true);
				
				
				if (isLogged()){
					loggedOut = false;
					SelnolinApplication.getWindow().exit(true);
				}else{
					SelnolinUtils.exit(0);
				}
				
				break;
			default:
				// Any other code, such as 7, shows the message keyed login_dialog.messages.7 on
				// login and nothing otherwise; ok stays false.
				if (isLogin){
					JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages."+value),I18NManager.getMessage("login_dialog.messages.title"),JOptionPane.WARNING_MESSAGE);
				}
				break;
			}
			
		}catch(Exception e){
			// On login the error message is followed by the full stack trace text; background
			// checks fail silently and ok stays false.
			if (isLogin && !aborted){
				StringBuffer errorBuffer = new StringBuffer();
				StackTraceElement[] errors = e.getStackTrace();
				for (StackTraceElement error : errors){
					errorBuffer.append(error.toString()+"\n");
				}
				
				JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.-1")+"\n"+errorBuffer,I18NManager.getMessage("login_dialog.messages.title"),JOptionPane.ERROR_MESSAGE);
				SelnolinUtils.error(e.getMessage(), e);
			}
		}
	
		return ok;
	}
	
	/**
	 * Asks the server to register this machine for the account, then handles the answer exactly
	 * like a login. The optional dialog is hidden only once an answer has arrived; with no answer
	 * or an error, an error dialog is shown and false is returned.
	 */
	public boolean registerMacAddress(final int addressType, final String login, final String password, JDialog dialog){
		boolean ok = false;
		try{
			SelnolinUtils.debug("type="+addressType);
			XGetMethod loginMethod = new XGetMethod(getServer()+"/common-register-computer.php");
			// Only SECONDARY_ADDRESS sends num=2; MAIN_ADDRESS, MAIN_ADDRESS_FREE and any other
			// value send num=1.
			if (addressType == SECONDARY_ADDRESS){
				loginMethod.addParameter("num","2");
			}else{
				loginMethod.addParameter("num","1");
			}
			
			// Sends the same machine, room and user data as checkAuthentication but without its
			// login flags, language or native-window checks.
			loginMethod.addParameter("login",login);
			loginMethod.addParameter("password",password);
			loginMethod.addParameter("mac",SelnolinUtils.getMacAddress());
			loginMethod.addParameter("version",SelnolinApplication.getParametersService().getPropertyString("selnolin"));
			loginMethod.addParameter("os_name",System.getProperty("os.name"));
			loginMethod.addParameter("os_version",System.getProperty("os.version"));
			loginMethod.addParameter("host",SelnolinUtils.getHostName());
			List<Room> sites = SelnolinApplication.getRoomService().getRooms();
			for (Room site : sites){
				loginMethod.addParameter("sid_"+site.getId(),""+site.getNbHands());
			}
			
			HashMap<String, String> userDataInfos = SelnolinApplication.getDataRepository().getMacroUserDataInfo();
			
			Iterator<String> keys = userDataInfos.keySet().iterator();
			while (keys.hasNext()){
				String name = keys.next();
				String value = userDataInfos.get(name);
				loginMethod.addParameter(name,value);
			}
			
			SelnolinUtils.info("login:"+loginMethod.toString());
			
			String answer = downloadDocument(loginMethod.getUri());
			
			if (answer != null){
				try{
					if (dialog != null){
						dialog.setVisible(false);
					}
				
					ok = manageLoginAnswer(answer,login,password,true, "registerMacAddress");
					// A rejected registration is followed by a logout request for the same
					// account.
					if (!ok){
						checkAuthentication(login,password,false,true, "registerMacAddress");
					}
				
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.-2"),I18NManager.getMessage("login_dialog.messages.title"),JOptionPane.ERROR_MESSAGE);
			}
			
		}catch(Exception e){
			JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("login_dialog.messages.-2"),I18NManager.getMessage("login_dialog.messages.title"),JOptionPane.ERROR_MESSAGE);
			SelnolinUtils.error(e.getMessage(), e);
		}
		SelnolinUtils.debug("HIDING FIRST DIALOG");
		
		SelnolinUtils.debug("RETURNING OK");
		return ok;
	}
	
	/**
	 * Fetches the account's licence number as a plain integer answer; for "3" the mode becomes 3.
	 * A null answer, non-numeric text or any error leaves 0, and setModeLicence is called in every
	 * case, so a failed fetch sets mode 0.
	 */
	public int getUserLicense(String login, String password){
		int license = 0;
		try{
			XGetMethod method = new XGetMethod(getServer()+"/common-license.php");
			method.addParameter("login",login);
			method.addParameter("password",password);

				

			String answer = downloadDocument(method.getUri());
			if (answer != null){
				
				try{
					SelnolinUtils.debug("answer=["+answer+"]");
					try{
						license = Integer.parseInt(answer.toString());
					}catch(Exception e){
						StringBuffer errorBuffer = new StringBuffer();
						StackTraceElement[] errors = e.getStackTrace();
						for (StackTraceElement error : errors){
							errorBuffer.append(error.toString()+"\n");
						}
						
						SelnolinUtils.error(e.getMessage(), e);
					}
				}catch(Exception e){
					SelnolinUtils.error(e.getMessage(), e);
				}
			}else{
				SelnolinUtils.info("FILE null for "+method.getUri());
			}
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}
		
		try{
			setModeLicence(license);
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}
		return license; 
	}
	
	
	/**
	 * Reads the validity as seconds and returns milliseconds: answer "86400" gives 86400000.
	 * Returns 0 on a null answer, non-numeric text or any error, and unlike getUserLicense it
	 * leaves the licence mode unchanged.
	 */
	public long getLicenseValidity(String pseudo, String password){
		long validity = 0l;
		try{
			XGetMethod method = new XGetMethod(getServer()+"/common-validity.php");
			System.err.println("VALIDY URL:"+getServer()+"/common-validity.php");
			method.addParameter("login",pseudo);
			method.addParameter("password",password);

				

			String answer = downloadDocument(method.getUri());
			if (answer != null){
				
				try{
					try{
						validity = 1000l*Long.parseLong(answer.toString());
					}catch(Exception e){
						StringBuffer errorBuffer = new StringBuffer();
						StackTraceElement[] errors = e.getStackTrace();
						for (StackTraceElement error : errors){
							errorBuffer.append(error.toString()+"\n");
						}
						
						SelnolinUtils.error(e.getMessage(), e);
					}
				}catch(Exception e){
					SelnolinUtils.error(e.getMessage(), e);
				}
			}
		}catch(Exception e){
			SelnolinUtils.error(e.getMessage(), e);
		}
		return validity;
	}
	
	/**
	 * Requires getBrowser to have run at least once, since instance is only created there.
	 */
	public void shutdown(){
		instance.shutdown();
	}
	
	
}
