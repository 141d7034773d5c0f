/*
 * Creates MacOSBrowserInstance objects on request and registers one service object with
 * SelnolinApplication when the class is initialized.
 */
package com.selnolin.x3.application;

import com.selnolin.x3.server.utils.SelnolinUtils;

public class MacOSBrowserService implements IBrowserService {

    static {
        // Runs once on class initialization, so loading this class is what installs the service.
        MacOSBrowserService service = new MacOSBrowserService();
        SelnolinApplication.setBrowserService(service);
    }
    
    public MacOSBrowserService() {
        super();
        SelnolinUtils.info(getClass().getName() + " created");
    }

    @Override
    public IBrowserInstance getInstance(BrowserInstanceManager manager) {
        return new MacOSBrowserInstance(manager);
    }

}
