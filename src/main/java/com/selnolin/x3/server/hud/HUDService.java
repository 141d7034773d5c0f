/*
 * Caches stored HUDs and statistic profiles in two maps keyed by id. init fills them from the
 * filters service, and insertHelper, updateHelper and deleteHelper keep them in step, writing to
 * storage before touching the maps. Each write first serializes the helper's sections into its
 * "xml" filter. newHelper builds new helpers from per-language XML content files, and the default
 * choices are read and written as parameter properties, so counting their uses means comparing
 * stored ids.
 */
package com.selnolin.x3.server.hud;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.hud.common.DataConfiguration;
import com.selnolin.x3.server.hud.common.DataTabConfiguration;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.utils.SelnolinUtils;
import com.selnolin.x3.server.utils.XMLHelper;

import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Document;

/**
 * HUDs (filters of tab 6) and statistic profiles (tab 10): each is a Helper whose sections are
 * stored as XML in its "xml" filter. Keeps them in memory, and the default HUD of each table size
 * (preferences huds.default.N) and the default profile (profiles.default).
 */
public class HUDService implements GlobalVariables {

	public static final int TAB_HUDS = 6;
	public static final int TAB_PROFILES = 10;

	private final HUDRepository repository = new HUDRepository();
	/**
	 * Keyed by helper id; they hold every HUD and profile present in storage after init, plus
	 * those inserted with inMemory true.
	 */
	private final HashMap<Integer, Helper> hudsInMemory = new HashMap<Integer, Helper>();
	private final HashMap<Integer, Helper> profilesInMemory = new HashMap<Integer, Helper>();

	public HUDService() {
		SelnolinUtils.info(getClass().getName() + " created");
	}

	/**
	 * Loads the HUDs and profiles.
	 */
	public synchronized void init() {
		// Clearing first drops helpers deleted from storage since the last load.
		hudsInMemory.clear();
		profilesInMemory.clear();
		for (Helper helper : getHelpers(TAB_HUDS))
			hudsInMemory.put(helper.getId(), helper);
		for (Helper helper : getHelpers(TAB_PROFILES))
			profilesInMemory.put(helper.getId(), helper);
	}

	/**
	 * Stored helpers of the tab, read from the filters table.
	 */
	public TotalList<Helper> getHelpers(int tab) {
		// Nodes of module 0 come before those of module 1 in the returned list.
		TotalList<Helper> helpers = new TotalList<Helper>();
		// the editors save them with module 1
		for (int module = 0; module <= 1; module++)
			for (FilterNode node : SelnolinApplication.getFiltersService().getFilterNodesInDB(tab, module))
				helpers.add(new Helper(node));
		return helpers;
	}

	/**
	 * A copy of the helper, which its user may change (an editor, a filter overlay) without
	 * changing the one held in memory.
	 */
	public Helper getHelper(int id) {
		// HUDs are searched before profiles, then storage, so an id held in neither map still
		// resolves if its filter node exists; the result is null only when the node does not
		// exist.
		if (hudsInMemory.containsKey(id))
			return new Helper(hudsInMemory.get(id));
		if (profilesInMemory.containsKey(id))
			return new Helper(profilesInMemory.get(id));
		FilterNode node = SelnolinApplication.getFiltersService().getFilterNode(id);
		return node == null ? null : new Helper(node);
	}

	public Helper getHudInMemory(int id) {
		// Unlike getHelper, this returns the object held in the map, so changes to it affect the
		// cached HUD; an unknown id gives null.
		return hudsInMemory.get(id);
	}

	/**
	 * The live map, not a copy.
	 */
	public HashMap<Integer, Helper> getHudsInMemory() {
		return hudsInMemory;
	}

	public HashMap<Integer, Helper> getProfilesInMemory() {
		return profilesInMemory;
	}

	/**
	 * Builds a new list in Helper's natural order and leaves the map untouched.
	 */
	private static TotalList<Helper> sorted(HashMap<Integer, Helper> helpers) {
		TotalList<Helper> list = new TotalList<Helper>();
		list.addAll(helpers.values());
		java.util.Collections.sort(list);
		return list;
	}

