/*
 * Builds a browser instance for a given manager; MacOSBrowserService returns a
 * MacOSBrowserInstance.
 */
package com.selnolin.x3.application;

public interface IBrowserService {
    public IBrowserInstance getInstance(BrowserInstanceManager manager);
}
