/*
 * Links one native macOS table window to its poker session and HUD. The constructor gives each
 * instance a sequence id, builds the seat layout from the session's seat counts, and shows a fully
 * transparent, non-focusable popup frame that serves as the HUD's reference window. init positions
 * that frame once: on the Swing event thread for replayer tables, and on the calling thread
 * otherwise. setHud attaches the HUD's native window to the table through the native window
 * manager. The hand accessors read the session's hand list from its end.
 */
package com.selnolin.x3.gui.monitoring.macos;

import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.common.poker.PokerSession;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.gui.hud.common.HudPlayerWindow;
import com.selnolin.x3.gui.hud.common.HudSeatsConfig;
import com.selnolin.x3.gui.monitoring.common.IMonitoredWindow;
import com.selnolin.x3.server.room.common.RoomsVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class MacOSMonitoredWindow implements IMonitoredWindow<MacOSNativeWindow>
{
	private MacOSNativeWindow window = null;
	private HUD hud = null;
	private HudSeatsConfig hudSeatsConfig = null;
	private boolean tableChanged = true;
	private int id;
	/**
	 * Shared by all instances; getIncrement increments before returning, so the first id is 1.
	 */
	private static int increment = 0;
	private PokerSession session = null;

	private JFrame referenceDialog;
	
    private static int getIncrement()
    {
        return ++increment;
    }

    public MacOSMonitoredWindow(MacOSNativeWindow window, boolean replayer, PokerSession session, RoomsVariables.RoomType roomType)
    {
        this.setWindow(window);
        setId(getIncrement());
        this.setSession(session);
        
        
        // The session is dereferenced here, so a null session makes construction fail.
        this.hudSeatsConfig = new HudSeatsConfig(this, roomType, session.getNbSeats(), session.getNbSeatsForHud());
        
        SelnolinUtils.info("MacOSMonitoredWindow:"+window.getWindowText());
        
        // invisible, non-focusable frame used as a reference for the HUD
        referenceDialog = new JFrame();
        referenceDialog.setTitle("SELNOLIN:HUD:"+Math.random());
        referenceDialog.setUndecorated(true);
        referenceDialog.setType(Window.Type.POPUP);
        referenceDialog.setUndecorated(true);
        referenceDialog.setFocusable(false);
        referenceDialog.setFocusableWindowState(false);
        referenceDialog.setAutoRequestFocus(false);
        // Swing allows opacity below 1 only on an undecorated frame, so setUndecorated has to come
        // before this call.
        referenceDialog.setOpacity(0.0f);
        referenceDialog.setVisible(true);
        
        
        
    }

	@Override
	public void init() {
		// The replayer path defers the work, so two calls made before it runs can both queue
		// doInit. doInit checks again under its lock, so the frame is positioned only once.
		if(!isInited()) {

			if(getRoomType() == RoomsVariables.RoomType.REPLAYER) {
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						doInit();
						// getHud() is dereferenced, so setHud must have been called before init
						// runs.
						getHud().setNeverFocused(true);
						getHud().setWasFocused(false);		
					}
				});

			} else {
				doInit();
				getHud().setNeverFocused(true);
				getHud().setWasFocused(false);
			}
			
		}
		
	}
	
	
	private boolean inited = false;
	
	@Override
	public boolean isInited() {
		return inited ;
	}

	@Override
	public void setInited(boolean inited) {
		this.inited = inited;
	}
	
	/**
	 * Failures while reading the table bounds are ignored, which leaves the frame where it was.
	 * setInited(true) runs even when the frame was already set up.
	 */
	private synchronized void doInit() {
		if(!isInited()) {
			
				referenceDialog.setVisible(true);
				referenceDialog.setOpacity(0.0f);
			
				try{
				referenceDialog.setBounds(getWindow().getBounds());
				} catch(Exception e) {}
					
				
				
				try{
					// For an 800 by 600 table, the frame is moved to (400, 300) with a size of 1
					// by 1.
					int x = getWindow().getBounds().width/2;
					int y = getWindow().getBounds().height/2;
					
					referenceDialog.setBounds(x, y, 1, 1);
					} catch(Exception e) {}
			
		}
		
		setInited(true);

		
	}
	
	
    public MacOSNativeWindow getWindow() {
        return this.window;
    }
    public void setWindow(MacOSNativeWindow window) {
    	this.window = window;
    }
    public RoomsVariables.RoomType getRoomType() {
        return getSession().getRoomType();
    }
    public long getTid() {
        return getSession().getTid();
    }
    public PokerSession getSession() {
        return this.session;
    }
    public void setSession(PokerSession session) {
    	this.session = session;
    }
    
	public HUD getHud() {
		return hud;
	}
	public void setHud(HUD hud) {
		this.hud = hud;
		// Each call wraps the HUD in a new MacOSNativeWindow and attaches it to this table's
		// window.
		SelnolinApplication.getNativeWindowManager().attachWindow(new MacOSNativeWindow(getHud()), getWindow());
	}
	public HudSeatsConfig getHudSeatsConfig() {
		return hudSeatsConfig;
	}
	public void setHudSeatsConfig(HudSeatsConfig hudConfig) {
		this.hudSeatsConfig = hudConfig;
		// Pushes the new layout to each player window; null seat slots are skipped.
		for(HudPlayerWindow hudPlayerWindow: getHud().getHudPlayerWindows()) {
			if(hudPlayerWindow != null) {
				hudPlayerWindow.setHudSeatsConfig(hudConfig);
			}
		}
	}

    @Override
    public PokerHand getLastHand() {
        PokerSession session = getSession();
        if(session != null) {
        	List<PokerHand> hands = session.getHands();
        	if(hands.size() > 0) {
        	    // Returns null when there is no session or it holds no hands.
        	    return hands.get(hands.size() - 1);
        	}
        }
        return null;
    }

    @Override
    public PokerHand getBeforeLastHand() {
        PokerSession session = getSession();
        if(session != null) {
        	List<PokerHand> hands = session.getHands();
            // At least two hands are needed; with three hands, index 1 is returned.
            if(hands.size() > 1) {
                return hands.get(hands.size() - 2);
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return id;
    }

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public boolean isTableChanged() {
		return tableChanged;
	}
	@Override
	public void setTableChanged(boolean tableChanged) {
		this.tableChanged = tableChanged;
	}

	@Override
	public JFrame getReferenceDialog() {
		return referenceDialog;
	}

	@Override
	public void updateHudSeatsConfig() {
        // A replayer HUD always uses the REPLAYER layout, whatever room type the session has.
        if(getHud().isReplayer()) {
        	setHudSeatsConfig(new HudSeatsConfig(this, RoomsVariables.RoomType.REPLAYER, getSession().getNbSeats(), getSession().getNbSeatsForHud()));
        } else {
        	setHudSeatsConfig(new HudSeatsConfig(this, getRoomType(), getSession().getNbSeats(), getSession().getNbSeatsForHud()));
        }

	}

    
}
