/*
 * Holds the program's services and repositories as static singletons and hands them out through
 * static getters. When the class loads, it first loads the OS-dependent implementation classes by
 * name. It then builds the shared services in a fixed order, with the OS-dependent fields keeping
 * whatever their setters stored during that loading. init() must be called afterwards to start the
 * database and the services that depend on it, one after another. getSessionImportService picks
 * the importer for a room type.
 */
package com.selnolin.x3.application;

import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.service.ApplicationService;
import com.selnolin.x3.gui.GuiService;
import com.selnolin.x3.gui.hud.HudDisplayService;
import com.selnolin.x3.gui.monitoring.FileMonitoringService;
import com.selnolin.x3.gui.monitoring.HandHistoryService;
import com.selnolin.x3.gui.monitoring.IHUDStoreService;
import com.selnolin.x3.gui.monitoring.NativeWindowManager;
import com.selnolin.x3.gui.monitoring.RoomMonitoringService;
import com.selnolin.x3.gui.monitoring.RoomMonitoringUtils;
import com.selnolin.x3.gui.monitoring.WinamaxGoFastMonitoringService;
import com.selnolin.x3.server.cloud.CloudService;
import com.selnolin.x3.server.data.IDataRepository;
import com.selnolin.x3.server.filter.FilterService;
import com.selnolin.x3.server.filter.common.FilterVariables;
import com.selnolin.x3.server.hand.HandRepository;
import com.selnolin.x3.server.hand.HandService;
import com.selnolin.x3.server.hud.HUDService;
import com.selnolin.x3.server.hud.common.HudsVariables;
import com.selnolin.x3.server.log.LogService;
import com.selnolin.x3.server.parameter.ParameterService;
import com.selnolin.x3.server.player.PlayerService;
import com.selnolin.x3.server.result.ResultService;
import com.selnolin.x3.server.room.RoomService;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.DefaultSessionImportService;
import com.selnolin.x3.server.session.SessionImportService;
import com.selnolin.x3.server.session.SessionRepository;
import com.selnolin.x3.server.session.SessionService;
import com.selnolin.x3.server.session.igaming.IGamingImportService;
import com.selnolin.x3.server.social.service.SocialService;
import com.selnolin.x3.server.statistic.StatisticService;
import com.selnolin.x3.server.storage.StorageRepository;
import com.selnolin.x3.server.utils.SelnolinUtils;

/**
 * Every member except the constructor is static, so all instances and callers share one set of
 * services.
 */
public class SelnolinApplication implements HudsVariables, FilterVariables
{
	/**
	 * Final, so the static block must assign it exactly once; it is the only service here that
	 * cannot be replaced after the class loads.
	 */
	private static final ApplicationService applicationService;
	/**
	 * The static block never assigns this, so it stays null until setGuiService is called.
	 */
	private static GuiService guiService;
	/**
	 * Like guiService, it is only filled by its setter and is null before that.
	 */
	private static NativeWindowManager nativeWindowManager;
	/**
	 * Package-private, so classes in this package can also write it directly; the static block
	 * does not assign it, so only setBrowserService or such a direct write fills it.
	 */
	static IBrowserService browserService;
	/**
	 * Read back through getDataRepository in the static block, so it keeps the instance stored
	 * during class loading, or null if none was stored.
	 */
	static IDataRepository dataRepository;
	static CloudService cloudService;
	static ParameterService parameterService;
	static StorageRepository storageRepository;
	static SessionService sessionService;
	static SessionRepository sessionRepository;
	static StatisticService statisticService;
	/**
	 * Fallback importer that getSessionImportService returns for room types without their own
	 * case.
	 */
	static SessionImportService defaultImportService;
	static SessionImportService winamaxImportService;
	static SessionImportService pokerStarsImportService;
	static SessionImportService fullTiltImportService;
	static SessionImportService eightPokerImportService;
	static SessionImportService ongameImportService;
	static IGamingImportService iGamingImportService;
	static SessionImportService everestFrImportService;
	static SessionImportService cakeImportService;
	/**
	 * The static block does not assign this, partoucheImportService or barriereImportService, so
	 * each holds only what its setter stored.
	 */
	static SessionImportService partyGamingImportService;
	static SessionImportService partoucheImportService;
	static SessionImportService barriereImportService;
	static SessionImportService peoplesNetworkImportService;
	static SessionImportService ggPokerImportService;
	
	

	
	static RoomService roomService;
	static HandService handsService;
	static HandRepository handsRepository;
	static ResultService resultService;
	static PlayerService playerService;
	
