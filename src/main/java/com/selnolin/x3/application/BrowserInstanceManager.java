/*
 * Holds the settings a browser instance is built from (the debugging port and the headless flag)
 * and links back to the instance once it registers itself. MacOSBrowserInstance calls the empty
 * hooks onInit after creating its browser and onFinishLoadingFrame on each finished frame load.
 */
package com.selnolin.x3.application;

public class BrowserInstanceManager {

    private IBrowserInstance instance;
    private int     debuggingPort;
    private boolean headless = false;

    public BrowserInstanceManager(int debuggingPort, boolean headless) {
        super();
        this.debuggingPort = debuggingPort;
        this.headless = headless;
    }

    public IBrowserInstance getInstance() {
        return instance;
    }

    public void setInstance(IBrowserInstance instance) {
        this.instance = instance;
    }

    public void onInit() {
    }

    public void onFinishLoadingFrame() {
    }

    public int getDebuggingPort() {
        return debuggingPort;
    }

    public boolean isHeadless() {
        return headless;
    }

    public void setHeadless(boolean headless) {
        this.headless = headless;
    }

    public void onScriptContextCreated() {

    }

}
