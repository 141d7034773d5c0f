package com.selnolin.gui;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.LegendPanel;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.database.DatabaseManagerConfigDialog;
import com.selnolin.gui.hand.HandsGlobalTab;
import com.selnolin.gui.hud.preferredseat.PreferredSeatDialog;
import com.selnolin.gui.imports.ImportGlobalTab;
import com.selnolin.gui.imports.ImportOptionsDialog;
import com.selnolin.gui.launch.ExportConfigurationsDialog;
import com.selnolin.gui.launch.ImportConfigurationsDialog;
import com.selnolin.gui.launch.RepairDialog;
import com.selnolin.gui.navigation.SubModule;
import com.selnolin.gui.parameter.OtherOptionsDialog;
import com.selnolin.gui.player.StatsGlobalTab;
import com.selnolin.gui.replayer.Replayer;
import com.selnolin.gui.replayer.ReplayerMonitor;
import com.selnolin.gui.session.ExportChooser;
import com.selnolin.gui.session.SessionsGlobalTab;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.RoomUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.common.poker.TableContent;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.poktools.PoktoolsVariables;
import com.selnolin.x3.server.cloud.CloudService;
import com.selnolin.x3.server.data.common.MysqlVariables;
import com.selnolin.x3.server.filter.common.FilterNode;
import com.selnolin.x3.server.room.common.Room;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.session.SessionLoadingThread;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.URI;
import java.util.Calendar;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import org.jdesktop.swingx.JXStatusBar;

@SuppressWarnings("serial")
public class MainPanel extends JPanel implements ActionListener, ApplicationVariables, MysqlVariables, GlobalVariables, PoktoolsVariables{
		
	private static boolean POKTOOLS_ACTIVATED=false;
	
	static {
		Reader reader=null;
		BufferedReader bufferedReader=null;
		try {
			// Read the poktools flag from params.properties in the install folder
			File file=new File(SelnolinUtils.getInstallFolder(), "params.properties");
			reader=new FileReader(file);
			bufferedReader=new BufferedReader(reader);
			Properties props = new Properties();
			// Load the properties file into the Properties object
			props.load(bufferedReader);

			// A missing file or a missing "poktools" key throws here or earlier; the exception is
			// swallowed, so the flag stays false. Only the value "true", in any letter case, turns
			// it on.
			POKTOOLS_ACTIVATED = Boolean.parseBoolean(props.getProperty("poktools").toString());
		} catch (Exception e) {
		} finally {
			// Each close has its own catch, so a failure on one still lets the other run. This
			// includes a null reader when opening the file failed.
			try {
				bufferedReader.close();
			} catch (Exception ignored) {}
			try {
				reader.close();
			} catch (Exception ignored) {}
		}
	}
	
	private static String messageImportProgress=I18NManager.getMessage("progress.import");

	private static MainPanel mainPanel;
	public static int openFrameCount = 0;
	
	private final XHandDropDownButton signetButton=SelnolinApplication.getGuiService().createHandDropDownButton(noSignetIcon);
	private final XHandDropDownButton navigationDropDown=SelnolinApplication.getGuiService().createHandDropDownButton().setAlignment(2);
	private final JProgressBar importProgressBar = new JProgressBar(SwingConstants.HORIZONTAL);
	private final JPanel monitorPanel = new JPanel(new BorderLayout(0,0));
	private JComponent systemMonitor;
	private final JLabel userLabel = new JLabel();
	
	private final JMenuItem selectAllItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.select_all"), selectAllIcon);
	private final JMenuItem searchItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.search"), searchIcon);
	private final JMenuItem exportItem = new XMenuItem(I18NManager.getMessage("window.menu.edition.export"), exportImageIcon);
	
	SessionsGlobalTab sessionsGlobalTab;
	HandsGlobalTab handsGlobalTab;
	StatsGlobalTab statsGlobalTab;
	OtherOptionsDialog otherOptionsDialog=null;
	PreferredSeatDialog preferredSeatsDialog=null;
	private ImportGlobalTab importGlobalTab;
	ImportOptionsDialog importOptionsDialog=null;

	final JHandButton hudActivateToggleButton=new JHandButton();
	
	private AboutScreen aboutScreen=null;
	
	/**
	 * Closing this first replayer puts a fresh one in the static field, so later getReplayer()
	 * calls do not hand out the closed instance. The replacement is a plain Replayer, so only this
	 * first instance swaps itself out.
	 */
	private static Replayer replayer = new Replayer(){
		@Override
		protected void closed() {
			replayer=new Replayer();
		}
	};
	
