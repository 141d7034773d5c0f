/*
 * Shows the poktools home page in a browser frame, one frame per window number, and saves each
 * frame's size and position under keys ending in that number. A shared timer checks the native
 * window list every 100 ms. Whenever it finds a room window other than the replayer, it hides
 * every open poktools window and warns the user. setVisible keeps the static windows list in step
 * with what is on screen, and only the event thread touches that list. Each window exposes
 * PoktoolsBridge to its page as bridge and can open further numbered windows.
 */
package com.selnolin.x3.poktools;

import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.ScreenPositionable;
import com.selnolin.x3.application.BrowserInstanceManager;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.gui.X3Frame;
import com.selnolin.x3.gui.monitoring.common.INativeWindow;
import com.selnolin.x3.gui.notification.NotificationService;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PoktoolsWindow extends X3Frame implements GlobalVariables, ScreenPositionable {

	PoktoolsBridge bridge = SelnolinApplication.getGuiService().getPoktoolsBridge();

	private static  final List<PoktoolsWindow> windows = new ArrayList<PoktoolsWindow>();;
	/**
	 * The one-argument Timer constructor creates a non-daemon thread, which starts when this class
	 * is first loaded.
	 */
	private static final Timer checkTimer = new Timer("PoktoolsWindow");
	/**
	 * The new-window button increments this counter before use, so successive clicks open windows
	 * 1, 2, 3, whichever window is clicked.
	 */
	private static int lastWindowNumber = 0;
	
	static {
		checkTimer.schedule(new TimerTask() {
			public void run() {
				List<INativeWindow> ws = SelnolinApplication.getNativeWindowManager().getAllWindows();
				for (INativeWindow w : ws) {
					// Only windows whose room type is set and is not REPLAYER trigger the hide; a
					// null room type is ignored.
					if (w.getRoomType() != null && w.getRoomType() != RoomsVariables.RoomType.REPLAYER) {
						// The list, like the windows, is only used on the event thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (windows.size() > 0) {
									NotificationService.getService().notify("TITAN", I18NManager.getMessage("poktools.closing"));
									SelnolinUtils.info("Closing TITAN while playing");
									// Counts down because setVisible(false) removes the window
									// from this list, so a forward index would skip entries; once
									// the list is empty, later ticks send no further notice.
									for (int k = windows.size() - 1;k >= 0;--k) {
										PoktoolsWindow window = windows.get(k);
										window.setVisible(false);
									}
								}
							}
						});
					}
				}
			}
		}, 0, 100);
	}
	
	private final int windowNumber;
	private final JHandButton openNewWindowButton = new JHandButton(I18NManager.getMessage("poktools.new_window"));
	/**
	 * initWindowProperties fills the WINDOW_* values for this window number before position() is
	 * called.
	 */
	public PoktoolsWindow(int windowNumber) {
		super("Selnolin - Titan", "/com/selnolin/gui/images/poktools/poktools-24x24.png", 9226);
		this.windowNumber = windowNumber;
		initWindowProperties();
		position();
		JPanel toolbar = new JPanel(new BorderLayout(0, 0));
		final JHandCheckBox alwaysOnTopCheckBox = new JHandCheckBox(I18NManager.getMessage("frames.always_on_top"));
		// Always-on-top defaults to true when nothing is saved; the choice is stored under one key
		// shared by all windows, not per window number.
		alwaysOnTopCheckBox.setSelected(SelnolinApplication.getParametersService().getParamsPropertiesBoolean("poktools.always_on_top", true));
		alwaysOnTopCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				SelnolinApplication.getParametersService().updateParamsProperties("poktools.always_on_top", alwaysOnTopCheckBox.isSelected());
				setAlwaysOnTop(alwaysOnTopCheckBox.isSelected());
			}		
		});
		setAlwaysOnTop(alwaysOnTopCheckBox.isSelected());
		toolbar.add(alwaysOnTopCheckBox, BorderLayout.WEST);
		openNewWindowButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setAlwaysOnTop(true);
				new PoktoolsWindow(++lastWindowNumber).setVisible(true);
				setAlwaysOnTop(false);
			}			
		});
		toolbar.add(GuiUtils.createCenteredPanel(openNewWindowButton), BorderLayout.CENTER);
		getCenterPanel().add(toolbar, BorderLayout.SOUTH);
	}

	public int getWindowNumber() {
		return windowNumber;
	}

	@Override
	public Dimension getInitDimension() {
		return new Dimension(1000, 700);
	}

	@Override
	protected void initWindowProperties() {
        DEBUG_PROPERTY                  = "poktools.debug";
        DEBUG_VISIBLE_PROPERTY          = "poktools.debug_visible";
		// Bounds keys end in the window number, such as poktools.bounds.width.3, so each numbered
		// window keeps its own bounds, while the two debug keys are shared.
		prop_WINDOW_MAXIMIZED       	= "poktools.maximized." + windowNumber;
		prop_WINDOW_WIDTH		   		= "poktools.bounds.width." + windowNumber;  
		prop_WINDOW_HEIGHT         		= "poktools.bounds.height." + windowNumber;
		prop_WINDOW_LOCATION_X    		= "poktools.location.x." + windowNumber; 
		prop_WINDOW_LOCATION_Y    		= "poktools.location.y." + windowNumber;
		
		WINDOW_MAXIMIZED          		= SelnolinApplication.getParametersService().getParamsPropertiesBoolean(prop_WINDOW_MAXIMIZED, false);
		// Saved location plus 20 pixels per window number: window 2 with a saved x of 100 opens at
		// 140, and with nothing saved the default -1 gives 39.
		WINDOW_LOCATION_X          		= SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_LOCATION_X, -1) + 20 * windowNumber;
		WINDOW_LOCATION_Y        		= SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_LOCATION_Y, -1) + 20 * windowNumber;	
		WINDOW_WIDTH              		= SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_WIDTH, getInitDimension().width);
		WINDOW_HEIGHT             		= SelnolinApplication.getParametersService().getParamsPropertiesInt(prop_WINDOW_HEIGHT, getInitDimension().height);
	}

	@Override
	protected void injectBridges(BrowserInstanceManager manager) {
		manager.getInstance().setBrowserProperty("bridge", bridge);	
	}

	@Override
	protected void loadInitUrl() {
		String url = "http://localhost:" + SelnolinApplication.getServerPort()+"/opencards/"+I18NManager.getCurrentLocale().getLanguage().toLowerCase()+"/app/poktools/home/?t=" + Math.random();
		// In debug mode the page comes from localhost on the default port instead of the
		// application's server port; the random t value changes the address on each load.
		if (DEBUG) {
			url = "http://localhost/opencards/"+I18NManager.getCurrentLocale().getLanguage().toLowerCase()+"/app/poktools/home/?t=" + Math.random();
		}
		System.err.println("poktools url : " + url);
		browse(url);
	}

	@Override
	public void setVisible(boolean visible) {
		// Showing adds the window to the shared list only once, and hiding removes it, which is
		// what lets the timer's hide loop empty the list.
		super.setVisible(visible);
		if (!visible)
			windows.remove(this);
		else
			if (!windows.contains(this))
				windows.add(this);
	}
}
