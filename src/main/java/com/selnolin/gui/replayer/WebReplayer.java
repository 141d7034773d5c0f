/*
 * Swing panel that embeds a browser view showing a web-based hand replayer and drives it by
 * calling named script functions. The constructor first reads debug flags from params.properties
 * in the install folder, then creates a browser instance whose callbacks re-attach the replay
 * bridge object on every init, script context and frame load. It then loads a localized page URL.
 * All later methods forward commands through instance.execute, so they depend on the constructor
 * having created the instance; if creation failed, instance stays null and every later call fails
 * inside its own catch block.
 */
package com.selnolin.gui.replayer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolin.gui.replayer.model.ReplayHand;
import com.selnolin.x3.application.BrowserInstanceManager;
import com.selnolin.x3.application.IBrowserInstance;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.cloud.common.ReplayBridge;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class WebReplayer extends JPanel{
    
    /**
     * Static, so each new panel overwrites these flags for every panel; they keep their previous
     * value when the properties cannot be read.
     */
    public static boolean DEBUG = false;
    public static boolean DEBUG_VISIBLE = false;
    
    IBrowserInstance instance;
    /**
     * Initialized before the constructor body runs, so the browser callbacks below already see a
     * non-null bridge reference.
     */
    ReplayBridge bridge = SelnolinApplication.getGuiService().getReplayBridge();
    JComponent view = null;    
    
    public WebReplayer(){
        super(new BorderLayout(0, 0));
    	
    	SelnolinUtils.info("WEBREPLAYER CREATED");
    	{
            Reader reader = null;
            BufferedReader buf = null;
            File file = null;
            try{
                file = new File(SelnolinUtils.getInstallFolder(), "params.properties");
                reader = new FileReader(file);
                buf = new BufferedReader(reader);
                Properties props = new Properties();
                props.load(buf);
                // getProperty returns null for a missing key and toString then throws, which the
                // catch swallows; with replayer.debug absent neither flag changes, and with only
                // replayer.debug_visible absent just DEBUG is updated.
                DEBUG = Boolean.parseBoolean(props.getProperty("replayer.debug").toString());
                DEBUG_VISIBLE = Boolean.parseBoolean(props.getProperty("replayer.debug_visible").toString());
            }catch(Exception ex){
                // Do nothing
                
            }finally{
                // When the file is missing, buf and reader are still null and close throws, which
                // is ignored. Closing buf already closes reader, so the second close is redundant
                // but harmless.
                try{
                    buf.close();
                }catch(Exception ex){
                    // Do nothing    
                }
                try{
                    reader.close();
                }catch(Exception ex){
                    // Do nothing
                }
            }	    
    	}
    	
    	try{
            // The three callbacks set the same "bridge" property because a new script context or
            // frame load gives the page a fresh scripting environment, and the object must be
            // re-attached to stay reachable from page scripts.
            instance = SelnolinApplication.getBrowserService().getInstance(new BrowserInstanceManager(9222, false){
                
                public void onInit(){
                    IBrowserInstance instance = getInstance();
                    instance.setBrowserProperty("bridge", bridge);
                }
                
                public void onScriptContextCreated(){
                    IBrowserInstance instance = getInstance();
                    instance.setBrowserProperty("bridge", bridge);
                }        
                
                public void onFinishLoadingFrame(){
                    IBrowserInstance instance = getInstance();
                    instance.setBrowserProperty("bridge", bridge);
                }
            });
            view = instance.getBrowserView();
            
            // In visible debug mode the debug browser view sits on the left, with the divider at
            // 400 pixels, and the replayer view sits on the right.
            if(DEBUG_VISIBLE){
                JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                add(split, BorderLayout.CENTER);
                split.setRightComponent(view);
                split.setLeftComponent(instance.getDebugBrowserView());
                split.setDividerLocation(400);
            }else{
                add(view, BorderLayout.CENTER);            
            }
            
            SelnolinUtils.info("server port:" + SelnolinApplication.getServerPort());
            if(DEBUG) {
            	// Debug mode loads from localhost on the default port rather than the application
            	// server port. The random t parameter makes each URL unique, e.g. a French locale
            	// gives /opencards/fr/s/?t=0.4187, so a cached page is not reused.
            	instance.loadURL("http://localhost/opencards/" + I18NManager.getCurrentLocale().getLanguage().toLowerCase() + "/s/?t=" + Math.random());
            }
            else {
            	String url = "http://localhost:" + SelnolinApplication.getServerPort() + "/opencards/" + I18NManager.getCurrentLocale().getLanguage().toLowerCase() + "/s/?t=" + Math.random();
            	SelnolinUtils.info("replayer url:" + url);
            	instance.loadURL(url);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    public JComponent getView(){
        return view;
    }        
    
    /**
     * Runs on a new background thread so the caller, typically the Swing event thread, does not
     * block while the hand is converted and sent. The steps are: convert the PokerHand to a
     * ReplayHand, serialize it to JSON with Jackson, set the page language, call playHand, then
     * apply the review-mode check. Any failure is logged and the hand simply does not start.
     */
    public void initHand(final PokerHand replayHand, final int index, final int total, final boolean manual){
        new Thread(getClass().getName()){
            public void run(){
                try{
                    ReplayHand webHand = SelnolinApplication.getSocialService().prepareHand(replayHand);
                    
                    ObjectMapper mapper = new ObjectMapper();
                    
                    instance.execute("setLng", I18NManager.getCurrentLocale().getLanguage().toLowerCase());                
                    // The anonymous argument is the inverse of the show-pseudos setting; index and
                    // total are passed through unchanged for the page to use.
                    instance.execute("playHand", mapper.writeValueAsString(webHand), !SelnolinApplication.getParametersService().isReplayerShowPseudos(), SelnolinApplication.getParametersService().isReplayerShowOpponentCards(), index, total);                
                    checkReviewMode(manual);
                }catch(Exception e){
                    SelnolinUtils.error(e.getMessage(), e);
                }
            }
        }.start();
    }
    
    public void sendKey(int key){
    }
    
    public synchronized void stopReplayer(){
        try{
            instance.execute("stop");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Only for a hand opened manually with review mode off, playback is stopped before
     * showHandSummary, so the summary replaces the running animation instead of competing with it.
     */
    public synchronized void checkReviewMode(boolean manual){
        if(manual && !SelnolinApplication.getParametersService().isReplayerModeReview()){
            try{
                instance.execute("stop");
                instance.execute("showHandSummary");
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }    
    }
    
    /**
     * Reads the parameter at call time, so it must be called after the setting changes for the
     * page to reflect it.
     */
    public synchronized void setAnonymous(){
        try{
            instance.execute("setAnonymous", !SelnolinApplication.getParametersService().isReplayerShowPseudos());
        }catch(Exception ex){
            ex.printStackTrace();
        }        
    }
    
    public synchronized void setShowAllCards(){
        try{
            instance.execute("setShowAllCards", SelnolinApplication.getParametersService().isReplayerShowOpponentCards());
        }catch(Exception ex){
            ex.printStackTrace();
        }                
    }
    
    
    public synchronized void setFullscreen(boolean fullScreen){
        try {
            instance.execute("setFullscreen", fullScreen);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void shutdown(){        
        try{
            instance.shutdown();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Prints one line per character in the string's order, uppercased; for example 'a' gives "
     * avatarA: avatarA," while digits stay as they are.
     */
    public static void main(String[] args){
        String str = "azertyuiopqsdfghjklmwxcvbn0123456789";
        for(int k = 0; k < str.length(); k++){
            String s = "" + str.charAt(k);
            s = s.toUpperCase();
            System.out.println("  avatar" + s +": avatar" + s + ",");
        }
    }
}
