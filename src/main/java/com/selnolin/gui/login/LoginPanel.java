/*
 * Builds the login screen: a form for pseudo, password, language and the remember and auto-login
 * options, a licence summary box filled by a background lookup, and a footer with an
 * account-creation link. The constructor lays out the widgets and restores saved values from the
 * parameters service. It then starts a 50 ms timer that enables the login button only while both
 * fields are filled, and calls getInfos, which fetches licence mode and validity on a worker
 * thread and then calls reloadInfosText. Enter or the login button calls login, which sets the
 * shared logging flag, disables the form and runs doLogin on its own thread. doLogin
 * authenticates, saves the credentials, shows the splash card, initialises parameters and data,
 * and starts multi-login checks. It then opens the wizard, replays a listed set of files through
 * an import panel, or starts the main window directly.
 */
package com.selnolin.gui.login;

import com.google.common.io.BaseEncoding;
import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandCheckBox;
import com.selnolin.gui.component.common.JHandHelpButton;
import com.selnolin.gui.component.common.WaitPanel;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.XMenuItem;
import com.selnolin.gui.component.common.SelnolinBackgroundPanel;
import com.selnolin.gui.imports.SessionsImportProgressionPanel;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.gui.wizard.WizardPanel;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.application.common.ApplicationVariables;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.session.SessionLoadingThread;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URI;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Login panel
 * Manages logins, checks etc...
 */
public class LoginPanel extends SelnolinBackgroundPanel implements ApplicationVariables, GlobalVariables {
   
   /**
    * Read by the form timer, both Enter handlers, getInfos and doLogin; its initial text is the
    * saved login_pseudo property.
    */
   private final JTextField pseudoTextField = new JTextField();
   /**
    * Filled from the saved login_password property only when login_remember is on; getInfos and
    * doLogin turn its char array into a String.
    */
   private final JPasswordField passwordTextField = new JPasswordField();
   /**
    * Obtained from the GUI service; the constructor adds one popup menu item per available
    * language.
    */
   private final XHandDropDownButton languagesDropDown = SelnolinApplication.getGuiService().createHandDropDownButton();
   private final JLabel loginLabel = new JLabel(I18NManager.getMessage("login_dialog.pseudo"), SwingConstants.RIGHT);
   private final JLabel passwordLabel = new JLabel(I18NManager.getMessage("login_dialog.password"), SwingConstants.RIGHT);
   private final JLabel languageLabel = new JLabel(I18NManager.getMessage("login_dialog.language"), SwingConstants.RIGHT);
   private final JHandCheckBox rememberCheckBox = new JHandCheckBox(I18NManager.getMessage("login_dialog.remember"));
   private final JHandCheckBox autoLoginCheckBox = new JHandCheckBox(I18NManager.getMessage("window.menu.config.auto_login"));
   private final JLabel licenseLabel = new JLabel(I18NManager.getMessage("login_dialog.license"), SwingConstants.RIGHT);
   /**
    * Starts with the text for licence mode 1; reloadInfosText sets it to the current mode's text,
    * or to "-" when the mode is 0 or below.
    */
   private final JLabel licenseValueLabel = new JLabel(I18NManager.getMessage("login_dialog.license.1"), SwingConstants.LEFT);
   private final JLabel validityLabel = new JLabel(I18NManager.getMessage("login_dialog.validity"), SwingConstants.RIGHT);
   /**
    * Empty until reloadInfosText runs; it then shows either a formatted expiry or "-", and turns
    * red for modes above 2 whose expiry is less than 15 days away.
    */
   private final JLabel validityValueLabel = new JLabel("", SwingConstants.LEFT);
   private final JLabel notRegisteredLabel = new JLabel(I18NManager.getMessage("login_dialog.not_registered"));
   private final JHandApplyButton createButton = new JHandApplyButton(I18NManager.getMessage("login_dialog.create_account"));
   private final JHandApplyButton loginButton = new JHandApplyButton(I18NManager.getMessage("login_dialog.connection"));
   private final JHandHelpButton lostPasswordButton = new JHandHelpButton(I18NManager.getMessage("login_dialog.forgot_password"));
   /**
    * Starts with empty text; reloadInfosText and the language handler set create, subscribe or
    * renew wording depending on the licence mode and whether a validity is known.
    */
   private final JHandApplyButton subscribeButton = new JHandApplyButton("");
   private final JHandHelpButton helpButton = new JHandHelpButton(I18NManager.getMessage("login_dialog.support"));
   /**
    * The "-" placeholder is replaced by a mode-dependent message, sometimes with an info icon, in
    * reloadInfosText.
    */
   private final JLabel licenceDescriptionLabel = new JLabel("-");
   /**
    * Fixed 375x220 box that first shows the wait panel in its centre; getInfos later adds
    * subscriptionCenterPanel to the same CENTER slot, and that panel then takes the slot for
    * layout.
    */
   private final JPanel subscriptionContainer = new JPanel(new BorderLayout(0,0));
   /**
    * Wraps subscriptionPanel with a one-pixel border on the subscription background colour.
    */
   private final JPanel subscriptionCenterPanel = new JPanel(new BorderLayout(0,0));
   /**
    * Shown in subscriptionContainer until the licence lookup in getInfos finishes.
    */
   private final WaitPanel waitPanel = new WaitPanel();

