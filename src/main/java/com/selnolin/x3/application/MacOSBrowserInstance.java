/*
 * Drives a Chromium engine through JxBrowser to show pages, run JavaScript in them and fetch
 * documents or files. The constructor builds the engine and one browser, registers itself with its
 * BrowserInstanceManager and forwards frame loads to it. Script calls act on the main frame and do
 * nothing when none exists. downloadDocument and downloadFile are synchronized on the instance, so
 * only one fetch runs at a time, and each collects its result in a fresh Downloader.
 */
package com.selnolin.x3.application;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.DownloadTarget;
import com.teamdev.jxbrowser.download.event.DownloadCanceled;
import com.teamdev.jxbrowser.download.event.DownloadFinished;
import com.teamdev.jxbrowser.download.event.DownloadUpdated;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.net.Network;
import com.teamdev.jxbrowser.net.callback.VerifyCertificateCallback;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import com.selnolin.x3.common.StringVariables;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.io.File;
import java.nio.file.Paths;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.commons.lang.StringEscapeUtils;

public class MacOSBrowserInstance implements IBrowserInstance, StringVariables {

    private final Browser                 browser;
    private BrowserInstanceManager manager;

    /**
     * Markup that downloadDocument removes from the page HTML when text rather than HTML is asked
     * for.
     */
    private static final String HTML_START  = "<html><head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">";
    private static final String HTML_END    = "</pre></body></html>";
    private static final String HTML_START2 = "<html><head></head><body>";
    private static final String HTML_END2   = "</body></html>";

    /**
     * Stays null unless the manager gives a positive debugging port.
     */
    private BrowserView debugBrowserView = null;

    public MacOSBrowserInstance(BrowserInstanceManager manager) {
        this.manager = manager;
        // The manager is linked to this instance before the engine is built, so its hooks can
        // already reach it from onInit on.
        this.manager.setInstance(this);

        RenderingMode mode = RenderingMode.HARDWARE_ACCELERATED;
        // Headless managers get off-screen rendering; all others get hardware-accelerated
        // rendering.
        if (manager.isHeadless()) {
            mode = RenderingMode.OFF_SCREEN;
        }

        Engine engine = null;
        // With a positive port the engine opens remote debugging on it, and a second browser on
        // the same engine loads the localhost URL for that port into debugBrowserView; a port of
        // zero or less skips both.
        if (manager.getDebuggingPort() > 0) {
            EngineOptions engineOptions = EngineOptions.newBuilder(mode)
                                                       .remoteDebuggingPort(manager.getDebuggingPort())
                                                       .build();
            engine = Engine.newInstance(engineOptions);

            Browser browser = engine.newBrowser();

            browser.navigation()
                   .loadUrl(getRemoteDebuggingURL());

            debugBrowserView = BrowserView.newInstance(browser);
        } else {
            engine = Engine.newInstance(EngineOptions.newBuilder(mode)
                                                     .build());
        }

        Network network = engine.network();
        // Each certificate check gets the library's default response.
        network.set(VerifyCertificateCallback.class, params -> VerifyCertificateCallback.Response.defaultAction());

        browser = engine.newBrowser();

        manager.onInit();

        browser.navigation()
               .on(FrameLoadFinished.class, event -> {
                   manager.onFinishLoadingFrame();
               });
    }

    private Browser getBrowser() {
        return browser;
    }

