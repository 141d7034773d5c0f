/*
 * Contract for an embedded browser that is linked to a BrowserInstanceManager: navigation, Swing
 * views, calls into page JavaScript, and fetching a document as text or a file whose progress is
 * shown on a JLabel.
 */
package com.selnolin.x3.application;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

public interface IBrowserInstance {
    public void shutdown();

    public void browse(String url);

    public JComponent getBrowserView();

    public JComponent getDebugBrowserView();

    public boolean setBrowserProperty(String name, Object value);

    public void execute(String functionName, Object... args);

    public void executeJavaScript(String javascript);

    public void loadURL(String url);

    public String downloadDocument(String url, boolean html);

    public File downloadFile(String url, JLabel label);

    public BrowserInstanceManager getManager();

    public void setManager(BrowserInstanceManager manager);

}