	static HUDService hudService;
	static IHUDStoreService hudStoreService;
	static HudDisplayService hudDisplayService;
	static RoomMonitoringService roomsMonitoringService;
	static HandHistoryService handHistoryService;
	static WinamaxGoFastMonitoringService winamaxGoFastMonitoringService;
	static FileMonitoringService fileMonitoringService;
	
	static LogService logService;
	static FilterService filtersService;
	static SocialService socialService;
	
	static
	{
		// Load the OS-specific implementations before the services are read below
		try 
		{
			// Class.forName loads and initializes the named class, running its static
			// initializers; the name is built from the OS type string, so a type X gives
			// com.selnolin.x3.server.data.XDataRepository.
			Class.forName("com.selnolin.x3.server.data."+GuiUtils.getOSType()+"DataRepository");
			// These monitoring classes sit in a subpackage named by the lower-cased OS type, so
			// type X resolves to com.selnolin.x3.gui.monitoring.x.XHUDStoreService.
			Class.forName("com.selnolin.x3.gui.monitoring."+GuiUtils.getOSType().toLowerCase()+"."+GuiUtils.getOSType()+"HUDStoreService");
			Class.forName("com.selnolin.x3.gui."+GuiUtils.getOSType()+"GuiService");
			Class.forName("com.selnolin.x3.application."+GuiUtils.getOSType()+"BrowserService");
			Class.forName("com.selnolin.x3.server.session.winamax."+GuiUtils.getOSType()+"WinamaxImportService");
			Class.forName("com.selnolin.x3.server.session.pokerstars."+GuiUtils.getOSType()+"PokerStarsImportService");
			Class.forName("com.selnolin.x3.server.session.fulltilt."+GuiUtils.getOSType()+"FullTiltImportService");
			Class.forName("com.selnolin.x3.server.session.fulltilt."+GuiUtils.getOSType()+"FullTiltImportService");
			Class.forName("com.selnolin.x3.server.session.eightpoker."+GuiUtils.getOSType()+"EightPokerImportService");
			Class.forName("com.selnolin.x3.server.session.ongame."+GuiUtils.getOSType()+"OngameImportService");
			Class.forName("com.selnolin.x3.server.session.igaming."+GuiUtils.getOSType()+"IGamingImportService");
			Class.forName("com.selnolin.x3.server.session.everestfr."+GuiUtils.getOSType()+"EverestFrImportService");
			Class.forName("com.selnolin.x3.server.session.cake."+GuiUtils.getOSType()+"CakeImportService");
			Class.forName("com.selnolin.x3.server.session.barriere."+GuiUtils.getOSType()+"BarriereImportService");
			Class.forName("com.selnolin.x3.server.session.partygaming."+GuiUtils.getOSType()+"PartyGamingImportService");
			Class.forName("com.selnolin.x3.server.session.partouche."+GuiUtils.getOSType()+"PartoucheImportService");
			Class.forName("com.selnolin.x3.server.session.peoplesnetwork."+GuiUtils.getOSType()+"PeoplesNetworkImportService");
			Class.forName("com.selnolin.x3.server.session.ggpoker."+GuiUtils.getOSType()+"GGPokerImportService");
			Class.forName("com.selnolin.x3.gui.monitoring."+GuiUtils.getOSType().toLowerCase()+"."+GuiUtils.getOSType()+"NativeWindowManager");
		} 
		catch (ClassNotFoundException e1) 
		{
			// A missing class ends the try block at that call, so every later forName is skipped.
			// The stack trace is printed and initialization carries on with whatever had been
			// stored so far.
			e1.printStackTrace();
		}
		
		// Runs after the loads above, so the getter calls that follow see any values stored
		// through setters while those classes were initialized.
		applicationService = new ApplicationService();
		// Assigns the field its own current value. It keeps an instance set by setDataRepository
		// during class loading, or stays null.
		dataRepository = getDataRepository();
		cloudService = new CloudService();
		parameterService = new ParameterService();
		storageRepository = new StorageRepository();
		sessionService = new SessionService();
		sessionRepository = new SessionRepository();
		statisticService = new StatisticService();
		defaultImportService = new DefaultSessionImportService();
		// Each OS-dependent importer follows the same pattern: the field keeps what its setter
		// stored during the loads above, otherwise null.
		winamaxImportService = getWinamaxImportService();
		pokerStarsImportService = getPokerStarsImportService();
		fullTiltImportService = getFullTiltImportService();
		eightPokerImportService = getEightPokerImportService();
		ongameImportService = getOngameImportService();
		iGamingImportService = getIGamingImportService();
		everestFrImportService = getEverestFrImportService();
		cakeImportService = getCakeImportService();
		peoplesNetworkImportService = getPeoplesNetworkImportService();
		ggPokerImportService = getGGPokerImportService();
		roomService = new RoomService();
		handsService  = new HandService();	
		handsRepository = new HandRepository();
		resultService = new ResultService();
		playerService = new PlayerService();		
		hudService = new HUDService();
		// Same self-assignment: the HUD store stays whatever setHUDStoreService stored while the
		// classes loaded.
		hudStoreService = getHUDStoreService();
		hudDisplayService = new HudDisplayService();
		roomsMonitoringService = new RoomMonitoringService();
		handHistoryService = new HandHistoryService();
		winamaxGoFastMonitoringService = new WinamaxGoFastMonitoringService();
		fileMonitoringService = new FileMonitoringService();
		logService = new LogService();
		filtersService = new FilterService();
		socialService = new SocialService();
	}
	