	public TotalList<Helper> getHudsListInMemory() {
		return sorted(hudsInMemory);
	}

	public TotalList<Helper> getProfilesListInMemory() {
		return sorted(profilesInMemory);
	}

	/**
	 * Any tab other than TAB_PROFILES is treated as a HUD.
	 */
	private HashMap<Integer, Helper> memoryOf(Helper helper) {
		return helper.getTab() == TAB_PROFILES ? profilesInMemory : hudsInMemory;
	}

	/**
	 * Stores the helper with its sections; returns its new id.
	 */
	public int insertHelper(Helper helper, boolean inMemory) {
		// The sections are serialized into the "xml" filter before the insert, so the stored row
		// carries them.
		helper.setFilter("xml", helper.getConfigurationString());
		SelnolinApplication.getFiltersService().insertFilterNode(helper);
		// With inMemory false the helper is stored but stays out of the maps until the next init.
		if (inMemory)
			memoryOf(helper).put(helper.getId(), helper);
		return helper.getId();
	}

	public void updateHelper(Helper helper) {
		helper.setFilter("xml", helper.getConfigurationString());
		SelnolinApplication.getFiltersService().updateFilterNode(helper);
		// An update always caches the helper, replacing any earlier object with that id.
		memoryOf(helper).put(helper.getId(), helper);
	}

	public void deleteHelper(Helper helper) {
		SelnolinApplication.getFiltersService().deleteNavigationNode(helper);
		// It is removed from both maps because the helper's tab is not checked here.
		hudsInMemory.remove(helper.getId());
		profilesInMemory.remove(helper.getId());
	}

	// ------------------------------------------------------------------------------------------
	// new helpers
	// ------------------------------------------------------------------------------------------

	private InputStream getContent(String name) {
		// Resources are looked up by the language, then the country, of the current locale, for
		// example .../fr/FR/name; the result is null when the file is absent.
		return getClass().getResourceAsStream("/com/selnolin/i18n/content/" + I18NManager.getCurrentLocale().getLanguage() + "/"
				+ I18NManager.getCurrentLocale().getCountry() + "/" + name);
	}

	/**
	 * Section read from the element of that name in a default content file of the current
	 * language, or empty.
	 */
	private DataConfiguration getDefaultConfiguration(Helper helper, String dataType, String file) {
		DataConfiguration configuration = new DataConfiguration(helper, dataType);
		try {
			// A missing file leaves the empty section built above.
			InputStream input = getContent(file);
			if (input != null) {
				Document document = XMLHelper.getDocumentFromInputStream(input);
				org.w3c.dom.Element root = document.getDocumentElement();
				org.w3c.dom.NodeList nodes = root.getElementsByTagName(dataType);
				// The file's root is used when it is itself the section element; otherwise the
				// first descendant of that name is used, and failing that the root.
				if (root.getNodeName().equals(dataType))
					configuration = new DataConfiguration(helper, dataType, root);
				else
					configuration = new DataConfiguration(helper, dataType, nodes.getLength() > 0 ? (org.w3c.dom.Element) nodes.item(0) : root);
			}
		} catch (Exception e) {
			// A parse failure is logged and the empty section built first is kept.
			SelnolinUtils.error(e.getMessage(), e);
		}
		// a section always has a first tab
		if (configuration.getDataTabConfigurations().isEmpty())
			configuration.addTab(0, new DataTabConfiguration(configuration, "G", 0));
		return configuration;
	}

	/**
	 * The default categories section of the current language.
	 */
	public DataConfiguration getDefaultCategorisation(Helper helper, String key) {
		return getDefaultConfiguration(helper, "categories", "default-categories.xml");
	}