   /* Subscription */
    private final JPanel subscriptionPanel = new JPanel(new BorderLayout(0, 10)) {

        // Fills the whole panel with black at 0.75 alpha on a disposable copy of the Graphics, so
        // the composite is not left set on g. It then runs the default painting and draws
        // logoImage at its natural size at offset (20, 6). logoImage is read on every paint, so
        // code that assigns it and calls repaint changes the logo.
        public void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setPaint(Color.BLACK);
            g2d.setComposite(AlphaComposite.SrcOver.derive(0.75f));
            g2d.fillRect(0, 0, getWidth(), getHeight());
            g2d.dispose();
            super.paintComponent(g);
            if (logoImage != null) {
                int iw = logoImage.getWidth(this);
                int ih = logoImage.getHeight(this);
                g.drawImage(logoImage, 20, 6, iw, ih, this);
            }
        }
    };
    
    /**
     * java.util.Timer whose thread is named Login; its polling task runs off the Swing event
     * thread, and doLogin cancels the timer after a successful login.
     */
    private final Timer formTimer = new Timer("Login");

   /**
    * Constructs the login panel
    */
   public LoginPanel() {
      // CENTER holds the centred login and subscription boxes, SOUTH the account-creation strip.
      super(new BorderLayout(0, 0));
      I18NManager.checkI18NFirstStart();

      /* Container */

      // Left
      JPanel leftPanel = new JPanel(new GridLayout(6, 1, 5, 5));
      // Labels in leftPanel and controls in rightPanel are added in the same order into two 6-row
      // grids, so each row lines up: language, pseudo, password, remember, auto-login, and last
      // the lost-password button opposite the login button.
      leftPanel.setOpaque(false);
      // Right
      JPanel rightPanel = new JPanel(new GridLayout(6, 1, 5, 5));
      rightPanel.setOpaque(false);
      // Form
      JPanel loginPanel = new JPanel(new BorderLayout(5, 0));
      loginPanel.setOpaque(false);
      loginPanel.add(leftPanel, BorderLayout.WEST);
      loginPanel.add(rightPanel, BorderLayout.CENTER);

      /* Languages */

      // Label
      leftPanel.add(languageLabel);
      // Button
      languagesDropDown.putXClientProperty("Synthetica.background", darkGreyColor);
      languagesDropDown.putXClientProperty("Synthetica.background.alpha", 1.00f);
      languagesDropDown.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // Resizes the popup each time the button is pressed, to the button's current width and
            // 25 px per language; for example, 4 languages give a 100 px tall popup.
            languagesDropDown.getPopupMenu().setPreferredSize(new Dimension((int) languagesDropDown.getBounds().getWidth(), I18NManager.availableLanguages.length * 25));
         }
      });

      // Menu items
      for (final String language : I18NManager.availableLanguages) {
         // Each item is labelled by the key login_dialog.language.<code>; the final loop variable
         // is captured so each listener switches to its own language.
         JMenuItem item = new XMenuItem(I18NManager.getMessage("login_dialog.language." + language));
         languagesDropDown.getPopupMenu().add(item);
         item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               // Switches the locale, then rewrites every visible text, because the labels were
               // fetched once at construction and do not update on their own.
               I18NManager.resetLanguage(language);
               // The key is built from the new locale's language and country; for example,
               // language fr and country FR give login_dialog.language.fr_FR.
               languagesDropDown.setText(I18NManager.getMessage("login_dialog.language." + I18NManager.getCurrentLocale().getLanguage() + "_" + I18NManager.getCurrentLocale().getCountry()));
               loginLabel.setText(I18NManager.getMessage("login_dialog.pseudo"));
               passwordLabel.setText(I18NManager.getMessage("login_dialog.password"));
               licenseLabel.setText(I18NManager.getMessage("login_dialog.license"));
               licenseValueLabel.setText(I18NManager.getMessage("login_dialog.license." + SelnolinApplication.getApplicationService().getModeLicense()));
               // reloadInfosText also sets subscribeButton's text, so the assignment a few lines
               // below decides the final wording.
               reloadInfosText();
               validityLabel.setText(I18NManager.getMessage("login_dialog.validity"));
               languageLabel.setText(I18NManager.getMessage("login_dialog.language"));
               rememberCheckBox.setText(I18NManager.getMessage("login_dialog.remember"));
               autoLoginCheckBox.setText(I18NManager.getMessage("window.menu.config.auto_login"));
               loginButton.setText(I18NManager.getMessage("login_dialog.connection"));
               lostPasswordButton.setText(I18NManager.getMessage("login_dialog.forgot_password"));
               int license = SelnolinApplication.getApplicationService().getModeLicense();

               // Modes above 2 get renew wording and all others get subscribe wording; for
               // example, mode 3 shows renew and mode 1 shows subscribe. This overrides the
               // create-account text that reloadInfosText leaves when validity is 0.
               if (license > 2) {
                  subscribeButton.setText(I18NManager.getMessage("login_dialog.renew_account"));
               } else {
                  subscribeButton.setText(I18NManager.getMessage("login_dialog.buttons.subscribe"));
               }
               createButton.setText(I18NManager.getMessage("login_dialog.create_account"));
               notRegisteredLabel.setText(I18NManager.getMessage("login_dialog.not_registered"));
               helpButton.setText(I18NManager.getMessage("login_dialog.support"));
               // Labels in the new language may have different widths, so the panel is laid out
               // again.
               doLayout();
            }
         });
      }
      languagesDropDown.setText(I18NManager.getMessage("login_dialog.language." + I18NManager.getCurrentLocale().getLanguage() + "_" + I18NManager.getCurrentLocale().getCountry()));
      rightPanel.add(languagesDropDown.getComponent());

      /* Pseudo */

      // Label
      leftPanel.add(loginLabel);
      // Field
      pseudoTextField.setPreferredSize(new Dimension(100, 25));
      // Restores the last pseudo saved by doLogin after a successful login.
      String pseudo = SelnolinApplication.getParametersService().getPropertyString("login_pseudo");
      pseudoTextField.setText(pseudo);
      pseudoTextField.setSelectedTextColor(Color.WHITE);
      pseudoTextField.setSelectionColor(Color.BLACK);
      pseudoTextField.addKeyListener(new KeyAdapter() {

         public void keyReleased(KeyEvent evt) {
            // Enter submits only when the pseudo has at least one character and the password is
            // not empty; this check uses the untrimmed pseudo, while the button timer trims it.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && pseudoTextField.getText().length() >= 1 && passwordTextField.getPassword().length > 0) {
               login();
            }
         }
      });

      pseudoTextField.addFocusListener(new FocusAdapter() {

         public void focusGained(FocusEvent evt) {
            // Selecting all on focus lets typing replace the restored pseudo.
            pseudoTextField.selectAll();
         }
      });
      rightPanel.add(GuiUtils.createLeftAlignedPanel(pseudoTextField));

      /* Password */

      // Label
      leftPanel.add(passwordLabel);
      // Field
      if (SelnolinApplication.getParametersService().getPropertyBoolean("login_remember", true)) {
         // The saved password is restored only when login_remember is true; true is also the
         // default when the property is absent.
         passwordTextField.setText(SelnolinApplication.getParametersService().getPropertyString("login_password"));
      }
      passwordTextField.setPreferredSize(new Dimension(100, 25));
      passwordTextField.setSelectedTextColor(Color.WHITE);
      passwordTextField.setSelectionColor(Color.BLACK);
      passwordTextField.addKeyListener(new KeyAdapter() {

         public void keyReleased(KeyEvent evt) {
            // Same rule as the pseudo field: Enter submits only when both fields hold text.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && pseudoTextField.getText().length() >= 1 && passwordTextField.getPassword().length > 0) {
               login();
            }
         }
      });

      passwordTextField.addFocusListener(new FocusAdapter() {

         public void focusGained(FocusEvent evt) {
            // Selecting all on focus lets typing replace the restored password.
            passwordTextField.selectAll();
         }
      });
      rightPanel.add(GuiUtils.createLeftAlignedPanel(passwordTextField));

      /* Remember */

      // Label
      leftPanel.add(new JLabel());
      // Field
      rememberCheckBox.setSelected(SelnolinApplication.getParametersService().getPropertyBoolean("login_remember", true));
      rememberCheckBox.addActionListener(new ActionListener() {
         
         public void actionPerformed(ActionEvent evt) {
            // Persists the remember flag at once. Unticking it also disables auto-login, clears it
            // and persists it as false, which keeps auto-login available only while remember is
            // on.
            SelnolinApplication.getParametersService().updateProperty("login_remember", rememberCheckBox.isSelected());
            autoLoginCheckBox.setEnabled(rememberCheckBox.isSelected());
            if (!rememberCheckBox.isSelected()) {
               autoLoginCheckBox.setSelected(false);
               // Auto-login is stored through updateParamsProperties, while login_remember goes
               // through updateProperty.
               SelnolinApplication.getParametersService().updateParamsProperties("window_autologin", false);
            }
         }
      });
      rightPanel.add(rememberCheckBox);

      /* Auto login */

      // Label
      leftPanel.add(new JLabel());
      // Field
      autoLoginCheckBox.setSelected(SelnolinApplication.getParametersService().getParamsPropertiesBoolean("window_autologin", false, true));
      // The initial enabled state follows the restored remember value; after that, the remember
      // listener keeps the two in step.
      autoLoginCheckBox.setEnabled(rememberCheckBox.isSelected());
      autoLoginCheckBox.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent evt) {
            // Persists each toggle immediately under window_autologin.
            SelnolinApplication.getParametersService().updateParamsProperties("window_autologin", autoLoginCheckBox.isSelected());
         }
      });
      rightPanel.add(autoLoginCheckBox);

      /* Login panel */

      JPanel centerLoginPanel = new JPanel(new BorderLayout(0, 0));
      centerLoginPanel.setOpaque(true);
      centerLoginPanel.setBackground(Color.BLACK);
      centerLoginPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
      centerLoginPanel.add(loginPanel, BorderLayout.CENTER);

      /* Buttons */

      JPanel buttonsPanel = new JPanel(new GridLayout(1, 2, 10, 0));
      buttonsPanel.setBackground(Color.BLACK);

      // Login button
      loginButton.setEnabled(false);
      // The button starts disabled; the form timer enables it once both fields are filled.
      loginButton.addActionListener(new ActionListener() {
         
         public void actionPerformed(ActionEvent evt) {
            login();
         }
      });
      // Last row of rightPanel, opposite the lost-password button in leftPanel's last row.
      rightPanel.add(loginButton);
      // Lost password
      lostPasswordButton.setEnabled(true);
      lostPasswordButton.addActionListener(new ActionListener() {
         
         public void actionPerformed(ActionEvent evt) {
            lostPassword();
         }
      });
      // Fills leftPanel's sixth row so the two grids keep the same number of cells.
      leftPanel.add(lostPasswordButton);
      
      /* Subscription panel */
      subscriptionPanel.setBackground(Color.BLACK);
      subscriptionPanel.setBorder(new EmptyBorder(15, 15, 15, 15));

      /* Global subscription panel */

      JPanel globalSubscriptionDetailsPanel = new JPanel(new BorderLayout(0, 5));
      globalSubscriptionDetailsPanel.setOpaque(false);

      /* Subscription panel */

      JPanel subscriptionDetailsPanel = new JPanel(new GridLayout(2, 2, 5, 0));
      subscriptionDetailsPanel.setOpaque(false);

      // Licence
      subscriptionDetailsPanel.add(licenseLabel);
      // Text
      subscriptionDetailsPanel.add(licenseValueLabel);
      // Validity
      subscriptionDetailsPanel.add(validityLabel);
      // Text
      subscriptionDetailsPanel.add(validityValueLabel);

      globalSubscriptionDetailsPanel.add(subscriptionDetailsPanel, BorderLayout.CENTER);

      // Licence information
      licenceDescriptionLabel.setBorder(new EmptyBorder(40, 0, 0, 0));
      // The 40 px top inset separates the description from the licence and validity grid above it.
      globalSubscriptionDetailsPanel.add(licenceDescriptionLabel, BorderLayout.SOUTH);
      subscriptionPanel.add(globalSubscriptionDetailsPanel, BorderLayout.CENTER);

      /* Subscribe buttons */
      {
         JPanel subscriptionButtonsPanel = new JPanel(new GridLayout(1, 2, 10, 0));
         subscriptionButtonsPanel.setBackground(Color.BLACK);
         // Subscription
         subscribeButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent evt) {
               // Opens the subscription page; see subscribe.
               subscribe();
            }
         });
         subscriptionButtonsPanel.add(subscribeButton);
         // Support
         helpButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent evt) {
               // Opens the server address followed by the localised support path; any exception,
               // such as a malformed URI, is caught and ignored.
               try {
                  // Open URL
                  GuiUtils.browseNoAutologin(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("urls.support")));
               } catch (Exception e) {
               }
            }
         });
         subscriptionButtonsPanel.add(helpButton);
         
         subscriptionPanel.add(subscriptionButtonsPanel, BorderLayout.SOUTH);
      }

      /* Pane */

      JPanel globalFrame = new JPanel(new HorizontalLayout(0));
      // HorizontalLayout places the login box and the subscription box side by side, and the pair
      // is centred in this panel.
      globalFrame.setOpaque(false);
      add(GuiUtils.createCenteredPanel(globalFrame), BorderLayout.CENTER);

      JPanel panel = new JPanel(new BorderLayout(0, 0));
      panel.setBackground(Color.BLACK);
      panel.setBorder(new LineBorder(darkBackground, 1));
      panel.add(centerLoginPanel);

      JPanel frame = new JPanel(new BorderLayout(0, 0));
      // Draws a 15 px fully opaque black shadow on the right and bottom edges only; the
      // subscription box uses the same settings below.
      DropShadowBorder shadow = new DropShadowBorder();
      shadow.setShadowSize(15);
      shadow.setShadowColor(Color.BLACK);
      shadow.setShadowOpacity(1.0f);
      shadow.setShowLeftShadow(false);
      shadow.setShowRightShadow(true);
      shadow.setShowBottomShadow(true);
      shadow.setShowTopShadow(false);
      frame.setBorder(shadow);
      frame.setOpaque(false);
      frame.add(panel, BorderLayout.CENTER);
      globalFrame.add(frame);

      //////////////
      // License //
      ///////////
      try {
         // Loads the mode-0 logo as a first image until reloadInfosText picks the one for the real
         // mode; a missing resource is logged and construction goes on.
         logoImage = XImageIcon.getIcon(new String("/com/selnolin/gui/images/login/license-0.png")).getImage();
         subscriptionPanel.repaint();
      } catch(Exception e) {
         SelnolinUtils.error(e.getMessage(), e);
      }

      subscriptionCenterPanel.setBackground(subscriptionBackground);
      subscriptionCenterPanel.setBorder(new LineBorder(darkBackground, 1));
      subscriptionCenterPanel.add(subscriptionPanel);
      DropShadowBorder shadow1 = new DropShadowBorder();

      // Fixed size, so the box does not change size when the wait panel is swapped for the licence
      // details.
      subscriptionContainer.setPreferredSize(new Dimension(375,220));
      shadow1.setShadowSize(15);
      shadow1.setShadowColor(Color.BLACK);
      shadow1.setShadowOpacity(1.0f);
      shadow1.setShowLeftShadow(false);
      shadow1.setShowRightShadow(true);
      shadow1.setShowBottomShadow(true);
      shadow1.setShowTopShadow(false);
      subscriptionContainer.setBorder(shadow1);
      subscriptionContainer.setOpaque(false);

      // The wait panel fills the centre until getInfos adds the licence details.
      subscriptionContainer.add(waitPanel,BorderLayout.CENTER);
      globalFrame.add(subscriptionContainer);

      /* Create account infos */

      JPanel accountPanel = new JPanel(new GridLayout(1, 2, 10, 0));
      accountPanel.setBackground(Color.BLACK);
      accountPanel.setBorder(new MatteBorder(1, 0, 0, 0, greyColor));
      // The 80 px height gives the footer a fixed strip below the centred boxes.
      accountPanel.setPreferredSize(new Dimension(200,80));

      // Not registered
      accountPanel.add(GuiUtils.createRightAlignedPanel(notRegisteredLabel));
      // Creation button
      createButton.addActionListener(new ActionListener() {
         
         public void actionPerformed(ActionEvent evt) {
            createAccount();
         }
      });
      accountPanel.add(GuiUtils.createLeftAlignedPanel(createButton));
      // The account-creation strip spans the bottom of the panel.
      add(accountPanel, BorderLayout.SOUTH);
      
      /* Form Listener */
      
      formTimer.schedule(new TimerTask() {
         
         // Runs every 50 ms from time 0 on the timer thread. It cancels itself once the user is
         // logged in or a login attempt is running. After that it never runs again, so after a
         // failed login the button is re-enabled by doLogin instead.
         public void run() {
            if(SelnolinApplication.getApplicationService().isLogged() || logging) {
               cancel();
            } else {
               // Enabled only while the trimmed pseudo has at least one character and the password
               // is not empty; for example, a pseudo of two spaces keeps the button disabled.
               loginButton.setEnabled(pseudoTextField.getText().trim().length() >= 1 && passwordTextField.getPassword().length > 0);
            }
         }
      }, 0, 50);
      // Called last, after the fields hold the restored pseudo and password that the lookup uses.
      getInfos();
   }

   /////////////////////
   // LOGIN BACKGROUND//
   ///////////////////
   Image image=null;
   /**
    * Loads the background image lazily on first paint and then stretches it over the full panel on
    * every paint, drawn after the default painting so it covers it.
    */
   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D) g;
      if(image == null) {
         image = XImageIcon.getIcon("/com/selnolin/gui/images/login-background.jpg").getImage();
      }
      g2d.drawImage(image, 0, 0, getWidth(), getHeight(), null);
   }

   /**
    * Licence expiry in epoch milliseconds, with 0 meaning unknown; written by the getInfos worker
    * thread and read by reloadInfosText.
    */
   long validity = 0;

   private void reloadInfosText() {
      // Recomputes the subscription box from the licence mode and validity. Mode 0 or below hides
      // the box and shows the default logo. Positive modes show the expiry, a mode-specific
      // message and the license-<mode>.png logo. It is called from the constructor's getInfos
      // path, the getInfos worker thread and the language menu handler.
      int license = SelnolinApplication.getApplicationService().getModeLicense();
      // Default wording, kept when no validity is known; a known validity replaces it with renew
      // or subscribe below.
      subscribeButton.setText(I18NManager.getMessage("login_dialog.create_account"));
      if(license > 0) {
         subscriptionContainer.setVisible(true);
         if(validity > 0) {
            // Day, full month name, year, then 24-hour time, with month names from the current
            // locale.
            DateFormat dateformatDayHour = new SimpleDateFormat("dd MMMM yyyy - HH:mm", I18NManager.getCurrentLocale());
            Calendar calValidity = Calendar.getInstance();
            calValidity.setTimeInMillis(validity);

            validityValueLabel.setText(dateformatDayHour.format(calValidity.getTime()));
            // cal15 is now plus 15 days. An expiry before that turns red for modes above 2: an
            // expiry 10 days away is red, one 20 days away stays white.
            Calendar cal15=Calendar.getInstance();
            cal15.add(Calendar.DAY_OF_YEAR,15);
            if(license>2 && cal15.after(calValidity)) {
               validityValueLabel.setForeground(redColor);
            } else {
               validityValueLabel.setForeground(Color.WHITE);
            }
            if (license > 2) {
               subscribeButton.setText(I18NManager.getMessage("login_dialog.renew_account"));
            } else {
               subscribeButton.setText(I18NManager.getMessage("login_dialog.buttons.subscribe"));
            }
         } else {
            validityValueLabel.setText("-");
            validityValueLabel.setForeground(Color.WHITE);
         }

         if(license==1) {
            // Mode 1 shows the days remaining, capped at 30. A validity 12.7 days ahead gives
            // deltaInMillis / 86,400,000 = 12 after integer truncation, so [DAYS] becomes 12; an
            // expiry 45 days ahead still shows 30.
            int nbDaysLeft = 30;
            long deltaInMillis=validity-Calendar.getInstance().getTimeInMillis();
            int days=(int)(deltaInMillis/(1000*60*60*24));
            if (nbDaysLeft > days) {
               nbDaysLeft = days;
            }
            licenceDescriptionLabel.setText(I18NManager.getMessage("login_dialog.messages.20").replace("[SERVER]", SelnolinApplication.getApplicationService().getServer()).replace("[DAYS]", nbDaysLeft+""));
            licenceDescriptionLabel.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/info-24x24.png")));
         } else if(license==2) {
            // Mode 2 shows the generic message with the server address substituted and an info
            // icon.
            licenceDescriptionLabel.setText(I18NManager.getMessage("login_dialog.messages.2").replace("[SERVER]", SelnolinApplication.getApplicationService().getServer()));
            licenceDescriptionLabel.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/info-24x24.png")));
         } else {
            // Every other positive mode uses its own message key
            // login_dialog.messages.license.<mode>, with no icon.
            licenceDescriptionLabel.setText(I18NManager.getMessage("login_dialog.messages.license." + license));
            licenceDescriptionLabel.setIcon(null);
         }
         try {
            // Picks the logo for the mode; if loading throws, the default logo is used and the
            // error is logged.
            logoImage = XImageIcon.getIcon(new String("/com/selnolin/gui/images/login/license-"+license+".png")).getImage();
         } catch(Exception e) {
            logoImage = XImageIcon.getIcon(new String("/com/selnolin/gui/images/login/logo.png")).getImage();
            SelnolinUtils.error(e.getMessage(), e);
         }
         licenseValueLabel.setText(I18NManager.getMessage("login_dialog.license." + license));
      } else {
         // Mode 0 or below hides the whole subscription box and resets the texts; the description
         // is still set even though it is not visible.
         subscriptionContainer.setVisible(false);
         logoImage = XImageIcon.getIcon(new String("/com/selnolin/gui/images/login/logo.png")).getImage();
         licenseValueLabel.setText("-");
         validityValueLabel.setText("-");
         validityValueLabel.setForeground(Color.WHITE);
         licenceDescriptionLabel.setText(I18NManager.getMessage("login_dialog.messages.2").replace("[SERVER]", SelnolinApplication.getApplicationService().getServer()));
         licenceDescriptionLabel.setIcon(XImageIcon.getIcon(new String("/com/selnolin/gui/images/buttons/info-24x24.png")));
      }
      // The painter reads logoImage on each paint, so this repaint shows the new logo and texts.
      subscriptionPanel.repaint();
   }

   private void getInfos() {
      // Does nothing unless the panel is visible. With a pseudo present, it queries the licence
      // mode on a new thread and, for positive modes, the validity. With an empty pseudo, it
      // resets validity to 0 and shows the defaults at once. Both paths end by adding
      // subscriptionCenterPanel to the container's centre.
      if(isVisible()) {
          SelnolinApplication.getApplicationService().checkServers();
         // The field values are read here on the calling thread, before the worker starts.
         final String pseudo = pseudoTextField.getText();
         final String password = new String(passwordTextField.getPassword());
         if(pseudo.length() > 0) {
            new Thread("Login") {

               public void run() {
                  try {
                     int license = SelnolinApplication.getApplicationService().getUserLicense(pseudo, password);
                     if(license > 0) {
                        // Validity is fetched only for positive modes; otherwise validity keeps
                        // its previous value, which is 0 on first use.
                        validity = SelnolinApplication.getApplicationService().getLicenseValidity(pseudo, password);                           
                     }
                     waitPanel.setVisible(false);
                     // An exception from either query skips these lines and is logged, so the wait
                     // panel stays in place.
                     subscriptionContainer.add(subscriptionCenterPanel,BorderLayout.CENTER);
                     reloadInfosText();
                  } catch(Exception e) {
                     SelnolinUtils.error(e.getMessage(), e);
                  }
               }
            }.start();
         } else {
            // Without a pseudo there is no account to look up, so the defaults are shown
            // immediately.
            validity = 0;
            reloadInfosText();
            try {
               logoImage = XImageIcon.getIcon(new String("/com/selnolin/gui/images/login/logo.png")).getImage();
               subscriptionPanel.repaint();
            } catch(Exception e) {
               SelnolinUtils.error(e.getMessage(), e);
            }

            // Added on the calling thread, unlike the worker path.
            subscriptionContainer.add(subscriptionCenterPanel,BorderLayout.CENTER);
         }
      }
   }

   /**
    * Shared by the subscriptionPanel painter, the constructor, getInfos and reloadInfosText; null
    * skips drawing the logo.
    */
   Image logoImage = null;

   /**
    * Starts the login in a new thread
    */
   public void login() {
      // Set before the worker starts, so the form timer cancels itself at its next tick instead of
      // re-enabling the button during the check.
      logging = true;
      pseudoTextField.setEnabled(false);
      passwordTextField.setEnabled(false);
      languagesDropDown.setEnabled(false);
      loginButton.setEnabled(false);
      rememberCheckBox.setEnabled(false);
      Thread t = new Thread("LOGING") {

         public void run() {
            doLogin();
            // Cleared once doLogin returns, whether the attempt succeeded or failed.
            logging = false;
         }
      };
      t.start();
   }

   public void signalErrorToUser(String text) {
      // Shows a modal error dialog over the main window with a fixed title, then calls
      // SelnolinUtils.exit(0) after the user dismisses it.
      JOptionPane.showMessageDialog(SelnolinApplication.getWindow(), text, "Erreur \u00e0 l'initialisation" , JOptionPane.ERROR_MESSAGE);

      SelnolinUtils.exit(0);
   }

   /**
    * Written by login and the LOGING thread, and read by the form timer thread.
    */
   private boolean logging=false;

   /**
    * Do login
    */
   public void doLogin() {
      // Runs on the LOGING thread. It uses the field values as they were when login disabled the
      // fields.
      String login = pseudoTextField.getText();
      String password = new String(passwordTextField.getPassword());

      // Authenticates with the entered values; the result is read back through isLogged rather
      // than returned.
      SelnolinApplication.getApplicationService().checkAuthentication(login, password, true, false, "LoginPanel.start");
      if (SelnolinApplication.getApplicationService().isLogged()) {

         /* SQL check start */
         try {
            /* Prevent app from closing during checks */
            SelnolinApplication.getWindow().setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            // The user is logged in, so the polling task stops for good.
            formTimer.cancel();
            // Both values are saved on every successful login; the remember flag only decides
            // whether the password is restored into the field next time.
            SelnolinApplication.getParametersService().updateProperty("login_pseudo", login);
            SelnolinApplication.getParametersService().updateProperty("login_password", password);
            setVisible(false);

            SelnolinApplication.getApplicationService().setPseudo(pseudoTextField.getText());
            
            SelnolinApplication.getWindow().getGlassPane().setVisible(false);
            
            SelnolinApplication.getWindow().getCenterPanel().add(SelnolinApplication.getWindow().splash, "SPLASH");
            // Adds the splash as the card SPLASH and shows the last card, which is the splash just
            // added.
            SelnolinApplication.getWindow().getCardLayout().last(SelnolinApplication.getWindow().getCenterPanel());
            
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.database"));
            // Progress advances in fixed steps: +10 here, +10 after parameters init and +5 twice
            // after the data update, 30 in total on top of the splash's earlier value.
            SelnolinApplication.getWindow().splash.setProgression(SelnolinApplication.getWindow().splash.getProgression() + 10);
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.parameters"));
            SelnolinApplication.getParametersService().init();
            SelnolinApplication.getWindow().splash.setProgression(SelnolinApplication.getWindow().splash.getProgression() + 10);
            SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.checks"));

            // Closing the window does nothing while updateData runs; it is switched to
            // hide-on-close once the update returns.
            SelnolinApplication.getWindow().setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
           
            // Update local sql database
            SelnolinUtils.error("checkSql start");
            SelnolinApplication.getDataRepository().updateData();
            SelnolinUtils.error("checkSql end");
            SelnolinApplication.getWindow().setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            
            SelnolinApplication.getWindow().splash.setProgression(SelnolinApplication.getWindow().splash.getProgression() + 5);

            SelnolinApplication.getWindow().splash.setProgression(SelnolinApplication.getWindow().splash.getProgression() + 5);
                  
            /* Multi login start */

            try {
               // If the multi-login checks throw, the error is logged, the auth-problem dialog is
               // shown and the exception is rethrown to the outer catch.
               SelnolinApplication.getApplicationService().startMultiLoginChecks();
            } catch(Exception e) {
                SelnolinUtils.error(e.getMessage(), e);
                signalErrorToUser(I18NManager.getMessage("init.problem.auth"));
                throw e;
            }

            try {
               /* Open wizard */
               boolean firstUse = SelnolinApplication.getParametersService().getPropertyBoolean("firstUse_V2.1");
                SelnolinApplication.getParametersService().setFirstUse(firstUse);
                SelnolinApplication.getDataRepository().checkUserModifications();

               if (firstUse) {
                  SelnolinUtils.info("TimeZone = " + System.getProperty("user.timezone"));
                  SelnolinUtils.info("LoginPanel.start()TimeZone.getDefault()=" + Calendar.getInstance().getTimeZone());
                  SelnolinUtils.info("LoginPanel.start()TimeZone.getDefault()=" + TimeZone.getDefault().getRawOffset());
                  // Stores the default time zone's raw offset in whole hours: an offset of +5:30
                  // gives 19,800,000 / 3,600,000 = 5 after integer division, and -3:00 gives -3.
                  SelnolinApplication.getParametersService().updateTimeZone(((TimeZone.getDefault().getRawOffset()) / (1000*60*60)));
                  // The wizard becomes the last card and is shown; the main window is not started
                  // on this path.
                  SelnolinApplication.getWindow().getCenterPanel().add(new WizardPanel(), "WIZARD");
                  SelnolinApplication.getWindow().getCardLayout().last(SelnolinApplication.getWindow().getCenterPanel());
               } else {
                  // When reimportX2.txt exists in the install folder, the files it lists are
                  // imported before the main window starts.
                  final File file = new File(SelnolinUtils.getInstallFolder(), "reimportX2.txt");

                  if (file.exists()) {
                      // Clears any earlier skip request and shows a skip button, so the user can
                      // cancel the reimport.
                      SelnolinApplication.getWindow().splash.setSkip(false);
                      SelnolinApplication.getWindow().splash.getSkipButton().setVisible(true);
                      SelnolinApplication.getWindow().splash.getSkipButton().setText(I18NManager.getMessage("splash.init.skip_reimport"));

                     /* Listing files manually */

                     List<File> files = new ArrayList<File>();

                     try {
                        FileReader reader = new FileReader(file);
                        BufferedReader buf = new BufferedReader(reader);
                        String line = null;

                        // Reads one path per line. If the user presses skip, reading stops and
                        // everything collected is discarded. Only existing regular files are kept,
                        // and a path listed twice is added once, because contains compares with
                        // File.equals.
                        while ((line = buf.readLine()) != null) {
                            if (SelnolinApplication.getWindow().splash.isSkip()) {
                               files.clear();
                               break;
                            }

                           File f = new File(line);

                           if (f.exists() && f.isFile()) {
                              if (!files.contains(f)) {
                                 files.add(f);
                              }
                           }
                        }
                        buf.close();
                        reader.close();
                     } catch (Exception e) {
                         SelnolinUtils.error(e.getMessage(), e);
                     }
                     // Display result
                     if (files.size() > 0) {
                         SelnolinApplication.getWindow().splash.setProgressText(I18NManager.getMessage("splash.init.reimport"));
                         // Resets the bar to 0 so it now measures the reimport.
                         SelnolinApplication.getWindow().splash.setProgression(0);
                        // The import panel instance is not stored here; it removes itself through
                        // removeInstance when the import finishes or the user skips.
                        new SessionsImportProgressionPanel(false) {

                           public void updateImportProgressionTimes(SessionLoadingThread loadingThread) {
                              updated(loadingThread);
                           }
                           
                           public void updateImportProgression(SessionLoadingThread loadingThread) {
                              updated(loadingThread);
                           }
                           
                           // The percentage is whole: 37 of 120 files gives 3700 / 120 = 30. Until
                           // counting ends (not counted and no file handled) the bar is
                           // indeterminate and shows the count so far. During the import it shows
                           // the percentage and the counts. On finish, or at any callback after
                           // skip is pressed, the panel is removed, the import is stopped and the
                           // main window starts.
                           public void updated(SessionLoadingThread loadingThread) {
                              int nbFiles=loadingThread.getNbFiles();
                              int nbFilesManaged=loadingThread.getNbFilesManaged();
                              int progression=0;
                             // Guards the division: with nbFiles 0 the progression stays 0.
                             if (nbFiles > 0) {
                                progression=(nbFilesManaged * 100) / nbFiles;
                             }
                              // Handling a first file also counts as counted, so the display
                              // leaves the counting state even if isCounted is still false.
                              boolean counted = loadingThread.isCounted() || nbFilesManaged > 0;
                             SelnolinUtils.error("counting " + nbFilesManaged + "/" + nbFiles);
                              if (!SelnolinApplication.getWindow().splash.isSkip()) {
                                if(!counted) {
                                   SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(true);
                                    SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.reimport.counting") + " : " + nbFiles);
                                } else if (!loadingThread.isFinished()) {
                                   SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
                                    SelnolinApplication.getWindow().splash.setProgression(progression);
                                    SelnolinApplication.getWindow().splash.setTaskProgressText(I18NManager.getMessage("splash.init.reimport.importing")+ " : "+progression + "% (" + nbFilesManaged+"/"+nbFiles+")");
                                 } else if(loadingThread.isFinished()) {
                                    removeInstance();
                                    SelnolinApplication.getWindow().splash.setTaskProgressText("");
                                    SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
                                   SelnolinApplication.getSessionService().stopImport();
                                    SelnolinApplication.getWindow().doStart(false);
                                }
                              } else {
                                 removeInstance();
                                 SelnolinApplication.getWindow().splash.setTaskProgressText("");
                                 SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
                                 SelnolinApplication.getSessionService().stopImport();
                                 SelnolinApplication.getWindow().doStart(false);
                              }
                           }
                        };
                        // Passes the collected files to the session service; on this path the main
                        // window is started from the callback above, not here.
                        SelnolinApplication.getSessionService().synchronizeVersionsData(files);
                     } else {
                        // No valid file was listed, or skip was pressed while reading, so the
                        // splash is tidied and the window starts at once.
                        SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
                        SelnolinApplication.getWindow().splash.setTaskProgressText("");
                        SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
                        SelnolinApplication.getWindow().doStart(false);
                     }
                  } else {
                    // No reimport list exists: normal start.
                    SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
                    SelnolinApplication.getWindow().splash.setTaskProgressText("");
                    SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);
                    SelnolinApplication.getWindow().doStart(false);
                 }
               }
            } catch (Exception e) {
               // Any failure in the wizard or reimport step tidies the splash, logs, and shows the
               // wizard-problem dialog.
               SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
               SelnolinApplication.getWindow().splash.setTaskProgressText("");
               SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);

                SelnolinUtils.error(e.getMessage(), e);
                signalErrorToUser(I18NManager.getMessage("init.problem.wizard"));
            }

         } catch (Exception e) {
            // Reached when a step before the wizard block fails, including the rethrow from the
            // multi-login checks; it tidies the splash and logs the error.
            SelnolinApplication.getWindow().splash.getProgress().setIndeterminate(false);
            SelnolinApplication.getWindow().splash.setTaskProgressText("");
            SelnolinApplication.getWindow().splash.getSkipButton().setVisible(false);

             SelnolinUtils.error(e.getMessage(), e);
          }
      } else {
         SelnolinUtils.error("CHECKAUTH FALSE !!!");
         // Authentication failed: re-enable what login disabled. The form timer task has cancelled
         // itself on seeing logging, so the button is re-enabled here directly.
         pseudoTextField.setEnabled(true);
         passwordTextField.setEnabled(true);
         languagesDropDown.setEnabled(true);
         loginButton.setEnabled(true);
         rememberCheckBox.setEnabled(true);
      }
   }

   /**
    * Import Omaha error files !
    */
   public static void importOmahaFiles() {
      // For each subfolder of Errors under the configured processed-import folder, collects the
      // file whose name is the localised import.error.1 message, then passes them all to
      // startImport with true. An error while scanning is logged, and the import still starts with
      // whatever was found, possibly nothing.
      List<File> filesList = new ArrayList<File>();

      try {
         File processed = new File(SelnolinApplication.getParametersService().getPropertyString("import_moveprocessed_folder"));

         if (processed.exists()) {
            File errors = new File(processed, "Errors");

            if (errors.exists()) {
               for (File file : errors.listFiles()) {
                  if (file.isDirectory()) {
                     File plo = new File(file, I18NManager.getMessage("import.error.1"));

                     if (plo.exists()) {
                        filesList.add(plo);
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
          SelnolinUtils.error(e.getMessage(), e);
      }

      // List of files to open
      File[] files = new File[filesList.size()];
      // Copies the list into an array of the same size, in the same order.
      int i = 0;

      for (File file : filesList) {
         files[i++] = file;
      }

      SelnolinApplication.getSessionService().startImport(files,true);
   }

   /**Lost password **/
   public void lostPassword() {
      // Opens the server address followed by the localised lost-password path; a bad URI or a
      // browse failure is only printed.
      try {
         // Open URL
         GuiUtils.browseNoAutologin(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("urls.lost_password")));
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }
   
   /**Subscribe **/
   public void subscribe() {
      // Opens the server address followed by the localised subscription path; failures are only
      // printed.
      try {
         // Open URL
         GuiUtils.browseNoAutologin(new URI(SelnolinApplication.getApplicationService().getServer() + I18NManager.getMessage("urls.subscribe")));
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }

   /**
    * Create account
    */
   public void createAccount() {
      // Builds server + /autologout.php?l=<pseudo>&r=<localised create-account path>. The saved
      // login_pseudo is Base64-encoded from its default-charset bytes and then URL-encoded,
      // because Base64 can contain +, / and =; for example, "ab+/==" becomes "ab%2B%2F%3D%3D". It
      // calls Desktop.browse directly, and a failure is shown in a details dialog.
      try {
         Desktop.getDesktop().browse(new URI(
                 SelnolinApplication.getApplicationService().getServer()
                         + "/autologout.php?l="
                         + URLEncoder.encode(BaseEncoding.base64().encode(SelnolinApplication.getParametersService().getPropertyString("login_pseudo").getBytes()), "UTF-8")
                 + "&r=" + I18NManager.getMessage("urls.create_account")));
      } catch (Exception exc) {
         SelnolinApplication.getGuiService().showDetailsDialog(GuiUtils.getWindowAncestor(this), null, I18NManager.getMessage("browse.error"), exc);
         exc.printStackTrace();
      }
   }

}