	public static ApplicationService getApplicationService() 
	{
		return applicationService;
	}

	/**
	 * Returns null until setGuiService has run.
	 */
	public static GuiService getGuiService() 
	{
		return guiService;
	}
	
	/**
	 * Replaces the shared instance for every caller of getGuiService; there is no null check.
	 */
	public static void setGuiService(GuiService guiService)
	{
		SelnolinApplication.guiService = guiService;
	}

	public static NativeWindowManager getNativeWindowManager() {
		return nativeWindowManager;
	}

	public static void setNativeWindowManager(
			NativeWindowManager nativeWindowManager) {
		SelnolinApplication.nativeWindowManager = nativeWindowManager;
	}

	public static IBrowserService getBrowserService() 
	{
		return browserService;
	}
	/**
	 * Overwrites the shared browser service; a later call replaces an earlier one.
	 */
	public static void setBrowserService(IBrowserService browserService)
	{
		SelnolinApplication.browserService = browserService;
	}

	public static IDataRepository getDataRepository() 
	{
		return dataRepository;
	}
	/**
	 * Calling this after class loading replaces the repository that init() will start, provided it
	 * happens before init().
	 */
	public static void setDataRepository(IDataRepository dataRepository)
	{
		SelnolinApplication.dataRepository = dataRepository;
	}
	
	
	
