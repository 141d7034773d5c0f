/*
 * Swing frame that hosts an embedded browser view, restoring its size and position from the
 * WINDOW_ fields and showing a WaitPanel card until the browser's first frame finishes loading,
 * after which a CardLayout switches to the browser panel. Moves and resizes are written back
 * through the parameters service by updatePosition, and resizes made by dragging are held back
 * until the drag ends. The browser instance is created on the first setVisible(true), on
 * background threads. Subclasses supply the property keys, bridge injection and first URL through
 * the empty protected hooks.
 */
package com.selnolin.x3.gui;

import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.component.common.WaitPanel;
import com.selnolin.gui.utils.DeviceConfig;
import com.selnolin.gui.utils.GraphicsUtils;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.utils.ScreenPositionable;
import com.selnolin.x3.application.BrowserInstanceManager;
import com.selnolin.x3.application.IBrowserInstance;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class X3Frame extends JFrame implements GlobalVariables,
	ScreenPositionable {

    /**
     * Read from params.properties in initBrowser under the DEBUG_PROPERTY and
     * DEBUG_VISIBLE_PROPERTY keys; DEBUG_VISIBLE opens a DevTool dialog on the first finished
     * frame load.
     */
    protected boolean DEBUG = false;
    protected boolean DEBUG_VISIBLE = false;

    protected String DEBUG_PROPERTY = "";
    protected String DEBUG_VISIBLE_PROPERTY = "";

    protected IBrowserInstance instance;

    private final JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
    protected JComponent view = null;

    /**
     * Keys under which updatePosition stores geometry through the parameters service; they are
     * empty unless set, for example by initWindowProperties.
     */
    protected String prop_WINDOW_MAXIMIZED = "";
    protected String prop_WINDOW_WIDTH = "";
    protected String prop_WINDOW_HEIGHT = "";
    protected String prop_WINDOW_LOCATION_X = "";
    protected String prop_WINDOW_LOCATION_Y = "";

    protected boolean WINDOW_MAXIMIZED = false;

    protected int WINDOW_WIDTH = 0;
    protected int WINDOW_HEIGHT = 0;
    /**
     * An X of -1 means no saved location, and position() then uses getInitDimension and centres
     * the frame on SelnolinWindow.
     */
    protected int WINDOW_LOCATION_X = -1;
    protected int WINDOW_LOCATION_Y = -1;

    /**
     * Kept in step by the window listener; the resize and move handlers save nothing while it is
     * true.
     */
    private boolean iconified = false;

    private final CardLayout cardLayout = new CardLayout();

    /**
     * ID of the latest mouse or mouse-motion event dispatched anywhere in the application;
     * MOUSE_DRAGGED here is taken as a border drag still in progress.
     */
    private int lastMouseEvent = 0;
    private Timer lastMouseEventTimer = null;

    /**
     * Passed to the BrowserInstanceManager that initBrowser creates.
     */
    final int debuggingPort;

    public X3Frame(String title, String iconPath, int debuggingPort) {
	super(title);

	this.debuggingPort = debuggingPort;

	// Runs before position() so any WINDOW_ values and property keys it sets are the ones
	// position() reads.
	initWindowProperties();

	BufferedImage image = null;

	try {
	    image = ImageIO.read(getClass().getResource(iconPath));
	} catch (IOException e) {
	    SelnolinUtils.error(e.getMessage(), e);
	}
	setIconImage(image);

	addWindowListener(new WindowAdapter() {

	    @Override
	    public void windowDeiconified(WindowEvent evt) {
		super.windowDeiconified(evt);
		setIconified(false);
	    }

	    @Override
	    public void windowIconified(WindowEvent evt) {
		super.windowIconified(evt);
		setIconified(true);
	    }

	    @Override
	    public void windowOpened(WindowEvent evt) {

		repaint();
	    }
	});

	position();

	long eventMask = AWTEvent.MOUSE_EVENT_MASK
		| AWTEvent.MOUSE_MOTION_EVENT_MASK;

	// Remember the last mouse event to detect border dragging.
	Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
	    @Override
	    public void eventDispatched(AWTEvent e) {
		lastMouseEvent = e.getID();
	    }
	}, eventMask);

	// Without the delay, the setSize and setLocation calls made by position() and the first show
	// would reach updatePosition and be saved.
	new Thread(getClass().getName()) {
	    @Override
	    public void run() {

		// Let the initial positioning settle before tracking resizes and moves.
		GuiUtils.doSleep(700);

		addComponentListener(new ComponentAdapter() {
		    @Override
		    public void componentResized(ComponentEvent e) {
			if (!isIconified()) {
			    if (lastMouseEvent == MouseEvent.MOUSE_DRAGGED) {
				// Still dragging: poll until the drag ends.
				if (lastMouseEventTimer == null) {
				    // Polls every 100 ms, starting after 100 ms, until the drag ends. Only one
				    // timer exists at a time. When the drag ends, this path re-centres the window
				    // if it is off-screen, then saves it.
				    lastMouseEventTimer = new Timer(getClass()
					    .getName());
				    lastMouseEventTimer.schedule(
					    new TimerTask() {
						@Override
						public void run() {
						    if (lastMouseEvent != MouseEvent.MOUSE_DRAGGED) {
							lastMouseEventTimer
							.cancel();
							lastMouseEventTimer = null;
							if (!GraphicsUtils
								.isWindowInScreenBounds(X3Frame.this)) {
							    setLocationRelativeTo(null);
							}
							Rectangle bounds = getBounds();
							updatePosition(
								getExtendedState() == MAXIMIZED_BOTH,
								bounds.width,
								bounds.height,
								bounds.x,
								bounds.y);
						    }
						}
					    }, 100, 100);
				}

			    } else {

				// A resize not made by dragging is saved at once; if the window is then off-screen
				// it is re-centred and saved again so the stored values match where it ends up.
				Rectangle bounds = getBounds();
				updatePosition(getExtendedState() == MAXIMIZED_BOTH,
					bounds.width, bounds.height, bounds.x,
					bounds.y);
				if (!GraphicsUtils
					.isWindowInScreenBounds(X3Frame.this)) {
				    setLocationRelativeTo(null);
				    bounds = getBounds();
				    updatePosition(
					    getExtendedState() == MAXIMIZED_BOTH,
					    bounds.width, bounds.height,
					    bounds.x, bounds.y);
				}
			    }
			}
		    }

		    @Override
		    public void componentMoved(ComponentEvent e) {
			if (!isIconified()) {
			    Rectangle bounds = getBounds();
			    updatePosition(getExtendedState() == MAXIMIZED_BOTH,
				    bounds.width, bounds.height, bounds.x,
				    bounds.y);
			} else {
			    // Moves while iconified are not saved, so the saved geometry stays at the last
			    // normal bounds.
			    System.err.println("not updating, iconified");
			}
		    }
		});

	    }

	}.start();

	// WAIT is added first so it is the card shown; BROWSER is added later and selected with
	// cardLayout.last.
	getContentPane().setLayout(cardLayout);

	getContentPane().add(new WaitPanel(), "WAIT");

    }

    /**
     * Makes the browser panel and DevTool dialog set up only on the first onFinishLoadingFrame;
     * later loads only re-inject bridges.
     */
    private boolean inited = false;

    /**
     * Called once, from the first setVisible(true): reads the debug flags, sets the minimum size,
     * then on a background thread obtains the browser instance, stores its view and starts another
     * thread for loadInitUrl.
     */
    private void initBrowser() {

	Reader reader = null;
	BufferedReader buf = null;
	try {
	    File file = new File(SelnolinUtils.getInstallFolder(), "params.properties");
	    reader = new FileReader(file);
	    buf = new BufferedReader(reader);

	    Properties props = new Properties();
	    props.load(buf);

	    System.out.println("debug:" + DEBUG_PROPERTY);
	    System.out.println("debug visible:" + DEBUG_VISIBLE_PROPERTY);

	    // A missing key or unreadable file throws here and is swallowed, leaving the flags at
	    // their defaults of false.
	    DEBUG = Boolean.parseBoolean(props.getProperty(DEBUG_PROPERTY)
		    .toString());
	    DEBUG_VISIBLE = Boolean.parseBoolean(props.getProperty(
		    DEBUG_VISIBLE_PROPERTY).toString());
	    System.out.println("debug:" + DEBUG);
	    System.out.println("debug visible:" + DEBUG_VISIBLE);
	} catch (Exception e) {

	} finally {
	    // Each close has its own try so a failure on one, including a null reader when the file
	    // never opened, does not skip the other.
	    try {
		buf.close();
	    } catch (Exception e) {

	    }
	    try {
		reader.close();
	    } catch (Exception e) {

	    }
	}

	setResizable(true);
	// With the default getInitDimension the frame cannot be made smaller than 800 by 600.
	setMinimumSize(getInitDimension());

	new Thread(getClass().getName()) {

	    @Override
	    public void run() {

		try {

		    instance = SelnolinApplication
			    .getBrowserService().getInstance(new BrowserInstanceManager(debuggingPort, false) {

			@Override
				public void onInit() {
				    // Bridges are injected on init, on each new script context and on each
				    // finished frame load, so every new page context gets them.
				    injectBridges(this);
				}

				@Override
				public void onScriptContextCreated() {
				    injectBridges(this);
				}

			@Override
				public void onFinishLoadingFrame() {
				    injectBridges(this);

				    if (!inited) {

				    // Uses view, which is set after getInstance returns, so this relies on that
				    // assignment happening before the first frame finishes loading.
				    centerPanel.add(view, BorderLayout.CENTER);
				    getContentPane().add(centerPanel, "BROWSER");

				    if (DEBUG_VISIBLE) {
					JDialog dialog = new JDialog(
						X3Frame.this);
					dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
					dialog.setTitle(X3Frame.this
						.getTitle()
						+ " DevTool");
					dialog.getContentPane().add(
						instance.getDebugBrowserView());

					dialog.setSize(1024, 768);
					dialog.setLocationRelativeTo(X3Frame.this);
					dialog.setVisible(true);
				    }

				    // BROWSER was added after WAIT, so last shows the browser panel.
				    cardLayout.last(getContentPane());

				    GraphicsUtils.checkScreenModifications(X3Frame.this);
				}

				inited = true;


			    }
			});

		    view = instance.getBrowserView();

		    // Started only after view is assigned, so the page loaded by loadInitUrl can reach the
		    // first-load code with a view in place.
		    new Thread(getClass().getName()) {
			@Override
			public void run() {

			    loadInitUrl();
			}
		    }.start();

		} catch (Exception e) {
		    e.printStackTrace();
		}

	    }
	}.start();
    }

    /**
     * No-op hook that subclasses override to register their bridges on the given manager.
     */
    protected void injectBridges(BrowserInstanceManager manager) {
    }

    protected void loadInitUrl() {
    }

    public boolean isScaled() {
	return false;
    }

    DeviceConfig lastDeviceConfig = null;

    /**
     * Applies the saved geometry, pulling a saved location back inside the virtual bounds of all
     * monitors; if it still falls outside, it resets to getInitDimension at 0,0.
     */
    public void position() {

	try {
	    lastDeviceConfig = GraphicsUtils.getDeviceConfig(this);

	    Rectangle virtualBounds = GraphicsUtils.getVirtualBounds();

	    // gets the width of all monitors
	    final int totalScreenWidth = virtualBounds.width;
	    // gets the height of all monitors
	    final int totalScreenHeight = virtualBounds.height;

	    int x = WINDOW_LOCATION_X;
	    int y = WINDOW_LOCATION_Y;

	    int width = WINDOW_WIDTH;
	    int height = WINDOW_HEIGHT;

	    if (x == -1) {
		setSize(getInitDimension());
		SelnolinWindow.getWindow().showWindow();
		setLocationRelativeTo(SelnolinWindow.getWindow());
	    } else {

		if (x < virtualBounds.x) {
		    x = virtualBounds.x;
		}
		if (y < virtualBounds.y) {
		    y = virtualBounds.y;
		}

		// Example: virtual bounds x 0 width 1920, saved x 1800 width 800: 1800 + 800 = 2600
		// exceeds 1920, so x becomes 1920 + 0 - 800 = 1120.
		if (x + width > totalScreenWidth + virtualBounds.x) {
		    x = virtualBounds.width + virtualBounds.x - width;
		}
		if (y + height > totalScreenHeight + virtualBounds.y) {
		    y = virtualBounds.height + virtualBounds.y - height;
		}

		// This test and the next compare against the width and height alone, without the virtual
		// origin; the second one uses the frame's current size, not the saved size.
		if (x > totalScreenWidth || y > totalScreenHeight) {
		    setSize(getInitDimension());
		    setLocation(0, 0);
		} else if (x + getSize().getWidth() > totalScreenWidth
			|| y + getSize().getHeight() > totalScreenHeight) {
		    setSize(getInitDimension());
		    setLocation(0, 0);
		} else {

		    setSize(new Dimension(width, height));
		    setLocation(x, y);
		}

	    }

	} catch (Exception e) {
	    SelnolinUtils.error(e.getMessage(), e);
	}
    }

    public Dimension getInitDimension() {
	return new Dimension(800, 600);
    }

    protected void initWindowProperties() {

    }

    public boolean isMaximized() {
	return WINDOW_MAXIMIZED;
    }

    boolean firstShow = true;

    /**
     * The first true call applies the saved maximized or normal state and starts the browser
     * before the frame is shown; later calls just show it.
     */
    public void setVisible(boolean visible) {

	if (visible) {

	    if (firstShow) {
		System.err.println("first show start");

		boolean maximized = WINDOW_MAXIMIZED;
		if (maximized) {
		    // OR keeps any other state bits while adding maximized on both axes.
		    setExtendedState(getExtendedState() | MAXIMIZED_BOTH);
		} else {
		    if (isIconified()) {
			setExtendedState(NORMAL);
		    }
		}
		initBrowser();
		System.err.println("first show end");
	    }
	    firstShow = false;

	    super.setVisible(true);

	    // If the shown frame is off-screen, it shrinks to its minimum size and is centred on the
	    // screen.
	    if (!GraphicsUtils.isWindowInScreenBounds(this)) {
		setSize(getMinimumSize());
		setLocationRelativeTo(null);
	    }
	} else {
	    super.setVisible(visible);
	}
    }

    /**
     * The maximized flag is always saved; size and location are saved only when not maximized, so
     * leaving the maximized state restores the last normal geometry.
     */
    private void updatePosition(boolean maximized, int width, int height,
	    int x, int y) {
	SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_MAXIMIZED,
		"" + maximized);
	WINDOW_MAXIMIZED = maximized;
	if (!maximized) {
	    SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_WIDTH,
		    "" + width);
	    SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_HEIGHT,
		    "" + height);
	    SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_LOCATION_X,
		    "" + x);
	    SelnolinApplication.getParametersService().updateParamsProperties(prop_WINDOW_LOCATION_Y,
		    "" + y);

	    WINDOW_LOCATION_X = x;
	    WINDOW_LOCATION_Y = y;
	    WINDOW_WIDTH = width;
	    WINDOW_HEIGHT = height;
	}
    }

    /**
     * instance is set by the background thread in initBrowser, so this and shutdown need the first
     * setVisible(true) to have completed that setup.
     */
    public void browse(String url) {
	instance.browse(url);
    }

    public JComponent getView() {
	return view;
    }

    public void shutdown() {
	instance.shutdown();
    }

    public boolean isIconified() {
	return iconified;
    }

    public void setIconified(boolean iconified) {
	this.iconified = iconified;
    }

    public JPanel getCenterPanel() {
	return centerPanel;
    }

}
