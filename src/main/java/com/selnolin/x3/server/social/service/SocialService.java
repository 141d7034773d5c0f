/*
 * Opens an embedded browser instance, hands it a shared replay bridge, logs it in on a background
 * thread, and later publishes poker hands to it as JSON. init must run first, because it sets the
 * instance field that publish and getInstance rely on. If publish runs while the instance is still
 * null, it throws inside its own thread, where the exception is only printed. Both network-facing
 * steps run on new threads named after the class, so callers return at once and never see a
 * failure.
 */
package com.selnolin.x3.server.social.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.BaseEncoding;
import com.selnolin.gui.replayer.model.ReplayHand;
import com.selnolin.x3.application.BrowserInstanceManager;
import com.selnolin.x3.application.IBrowserInstance;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.poker.PokerHand;
import com.selnolin.x3.gui.hud.common.HUD;
import com.selnolin.x3.server.cloud.common.ReplayBridge;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.net.URL;
import java.net.URLEncoder;

public class SocialService {

  private IBrowserInstance instance;
  /**
   * Read once when the service is constructed, so the application's GUI service must already be
   * available at that point.
   */
  ReplayBridge bridge = SelnolinApplication.getGuiService().getReplayBridge();

  public void init() {
    try {
      instance = SelnolinApplication.getBrowserService().getInstance(new BrowserInstanceManager(0, true) {

        @Override
        public void onInit() {
          // The same bridge object is set in each of the three browser callbacks, so the page has
          // it whichever of these events it passes through.
          getInstance().setBrowserProperty("bridge", bridge);
        }

        @Override
        public void onScriptContextCreated() {
          getInstance().setBrowserProperty("bridge", bridge);
        }

        @Override
        public void onFinishLoadingFrame() {
          getInstance().setBrowserProperty("bridge", bridge);
        }
      });
      new Thread(getClass().getName()) {
        @Override
        public void run() {
          try {
            // Login and password are Base64-encoded and then URL-encoded, because Base64 output
            // can contain '+', '/' and '=', which would otherwise be misread in a query string.
            URL url = new URL("https://www.pokerhub.example/autologin.php?l=" + URLEncoder.encode(BaseEncoding.base64().encode(SelnolinApplication.getParametersService().getPropertyString("login_pseudo").getBytes()), "UTF-8") + "&p=" + URLEncoder.encode(BaseEncoding.base64().encode(SelnolinApplication.getParametersService().getPropertyString("login_password").getBytes()), "UTF-8") + "=&r=https://www.pokerhub.example/social/post.html");
            instance.loadURL(url.toExternalForm());
          } catch (Exception e) {
            SelnolinUtils.error(e.getMessage(), e);
          }
        }
      }.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public IBrowserInstance getInstance() {
    return instance;
  }

  public ReplayHand prepareHand(PokerHand replayHand, HUD hud,boolean showPseudos) {
    ReplayHand webHand = new ReplayHand(replayHand, hud,showPseudos);
    // Anonymity is always the inverse of showPseudos.
    webHand.setAnonymous(!showPseudos);
    return webHand;
  }

  public ReplayHand prepareHand(PokerHand replayHand) {
    return new ReplayHand(replayHand);
  }

  public void publish(final PokerHand replayHand, final HUD hud) {
    new Thread(getClass().getName()) {

      public void run() {
        try {
          // Pseudo and opponent-card visibility are read from the parameters when the thread runs,
          // not when the service is built.
          ReplayHand webHand = prepareHand(replayHand, hud,SelnolinApplication.getParametersService().isReplayerShowPseudos());
          webHand.setShowAllCards(SelnolinApplication.getParametersService().isReplayerShowOpponentCards());
          ObjectMapper mapper = new ObjectMapper();
          instance.execute("publish", mapper.writeValueAsString(webHand), SelnolinApplication.getParametersService().getPropertyString("login_pseudo"), SelnolinApplication.getParametersService().getPropertyString("login_password"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }
}
