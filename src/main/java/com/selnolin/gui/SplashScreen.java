/*
 * Shows startup progress on a panel painted with a scaled background image. A loading image, a 0
 * to 100 progress bar, a status label, a task label and a hidden skip button are stacked and
 * centred. Other code drives the panel through the setters and getters, and the skip button only
 * sets a flag that isSkip reports. When the storage repository reports an old version, a hidden
 * switch-version button is added that, once confirmed, writes a version file and restarts the
 * software. A background thread attaches a help drop-down, with a guide link and a backups dialog,
 * to the bottom strip after three seconds.
 */
package com.selnolin.gui;

import com.selnolin.gui.component.common.JHandApplyButton;
import com.selnolin.gui.component.common.JHandHelpButton;
import com.selnolin.gui.component.common.XHandDropDownButton;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.component.common.SelnolinBackgroundPanel;
import com.selnolin.gui.database.DatabaseManagerConfigDialog;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.net.URI;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

public class SplashScreen extends SelnolinBackgroundPanel implements
		GlobalVariables {

	/**
	 * The arguments are orientation 0 (horizontal), minimum 0 and maximum 100, so setProgression
	 * takes a percentage: for example, 45 fills 45% of the bar.
	 */
	private final JProgressBar progress = new JProgressBar(0, 0, 100);
	/**
	 * The override wraps every text, including the initial message passed to the JLabel
	 * constructor, in centred html, so long status lines wrap instead of being cut off.
	 */
	private final JLabel progressLabel = new JLabel(I18NManager
			.getMessage("splash.init.running"), JLabel.CENTER) {
		@Override
		public void setText(String text) {
			super.setText("<html><center>" + text + "</center></html>");
		}
	};
	private final JLabel taskProgressLabel = new JLabel("", JLabel.CENTER);

	private final JHandHelpButton skipButton = new JHandHelpButton(I18NManager.getMessage("splash.init.skip"));
	private final JHandApplyButton switchVersionButton = new JHandApplyButton(I18NManager.getMessage("switch.button"));
	/**
	 * Set to true by the skip button; setSkip also ties the button's visibility to this flag.
	 */
	private boolean skip = false;

	public SplashScreen() {
		super(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel(new VerticalLayout(10));
		panel.setOpaque(false);
		panel.add(new JLabel(XImageIcon.getIcon("/com/selnolin/gui/images/login/loading.png")));
		progress.setStringPainted(false);
		
		progress.putClientProperty("Synthetica.background", new Color(255,64,0));
		progress.putClientProperty("Synthetica.background.alpha", 1.0f);
		// The bar is six pixels tall and 200 wide, and since no string is painted only the
		// coloured bar shows.
		progress.setPreferredSize(new Dimension(200, 6));
		panel.add(progress);
		panel.add(progressLabel);
		panel.add(taskProgressLabel);
		skipButton.setVisible(false);
		skipButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				setSkip(true);
			}
		});
		JPanel skipPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		skipPanel.setOpaque(false);
		skipPanel.add(skipButton);
		panel.add(skipPanel);
		// The switch button is only placed in the layout in this case; otherwise
		// getSwitchVersionButton returns a button with no parent.
		if (SelnolinApplication.getStorageRepository().hasOldVersion()) {
			JPanel switchVersionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			switchVersionPanel.setOpaque(false);
			switchVersionPanel.add(switchVersionButton);
			switchVersionButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					int answer = JOptionPane.showConfirmDialog(SelnolinApplication.getWindow(), I18NManager.getMessage("switch.message"), I18NManager.getMessage("switch.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					if (answer == JOptionPane.YES_OPTION) {
						try {
							File versionFile = new File(SelnolinUtils.getInstallFolder(), "version.txt");
							java.io.FileWriter output = new FileWriter(versionFile);
							output.write("1");
							output.close();
							// Reached only after the version file is written; if writing throws,
							// control goes to the catch below and no restart happens.
							SelnolinApplication.getWindow().restartSoftware=true;
							SelnolinApplication.getWindow().exit(true);
						}
						catch (Exception e) {
							
						}
					}
				}
			});
			panel.add(switchVersionPanel);
			// Hidden until a caller shows it through getSwitchVersionButton.
			switchVersionButton.setVisible(false);
		}

		JPanel panel2 = new JPanel(new BorderLayout(20, 15));
		panel2.setOpaque(false);
		panel2.add(GuiUtils.createCenteredPanel(panel), BorderLayout.CENTER);

		add(panel2, BorderLayout.CENTER);
		
		final JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		setBorder(new EmptyBorder(50,20,20,20));
		southPanel.setOpaque(false);
		// A fixed 30 pixel height reserves the bottom strip while it is still empty, so adding the
		// help button later does not change the strip's height.
		southPanel.setPreferredSize(new Dimension(500,30));
		
		final XHandDropDownButton helpBtn = SelnolinApplication.getGuiService().createHandDropDownButton(I18NManager
				.getMessage("login_dialog.help"));
		helpBtn.putXClientProperty("Synthetica.background", darkBlueColor);
		helpBtn.putXClientProperty("Synthetica.background.alpha", 1.0f);
		JMenuItem guideButton = new JMenuItem(I18NManager.getMessage("guide.0"));
		guideButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					// The guide URL is the server address followed by a localized path; a bad URI
					// or a failed browse is dropped without a message.
					GuiUtils.browse(new URI(SelnolinApplication
							.getApplicationService().getServer()
							+ I18NManager.getMessage("guide.2.url")));
				} catch (Exception e) {
				}
			}
		});
		helpBtn.getPopupMenu().add(guideButton);

		JMenuItem backupsButton = new JMenuItem(I18NManager.getMessage("window.menu.backups"));
		backupsButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Logs whether the session service is loading before opening the backups dialog.
				SelnolinUtils.error("IMPORT STARTED="+SelnolinApplication.getSessionService().isLoading());
				
				DatabaseManagerConfigDialog databaseManagerConfigDialog = new DatabaseManagerConfigDialog(SelnolinApplication.getWindow());
				databaseManagerConfigDialog.setLocationRelativeTo(SelnolinApplication.getWindow());
				databaseManagerConfigDialog.setVisible(true);
				
			}

		});
		helpBtn.getPopupMenu().add(backupsButton);

		add(southPanel,BorderLayout.SOUTH);
		
		// the help menu only shows up after a short delay
		new Thread("splash") {
			public void run() {
				try {
					sleep(3000);
					// southPanel is declared final so that this anonymous thread can reach it.
					southPanel.add(helpBtn.getComponent());
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * Loaded on the first paint and kept, then stretched to the panel's full width and height on
	 * each paint.
	 */
	Image image = null;
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D)g;
		if(image==null) {
			image = XImageIcon.getIcon("/com/selnolin/gui/images/login-background.jpg").getImage();
		}
		g2d.drawImage(image, 0, 0, getWidth(), getHeight(),null);
	}
	
	public JProgressBar getProgress() {
		return progress;
	}

	public int getProgression() {
		return progress.getValue();
	}

	public void setProgression(int progression) {
		progress.setValue(progression);
	}

	public void setProgressText(String text) {
		progressLabel.setText(text);
	}

	public void setTaskProgressText(String text) {
		taskProgressLabel.setText(text);
	}
	
	public JLabel getProgressLabel() {
		return progressLabel;
	}
	public JLabel getTaskProgressLabel() {
		return taskProgressLabel;
	}

	public JHandHelpButton getSkipButton() {
		return skipButton;
	}

	public boolean isSkip() {
		return skip;
	}

	/**
	 * Visibility follows the flag: setSkip(false) hides the button and setSkip(true) shows it.
	 */
	public void setSkip(boolean skip) {
		this.skip = skip;
		this.skipButton.setVisible(skip);
	}

	public JHandApplyButton getSwitchVersionButton() {
		return this.switchVersionButton;
	}

}