	/**
	 * Prefers the frame holding keyboard focus, then falls back to the first frame. Returns null
	 * when no frames exist.
	 */
	public static Frame getTopFrame() {
		Frame[] frames=Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].getFocusOwner()!=null){
				return frames[i];
			}
		}
		if (frames.length>0) {
			return frames[0];
		}
		return null;
	}
	
	public void putOnTop() {
		// A minimized window is restored first, because toFront alone would leave it minimized.
		if (SelnolinApplication.getWindow().getExtendedState()==JFrame.ICONIFIED) {
			SelnolinApplication.getWindow().setExtendedState(JFrame.NORMAL);
		}
		SelnolinApplication.getWindow().toFront();
	}

	private void privateCheckEditionMenu(){
		// Export stays enabled on every tab. On tabs 2 and 3, select-all needs sub-module 1. Tab 4
		// allows select-all but not search. Other tabs allow neither.
		int tab=getCurrentGlobalNavigationNode().getTab();
		int subModule=getCurrentGlobalNavigationNode().getSubModule();
		switch (tab) {
			case 2:
				switch (subModule) {
					case 1:
						selectAllItem.setEnabled(true);
						break;
					default:
						selectAllItem.setEnabled(false);
						break;
				}
				searchItem.setEnabled(true);
				exportItem.setEnabled(true);
				break;
			case 3:
				switch (subModule) {
					case 1:
						selectAllItem.setEnabled(true);
						break;
					default:
						selectAllItem.setEnabled(false);
						break;
				}
				searchItem.setEnabled(true);
				exportItem.setEnabled(true);
				break;
			case 4:
				selectAllItem.setEnabled(true);
				searchItem.setEnabled(false);
				exportItem.setEnabled(true);
				break;
			default:
				selectAllItem.setEnabled(false);
				searchItem.setEnabled(false);
				exportItem.setEnabled(true);
				break;
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		// Runs for every command, including those with empty branches and "exit".
		putOnTop();
		
		// Fallback navigation used when the current node cannot be read. If the lookup fails
		// partway, the values already read are kept.
		int tab=2;
		int module=1;
		int subModule=1;
		try {
			tab=getCurrentGlobalNavigationNode().getTab();
			module=getCurrentGlobalNavigationNode().getModule();
			subModule=getCurrentGlobalNavigationNode().getSubModule();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("account".equals(ae.getActionCommand())){
			GuiUtils.openAccount();
		}else if ("new_filter".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).create();
		}else if ("save_filter_as".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).duplicate();
		}else if ("delete".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).getSubModule(subModule).delete();
		}else if ("bookmark".equals(ae.getActionCommand())) {
			signetButton.doClick();
		}else if ("open".equals(ae.getActionCommand())) {
		}
		//Edition Menu
		else if ("select_all".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).getSubModule(subModule).selectAll();
		}else if ("search".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).search();
		}else if ("export".equals(ae.getActionCommand())) {
			ExportChooser chooser=SelnolinApplication.getWindow().getExportChooser(SelnolinWindow.getWindow(), ExportChooser.EXPORT_IMAGE);
			JComponent comp=getExportableComponent();
			chooser.reload(comp);
			chooser.showSaveDialog(SelnolinApplication.getWindow());
		}else if ("refresh".equals(ae.getActionCommand())) {
			getGlobalTab(tab).getModule(module).reloadData();
		}
		else if ("repair".equals(ae.getActionCommand())) {
			RepairDialog repairDialog=new RepairDialog();
			repairDialog.setLocationRelativeTo(SelnolinApplication.getWindow());
			repairDialog.setVisible(true);
		}else if ("live.reset".equals(ae.getActionCommand())) {
			SelnolinApplication.getSessionService().resetRunningSesssion();
		}else if ("backups".equals(ae.getActionCommand())  ) {
			SelnolinUtils.error("IMPORT STARTED="+SelnolinApplication.getSessionService().isLoading());
			// Backups cannot be configured while an import is loading. The user is sent to the
			// import progress dialog instead.
			if (SelnolinApplication.getSessionService().isLoading()) {
				JOptionPane.showMessageDialog(
						this, 
						I18NManager.getMessage("window.menu.backups.backup.import_running"), 
						I18NManager.getMessage("backups.columns.backup").replace("[COMPUTER]", SelnolinUtils.getHostName()), 
						JOptionPane.INFORMATION_MESSAGE
				);
				SelnolinApplication.getWindow().addDialog(getImportGlobalTab().getImportProgressDialog());
				return;
			}
			// Backups also stay closed until the cloud security flag has been set.
			if (!CloudService.SECURIY_UPDATED) {
				JOptionPane.showMessageDialog(
						this, 
						I18NManager.getMessage("window.menu.backups.backup.security_updated"), 
						I18NManager.getMessage("backups.columns.backup"), JOptionPane.INFORMATION_MESSAGE
				);
				return;
			}
			DatabaseManagerConfigDialog dialog=new DatabaseManagerConfigDialog(SelnolinApplication.getWindow());
			dialog.setLocationRelativeTo(SelnolinApplication.getWindow());
			dialog.setVisible(true);
		}else if ("save_config".equals(ae.getActionCommand())   ) {
			ExportConfigurationsDialog exportDialog=new ExportConfigurationsDialog();
			exportDialog.setLocationRelativeTo(SelnolinApplication.getWindow());
			exportDialog.setVisible(true);
		}else if ("load_config".equals(ae.getActionCommand())   ) {
			ImportConfigurationsDialog importDialog=new ImportConfigurationsDialog();
			importDialog.setLocationRelativeTo(SelnolinApplication.getWindow());
			importDialog.loadFile();
		}
		else if ("limits".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getLimitsConfigDialog());
		}
		else if ("categorisation_sessions".equals(ae.getActionCommand())){
			openSessionCategorisationDialog(SelnolinWindow.getWindow(), SelnolinWindow.getWindow());
		}
		else if ("categorisation_hands".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getHandsCategorisationDialog());
		}
		else if ("categorisation_players".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getOpponentsCategorisationDialog(SelnolinWindow.getWindow()));
		}
		else if ("pseudos".equals(ae.getActionCommand())){
			// This dialog is cached and reused, so cancel() runs before each reopening.
			getPseudosConfigDialog().cancel();
			SelnolinApplication.getWindow().addDialog(getPseudosConfigDialog());
		}
		else if ("import".equals(ae.getActionCommand())){
			// Stores module 1 for the import tab before showing the frame, so the import tab opens
			// on that module.
			SelnolinApplication.getParametersService().updateProperty("globaltab."+importGlobalTab.getTab()+".module", 1);
			getImportFrame().setVisible(true);
			importGlobalTab.reloadData();
		}
		else if ("my_huds".equals(ae.getActionCommand())){
			openHudsConfigDialog(SelnolinWindow.getWindow(), SelnolinWindow.getWindow());
		}
		else if ("my_profiles".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getProfilesConfigDialog());
			getProfilesConfigDialog().reloadData();
		}
		else if ("news".equals(ae.getActionCommand())){
			// The language code is cut at the first underscore, e.g. "pt_BR" becomes "pt".
			// Languages without their own page get the default changelog path.
			String language=I18NManager.getLanguage().split("_")[0].toLowerCase();
			try {
				String url="https://www.vendor.example";
				if (language.equals("fr")) {
					url+="/fr/manuel-v2/changelog";
				}else if (language.equals("pt")) {
					url+="/pt/x2-guia/atualizacoes";
				}else if (language.equals("it")) {
					url+="/it/guida-x2/changelog";
				}else {
					url+="/x2-guide/changelog";
				}
				GuiUtils.browse(new URI(url));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ("import_options".equals(ae.getActionCommand())){
			ImportOptionsDialog dialog=getMainPanel().getImportOptionsDialog(GuiUtils.getWindowAncestor(this));
			dialog.cancel();
			dialog.setLocationRelativeTo(GuiUtils.getWindowAncestor(this));
			dialog.setVisible(true);
		}
		else if ("other_options".equals(ae.getActionCommand())){
			getOtherOptionsDialog().cancel();
			SelnolinApplication.getWindow().addDialog(getOtherOptionsDialog());
		}
		else if ("statistics_colors".equals(ae.getActionCommand())){
			openColorsDialog(SelnolinWindow.getWindow());
		}
		else if ("statistics_display".equals(ae.getActionCommand())){
			openDisplayDialog(SelnolinWindow.getWindow());
		}
		else if ("display_legends".equals(ae.getActionCommand())){
			LegendPanel.updatePanels();
			repaint();
		}
		else if ("display_tooltips".equals(ae.getActionCommand())){
			repaint();
		}
		else if ("display_system".equals(ae.getActionCommand())){
			updateSystemMonitor();
		}
		else if ("about".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().addDialog(getAboutScreen());
		}
		else if ("seats".equals(ae.getActionCommand())){
		}
		else if (ae.getActionCommand().startsWith("preferred_seats")){
			int nbSeats=-1;
			openPreferredSeatDialog(SelnolinApplication.getWindow(), SelnolinApplication.getWindow(), RoomsVariables.RoomType.MANUAL_IMPORT, nbSeats);
		}
		else if ("importprogress".equals(ae.getActionCommand())){
			getImportGlobalTab().getImportProgressDialog().setVisible(true);
		}
		else if ("faq".equals(ae.getActionCommand())){
			try {
				GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer()+I18NManager.getMessage("urls.faq")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ("devtool".equals(ae.getActionCommand())){
			openDevTool();
		}
		else if ("help".equals(ae.getActionCommand())){
			try {
				GuiUtils.browse(new URI(SelnolinApplication.getApplicationService().getServer()+I18NManager.getMessage("urls.support")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ("help_hud".equals(ae.getActionCommand())){
			SelnolinApplication.getRoomsMonitoringService().writeLogs();
		}
		else if ("close".equals(ae.getActionCommand())){
		}
		else if ("alttab".equals(ae.getActionCommand())){
			SelnolinUtils.error("ALT TAB");
		}
		else if ("import_start".equals(ae.getActionCommand())){
			SelnolinUtils.error("import_start");
			// The repository count is reset before the import starts, so the count covers only
			// this run.
			SelnolinApplication.getDataRepository().resetCount();	
			SelnolinApplication.getSessionService().startOrStopImport(false, true);
		}
		else if ("manual_import_files".equals(ae.getActionCommand())){
			// Mode 0 here and 1 in the next branch, matching the "files" and "folder" command
			// names.
			importGlobalTab.getImportPanel().getSessionsImportProgressionPanel().manualImport(0, SelnolinWindow.getWindow());
		}
		else if ("manual_import_folder".equals(ae.getActionCommand())){
			importGlobalTab.getImportPanel().getSessionsImportProgressionPanel().manualImport(1, SelnolinWindow.getWindow());
		}
		else if ("manual_import_processed".equals(ae.getActionCommand())){
			SelnolinApplication.getSessionService().reimportProcessed(true);
		}
		else if ("exit".equals(ae.getActionCommand())){
			SelnolinApplication.getWindow().exit(false);
		}
	}
	
	/**
	 * Unlike the cached dialogs, every call disposes the previous instance and builds a new one
	 * for the given parent.
	 */
	public ImportOptionsDialog getImportOptionsDialog(Window parent){
		if (importOptionsDialog!=null){
			importOptionsDialog.setVisible(false);
			importOptionsDialog.dispose();
			importOptionsDialog=null;
		}
		importOptionsDialog=new ImportOptionsDialog(parent);
		return importOptionsDialog;
	}
	
	private JComponent getExportableComponent(){
		JComponent comp=getGlobalTab(getCurrentGlobalNavigationNode().getTab()).getModule(getCurrentGlobalNavigationNode().getModule()).getSubModule(getCurrentGlobalNavigationNode().getSubModule());
		return comp;
	}

	public OtherOptionsDialog getOtherOptionsDialog() {
		if (otherOptionsDialog==null){
			otherOptionsDialog=new OtherOptionsDialog();
		}
		return otherOptionsDialog;
	}

	public AboutScreen getAboutScreen() {
		if (aboutScreen==null){
			aboutScreen=new AboutScreen();
		}
		return aboutScreen;
	}

	public void importProgressed(SessionLoadingThread loadingThread){
		int nbFiles=loadingThread.getNbFiles();
		int nbFilesManaged=loadingThread.getNbFilesManaged();
		int progression = 0;
		if (nbFiles>0) {
			// Integer percentage, rounded down: 37 of 120 files gives 3700/120 = 30. With no files
			// the bar stays at 0 rather than dividing by zero. The product overflows int once more
			// than about 21 million files are managed.
			progression=(nbFilesManaged*100)/nbFiles;
		}		
		// Progress counts as started once the thread reports counting done or at least one file is
		// managed. Until then the bar shows the number of files found so far.
		boolean counted=loadingThread.isCounted()||nbFilesManaged>0;
		if (counted){
			importProgressBar.setValue(progression);
			importProgressBar.setString(messageImportProgress+" "+progression+" %");
		}else{
			importProgressBar.setValue(0);
			importProgressBar.setString(FILES_COUNTING+nbFiles);
		}
	}
	
	public void openPreferredSeatDialog(Window owner, Component component, RoomsVariables.RoomType roomType, int nbSeats){
		// A previous dialog is disposed only if it is still visible; a hidden one is just
		// replaced.
		if (preferredSeatsDialog!=null && preferredSeatsDialog.isVisible()){
			preferredSeatsDialog.setVisible(false);
			preferredSeatsDialog.dispose();
		}
		preferredSeatsDialog=new PreferredSeatDialog(owner);
		if (roomType.isSet()){
			Room site=SelnolinApplication.getRoomService().getRoom(roomType);
			// The room id is negated for the filter node.
			FilterNode node=new FilterNode(-site.getId(), 9, 3, site.getName(), "").setIcon(RoomUtils.getIcon(site));
			preferredSeatsDialog.getModule().setFilterNode(node, true);
			SubModule<TableContent> submodule=preferredSeatsDialog.getModule().getSubModule(1);
			submodule.setSelectedOption(0, nbSeats);
			preferredSeatsDialog.getModule().getGlobalNavigationNode().setOptions(submodule.getSelectedOptions());
			preferredSeatsDialog.getModule().setCurrentFilterNode(preferredSeatsDialog.getModule().getGlobalNavigationNode().getFilterNode());
		}
		SelnolinApplication.getWindow().addDialog(preferredSeatsDialog, component);
		// toFront runs after a short pause, on a separate thread named after this class, rather
		// than straight after addDialog.
		new Thread(this.getClass().getName()){
			@Override
			public void run(){					
				GuiUtils.doSleep(10);
				preferredSeatsDialog.toFront();
			}
		}.start();
	}

	public static void replay(ReplayerMonitor monitor){
		// Goes through getReplayer() so it picks up whatever replacement closed() installed.
		getReplayer().reload(monitor);
	}
	
	public static final Dimension menuDimension=new Dimension(180,28);
	
	public synchronized static Replayer getReplayer() {
		return replayer;
	}
	
	public static MainPanel getMainPanel() {
		return mainPanel;
	}
	
	/**
	 * Returns the same tab as getStatsGlobalTab().
	 */
	public StatsGlobalTab getPlayersGlobalModule(){
		return statsGlobalTab;
	}

	public SessionsGlobalTab getSessionsGlobalTab() {
		return sessionsGlobalTab;
	}
	
	public StatsGlobalTab getStatsGlobalTab(){
		return statsGlobalTab;
	}

	public HandsGlobalTab getHandsGlobalModule() {
		return handsGlobalTab;
	}

	public ImportGlobalTab getImportGlobalTab() {
		return importGlobalTab;
	}
	
	public void updateSystemMonitor() {
		// Visibility reads the flag with a false default; the lookup below has no default.
		monitorPanel.setVisible(SelnolinApplication.getParametersService().getPropertyBoolean("display.system", false));
		// The old monitor is stopped and the panel emptied before any new one is added. The panel
		// therefore holds at most one monitor, rebuilt on every call.
		if (systemMonitor!=null)
			SelnolinApplication.getGuiService().stopSystemMonitor(systemMonitor);
		systemMonitor=null;
		monitorPanel.removeAll();
		if (SelnolinApplication.getParametersService().getPropertyBoolean("display.system")){
			systemMonitor=SelnolinApplication.getGuiService().createSystemMonitor();
			monitorPanel.add(systemMonitor, BorderLayout.CENTER);
		}
	}

	public JHandButton getHudActivateToggleButton() {
		return hudActivateToggleButton;
	}

	public static Icon getStartHudIcon() {
		return startHudIcon;
	}
	
	public static Icon getStopHudIcon() {
		return stopHudIcon;
	}
	
	private static final String FILES_COUNTING=I18NManager.getMessage("imports.counting");

	public JXStatusBar getNavigationBar() {
		return navigationBar;
	}

	public XHandDropDownButton getNavigationDropDown() {
		return navigationDropDown;
	}

	Calendar lastReloadDate=Calendar.getInstance();
	
	public void reloadData() {
		// The reload time is stamped before re-applying the current navigation node.
		lastReloadDate=Calendar.getInstance();
		setCurrentGlobalNavigationNode(getCurrentGlobalNavigationNode(), false);
	}

	public JLabel getUserLabel() {
		return userLabel;
	}
}