	/**
	 * A HUD named name with the HUD section of the content file hudFile, the default profile, notes
	 * and categories sections and the HUD display settings; its "xml" filter holds the sections,
	 * as the editor's copy reads them from there.
	 */
	private Helper newHelper(String name, String hudFile) {
		Helper helper = new Helper(name);
		helper.setDataConfiguration("hud", getDefaultConfiguration(helper, "hud", hudFile));
		helper.setDataConfiguration("profile", getDefaultConfiguration(helper, "profile", "default-helper.xml"));
		helper.setDataConfiguration("notes", getDefaultConfiguration(helper, "notes", "default-notes.xml"));
		helper.setDataConfiguration("categories", getDefaultCategorisation(helper, ""));
		helper.updateDisplay();
		// profile_id is the default profile at creation time, or 0 when no default is stored yet.
		helper.setFilter("profile_id", getDefaultProfileId());
		// Serialized last, so the filter holds all four sections.
		helper.setFilter("xml", helper.getConfigurationString());
		helper.setNewFilter(true);
		return helper;
	}

	public Helper createNewHelper() {
		return newHelper(I18NManager.getMessage("default.helper"), "default-helper.xml");
	}

	/**
	 * The model HUD for a table format (key is a GameFormat id); simple ones show only the basic
	 * statistics (those of the default HUD), the others those of model-helper.xml.
	 */
	public Helper createHelperModel(boolean simple, String key) {
		// A key k names the HUD from the message default.helper.k and is stored in the model
		// filter next to the simple flag.
		Helper helper = newHelper(I18NManager.getMessage("default.helper." + key), simple ? "default-helper.xml" : "model-helper.xml");
		helper.setFilter("model", key);
		helper.setFilter("model_simple", simple);
		return helper;
	}

	/**
	 * Resets the profiles and creates a default HUD and profile when there is none; both become
	 * the defaults.
	 */
	public void createDefaultHelpers() {
		repository.createDefaultHelpers();
		// Reloads the maps so the emptiness checks below see what storage holds after the
		// repository call.
		init();
		if (profilesInMemory.isEmpty()) {
			Helper profile = newHelper(I18NManager.getMessage("default.helper"), "default-helper.xml");
			// The tab is set before insertHelper so that memoryOf caches it as a profile rather
			// than as a HUD.
			profile.setTab(TAB_PROFILES);
			setDefaultProfileId(insertHelper(profile, true));
		}
		if (hudsInMemory.isEmpty()) {
			Helper hud = newHelper("HUD", "default-helper.xml");
			int id = insertHelper(hud, true);
			// The one HUD becomes the default for all nine table sizes, 2 to 10 seats.
			for (int nbSeats = 2; nbSeats <= 10; nbSeats++)
				updateDefaultHudId(nbSeats, id);
		}
	}

	// ------------------------------------------------------------------------------------------
	// defaults
	// ------------------------------------------------------------------------------------------

	public int getDefaultHudId(int nbSeats) {
		// Gives 0 when no default is stored for that size.
		return SelnolinApplication.getParametersService().getPropertyInt("huds.default." + nbSeats, 0);
	}

	public void updateDefaultHudId(int nbSeats, int helperId) {
		SelnolinApplication.getParametersService().updateProperty("huds.default." + nbSeats, helperId);
	}

	public int getDefaultProfileId() {
		return SelnolinApplication.getParametersService().getPropertyInt("profiles.default", 0);
	}

	public void setDefaultProfileId(int profileId) {
		SelnolinApplication.getParametersService().updateProperty("profiles.default", profileId);
	}

	/**
	 * Number of table sizes (2 to 10 seats) for which this HUD is the default.
	 */
	public int getHudNbDefaultUses(int helperId) {
		// For example, a HUD that is the default for 6 and 9 seats gives 2.
		int uses = 0;
		for (int nbSeats = 2; nbSeats <= 10; nbSeats++)
			if (getDefaultHudId(nbSeats) == helperId)
				uses++;
		return uses;
	}

	/**
	 * Number of HUDs using this profile, plus one when it is the default profile.
	 */
	public int getProfileNbDefaultUses(int profileId) {
		// For example, profile 5 as the default and used by two cached HUDs gives 3; HUDs without
		// a profile_id read as 0, so they count toward profile 0 only.
		int uses = getDefaultProfileId() == profileId ? 1 : 0;
		for (Helper hud : hudsInMemory.values())
			if (hud.getFilterInt("profile_id", 0) == profileId)
				uses++;
		return uses;
	}
}