    @Override
    public void shutdown() {
        // The engine is taken from the browser before the browser closes and is then closed
        // itself; any failure is printed, not thrown.
        try {
            Engine engine = getBrowser().engine();
            getBrowser().close();
            engine.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void browse(String url) {
        getBrowser().navigation()
                    .loadUrl(url);
    }

    private String getRemoteDebuggingURL() {
        return "http://localhost:" + getManager().getDebuggingPort();
    }

    @Override
    public JComponent getBrowserView() {
        // Each call wraps the same browser in a new Swing view.
        return BrowserView.newInstance(getBrowser());
    }

    @Override
    public JComponent getDebugBrowserView() {
        return debugBrowserView;
    }

    @Override
    public boolean setBrowserProperty(String name, Object value) {
        // Sets name on the main frame's window object after logging it; with no main frame nothing
        // is set, and the result is true in both cases.
        browser.mainFrame()
               .ifPresent(frame -> {
                   SelnolinUtils.info("setProperty:" + name + ":" + value);
                   JsObject window = (JsObject) frame.executeJavaScript("window");
                   window.putProperty(name, value);
               });
        return true;
    }

    @Override
    public void execute(String functionName, Object... args) {
        browser.mainFrame()
               .ifPresent(frame -> {
                   JsObject window = (JsObject) frame.executeJavaScript("window");
                   if (window != null) {
                       // The function is looked up as a property of window and invoked with window
                       // as this and args as its arguments; if either lookup yields null, nothing
                       // is called.
                       JsFunction fn = (JsFunction) frame.executeJavaScript("window." + functionName);
                       if (fn != null) {
                           fn.invoke(window, args);
                       }
                   }
               });

    }

    @Override
    public void executeJavaScript(String javascript) {
        browser.mainFrame()
               .ifPresent(frame -> {
                   frame.executeJavaScript(javascript);
               });
    }

    @Override
    public void loadURL(String url) {
        browser.navigation()
               .loadUrl(url);
    }

    @Override
    public synchronized String downloadDocument(String url, boolean html) {

        // Only the document half of this Downloader is used; it stays null if no main frame
        // exists, and that null is returned.
        Downloader downloader = new Downloader(url);

        browser.navigation()
               .loadUrlAndWait(url);

        if (html) {
            browser.mainFrame()
                   .ifPresent(frame -> {
                       String document = StringEscapeUtils.unescapeHtml(frame.html());
                       downloader.setDocument(document);
                   });
        } else {
            browser.mainFrame()
                   .ifPresent(frame -> {
                       String document = StringEscapeUtils.unescapeHtml(frame.html());
                       // Each wrapper is removed wherever it occurs and the rest is trimmed, so
                       // HTML_START2 + "  abc " + HTML_END2 yields "abc".
                       document = document.replace(HTML_START, "");
                       document = document.replace(HTML_END, "");
                       document = document.replace(HTML_START2, "");
                       document = document.replace(HTML_END2, "");
                       document = document.trim();
                       downloader.setDocument(document);
                   });
        }
        return downloader.getDocument();
    }

    @Override
    public synchronized File downloadFile(String url, JLabel label) {
        Downloader downloader = new Downloader(url);
        // A one-element array lets the callback lambda record that a download began.
        boolean[] started = new boolean[1];

        // The callback stays set on the browser after this call returns and is replaced by the
        // next downloadFile.
        browser.set(StartDownloadCallback.class,
                    (params, tell) -> {
                        started[0] = true;
                        Download download = params.download();
                        download.on(DownloadUpdated.class,
                                    event -> event.progress()
                                                  .ifPresent(progress -> label.setText(progress.value() + "%")));

                        // The resulting File holds only the suggested name, matching the relative
                        // path the download is saved to.
                        download.on(DownloadFinished.class,
                                    event -> downloader.setFile(new File(download.target()
                                                                                 .suggestedFileName())));

                        // A canceled download sets a null file, which still marks the Downloader
                        // loaded and ends the wait.
                        download.on(DownloadCanceled.class,
                                    event -> downloader.setFile(null));

                        DownloadTarget downloadTarget = download.target();

                        // The target is the suggested file name as a relative path, so it resolves
                        // against the process's working directory.
                        tell.download(Paths.get(downloadTarget.suggestedFileName()));
                    });

        // Blocks until the URL has loaded; a URL that fails to load throws to the caller. A download
        // may end the page's navigation as failed, which is then no failure here.
        try {
            browser.navigation()
                   .loadUrlAndWait(url);
        } catch (RuntimeException e) {
            if (!started[0]) {
                throw e;
            }
        }
        // A page served instead of a file starts no download, so nothing else would end the wait.
        if (!started[0]) {
            downloader.setFile(null);
        }

        // Waits until the download has finished or was canceled
        Thread t = new Thread("BrowserInstance2") {
            @Override
            public void run() {
                // Polls every 100 ms and ignores interruptions, so only a finished or canceled
                // download, or the null set above, ends the loop.
                while (!downloader.isLoaded()) {
                    try {
                        sleep(100);
                    } catch (Exception e) {
                    }
                }
            }
        };
        t.start();

        try {
            // The calling thread waits for the poller, so the method returns only once a file or
            // null has been set.
            t.join();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloader.getFile();
    }

    @Override
    public BrowserInstanceManager getManager() {
        return manager;
    }

    @Override
    public void setManager(BrowserInstanceManager manager) {
        this.manager = manager;
    }

}