	public static CloudService getCloudService() 
	{
		return cloudService;
	}
	public static ParameterService getParametersService() 
	{
		return parameterService;
	}
	public static StorageRepository getStorageRepository() 
	{
		return storageRepository;
	}
	public static SessionService getSessionService() 
	{
		return sessionService;
	}
	public static SessionRepository getSessionRepository() 
	{
		return sessionRepository;
	}
	public static StatisticService getStatisticService() 
	{
		return statisticService;
	}
	/**
	 * The static block also reads this getter, so a setter call made while the class loads decides
	 * the stored value.
	 */
	public static SessionImportService getWinamaxImportService() 
	{
		return winamaxImportService;
	}	
	public static void setWinamaxImportService(SessionImportService winamaxImportService)
	{
		SelnolinApplication.winamaxImportService = winamaxImportService;
	}
	public static void setPokerStarsImportService(SessionImportService pokerStarsImportService)
	{
		SelnolinApplication.pokerStarsImportService = pokerStarsImportService;
	}
	public static SessionImportService getPokerStarsImportService() 
	{
		return pokerStarsImportService;
	}
	public static SessionImportService getFullTiltImportService() 
	{
		return fullTiltImportService;
	}
	public static void setFullTiltImportService(SessionImportService fullTiltImportService)
	{
		SelnolinApplication.fullTiltImportService = fullTiltImportService;
	}
	public static SessionImportService getEightPokerImportService() 
	{
		return eightPokerImportService;
	}
	public static void setEightPokerImportService(SessionImportService eightPokerImportService)
	{
		SelnolinApplication.eightPokerImportService = eightPokerImportService;
	}
	public static SessionImportService getOngameImportService() 
	{
		return ongameImportService;
	}
	public static void setOngameImportService(SessionImportService ongameImportService)
	{
		SelnolinApplication.ongameImportService = ongameImportService;
	}
	/**
	 * Also returned by getSessionImportService for IGAMING, where it is handed out as a
	 * SessionImportService.
	 */
	public static IGamingImportService getIGamingImportService() 
	{
		return iGamingImportService;
	}
	public static void setIGamingImportService(IGamingImportService iGamingImportService)
	{
		SelnolinApplication.iGamingImportService = iGamingImportService;
	}
	public static SessionImportService getEverestFrImportService() 
	{
		return everestFrImportService;
	}
	public static void setEverestFrImportService(SessionImportService everestFrImportService)
	{
		SelnolinApplication.everestFrImportService = everestFrImportService;
	}
	public static SessionImportService getCakeImportService() 
	{
		return cakeImportService;
	}
	public static void setCakeImportService(SessionImportService cakeImportService)
	{
		SelnolinApplication.cakeImportService = cakeImportService;
	}
	public static SessionImportService getPartyGamingImportService() 
	{
		return partyGamingImportService;
	}
	public static void setPartyGamingImportService(SessionImportService partyGamingImportService)
	{
		SelnolinApplication.partyGamingImportService = partyGamingImportService;
	}
	public static SessionImportService getPartoucheImportService() 
	{
		return partoucheImportService;
	}
	public static void setPartoucheImportService(SessionImportService partoucheImportService)
	{
		SelnolinApplication.partoucheImportService = partoucheImportService;
	}
	public static SessionImportService getBarriereImportService() 
	{
		return barriereImportService;
	}
	public static void setBarriereImportService(SessionImportService barriereImportService)
	{
		SelnolinApplication.barriereImportService = barriereImportService;
	}
	
	public static SessionImportService getPeoplesNetworkImportService() 
	{
		return peoplesNetworkImportService;
	}
	public static void setPeoplesNetworkImportService(SessionImportService peoplesNetworkImportService)
	{
		SelnolinApplication.peoplesNetworkImportService = peoplesNetworkImportService;
	}
	
	public static SessionImportService getGGPokerImportService() 
	{
		return ggPokerImportService;
	}
	public static void setGGPokerImportService(SessionImportService ggPokerImportService)
	{
		SelnolinApplication.ggPokerImportService = ggPokerImportService;
	}

	
	
	public static RoomService getRoomService() 
	{
		return roomService;
	}
	public static HandService getHandService() 
	{
		return handsService;
	}
	public static HandRepository getHandRepository() 
	{
		return handsRepository;
	}
	public static ResultService getResultsService() 
	{
		return resultService;
	}
	public static PlayerService getPlayerService()
	{
		return playerService;
	}
	
	
	
	
	public static HUDService getHUDService() 
	{
		return hudService;
	}
	public static IHUDStoreService getHUDStoreService() 
	{
		return hudStoreService;
	}
	/**
	 * Stores the instance that the static block later reads back through getHUDStoreService.
	 */
	public static void setHUDStoreService(IHUDStoreService hudStoreService) 
	{
		SelnolinApplication.hudStoreService = hudStoreService;
	}
	public static HudDisplayService getHudDisplayService() 
	{
		return hudDisplayService;
	}
	public static RoomMonitoringService getRoomsMonitoringService() 
	{
		return roomsMonitoringService;
	}
	public static HandHistoryService getHandHistoryService() 
	{
		return handHistoryService;
	}
	public static WinamaxGoFastMonitoringService getWinamaxGoFastMonitoringService() 
	{
		return winamaxGoFastMonitoringService;
	}
	public static FileMonitoringService getFileMonitoringService()
	{
		return fileMonitoringService;
	}
	
	
	public static LogService getLogService()
	{
		return logService;
	}
	public static FilterService getFiltersService() 
	{
		return filtersService;
	}
	public static SocialService getSocialService()
	{
		return socialService;
	}
	/**
	 * Only logs; all state lives in static fields that were set up when the class loaded, which
	 * happens before this body runs.
	 */
	public SelnolinApplication()
	{
		SelnolinUtils.info(this.getClass().getName() + " finally created");
	}
	/**
	 * Delegates to SelnolinWindow's static accessor; init() calls it last to tell the window the
	 * data repository is ready.
	 */
	public static SelnolinWindow getWindow() {
		return SelnolinWindow.getWindow();
	}
	/**
	 * Starts the services in a fixed order: room monitoring utilities, the database, then the
	 * statistics, storage, session and hand services, then the room service and the iGaming
	 * importer. It then reloads the user's pseudos and finally notifies the window. Progress goes
	 * through the error-level logger. If the data repository or iGaming importer is null, that
	 * step throws NullPointerException and the later steps never run.
	 */
	public static void init()
	{
		RoomMonitoringUtils.init();
		SelnolinUtils.error("STARTING DataRepository");
		// The database starts before every service initialized after it in this sequence.
		getDataRepository().startDatabase();
		SelnolinUtils.error("STARTING StatisticsService");
		getStatisticService().init();
		SelnolinUtils.error("STARTING StorageService");
		getStorageRepository().init();
		SelnolinUtils.error("STARTING SessionsService");
		getSessionService().init();
		SelnolinUtils.error("STARTING HANDSMANAGER");
		getHandService().init();
		SelnolinUtils.error("STARTING IMPORT");
		SelnolinUtils.error("SITES INIT");
		// Room service initialization comes after the session and hand services and before the
		// iGaming importer.
		getRoomService().init();
		SelnolinUtils.error("SITES INITED");
		getIGamingImportService().init();
		SelnolinUtils.error("IGAMING INITED");
		// Runs only after the room and import services are initialized.
		getPlayerService().reloadAllMyPseudos();
		// Last step, so the window is notified only once every earlier start-up call has returned.
		getWindow().onDataRepositoryCreated();
	}
	/**
	 * Maps a room type to its importer, for example NETWORK_888 gives eightPokerImportService and
	 * WINAMAX gives winamaxImportService. Any room type without a case gets defaultImportService.
	 * A null roomType makes the switch throw NullPointerException, and the returned field is null
	 * if its setter never ran.
	 */
	public static SessionImportService getSessionImportService(RoomsVariables.RoomType roomType) 
	{
		switch(roomType)
		{
			case BARRIERE:
				return barriereImportService;
			case CAKE_POKER:
				return cakeImportService;
			case EVEREST_BETCLIC_FR:
				return everestFrImportService;
			case FULLTILT:
				return fullTiltImportService;
			case IGAMING:
				return iGamingImportService;
			case NETWORK_888:
				return eightPokerImportService;
			case ONGAME:
				return ongameImportService;
			case PARTOUCHE:
				return partoucheImportService;
			case PARTYGAMING:
				return partyGamingImportService;
			case POKERSTARS:
				return pokerStarsImportService;
			case WINAMAX:
				return winamaxImportService;
			case PEOPLES_NETWORK:
				return peoplesNetworkImportService; 
			default:
				return defaultImportService;
		}
	}
	
	/**
	 * Delegates to the final application service, which is always assigned by the time any static
	 * method can run.
	 */
	public static int getServerPort() 
	{
		return SelnolinApplication.getApplicationService().getServerPort();
	}
}
