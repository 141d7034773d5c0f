/*
 * Modal dialog that shuts the application down in stages while showing progress. Making it visible
 * starts two threads: one reveals the kill button after 10 seconds, the other stops imports, waits
 * for import and HUD compilation, logs out, stops services and the database, optionally writes and
 * launches a restart script, then exits the process. The stop flag, set from window closing or
 * stop(), is polled between stages and inside each wait loop; once it is seen, the dialog hides
 * and the process keeps running. kill() lets the user exit at once after confirming.
 */
package com.selnolin.gui.exit;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.gui.component.common.XImageIcon;
import com.selnolin.gui.utils.GuiUtils;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

import org.apache.commons.exec.ShutdownHookProcessDestroyer;

public class ClosingDialog extends XDialog implements GlobalVariables {

	private final JProgressBar progressBar = new JProgressBar();

	private final JLabel progressLabel = new JLabel("", JLabel.CENTER);

	private final JHandButton closeButton = new JHandButton(I18NManager.getMessage("general.buttons.kill"));

	/**
	 * Written on the Swing thread by stop() and read by the closing thread, which checks it
	 * between stages and in every polling loop.
	 */
	private boolean stop = false;

	/**
	 * {@link ClosingDialog} constructor
	 */
	public ClosingDialog(final boolean bypass) {
		super(SelnolinApplication.getWindow());

		this.setModal(true);
		// With bypass set, the main window is marked as exiting at once, and closing this dialog
		// does nothing.
		if (bypass) {
			SelnolinApplication.getWindow().setExiting(true);
		}
		this.setTitle(I18NManager.getMessage("closing_frame.title"));
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent arg0) {
				// Closing the window counts as cancelling only when not bypassed.
				if (!bypass) {
					stop();
				}
			}

		});

		JPanel centerPanel = new JPanel(new BorderLayout(20, 0));
		centerPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		centerPanel.add(new JLabel(XImageIcon.getIcon(new String("/com/selnolin/gui/images/icone-32x32.png"))),
				BorderLayout.WEST);
		JPanel progressPanel = new JPanel(new GridLayout(2, 1, 0, 20));
		progressBar.setMinimum(0);
		progressBar.setMaximum(100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.putClientProperty("Synthetica.background", new Color(255, 64, 0));
		progressBar.putClientProperty("Synthetica.background.alpha", (float) 1.0);
		progressPanel.add(progressBar);
		progressPanel.add(progressLabel);
		centerPanel.add(GuiUtils.createCenteredPanel(progressPanel), BorderLayout.CENTER);
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JHandButton cancelButton = new JHandButton(I18NManager.getMessage("general.buttons.cancel"));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				stop();
			}

		});
		closeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				kill();
			}

		});
		// Hidden until the first closing thread shows it 10 seconds after start, giving a forced
		// exit if a stage hangs.
		closeButton.setVisible(false);
		buttonsPanel.add(closeButton);
		centerPanel.add(buttonsPanel, BorderLayout.SOUTH);

		this.add(centerPanel, BorderLayout.CENTER);
		this.setSize(350, 175);
		this.setModal(true);
		this.setResizable(false);
	}

	/**
	 * Launched closing
	 */
	@Override
	public void setVisible(boolean visible) {
		// closeApp runs before super.setVisible because a modal dialog's setVisible(true) blocks
		// until it is hidden; the threads must already be running to do the work and later hide
		// it. Hiding with false skips closeApp.
		if (visible) {
			closeApp();
		}
		super.setVisible(visible);
	}

	/**
	 * When user click on Cancel
	 */
	private void stop() {
		stop = true;
		SelnolinApplication.getWindow().setExiting(false);
	}

	/**
	 * Forces the application to exit after confirmation
	 */
	private void kill() {
		// Only an explicit Yes exits, with status 0; No or closing the prompt leaves the shutdown
		// running.
		int answer = JOptionPane
				.showConfirmDialog(SelnolinApplication.getWindow(),
						I18NManager.getMessage("closing_frame.kill.message"),
						I18NManager.getMessage("closing_frame.kill.title"),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (answer == JOptionPane.YES_OPTION) {
			SelnolinUtils.exit(0);
		}
	}

	/**
	 * Launch closing thread
	 */
	private void closeApp() {
		// le label close apparait au bout de 10s
		new Thread("Close") {
			// Runs whatever the sleep outcome; an interrupted sleep just shows the button sooner.
			public void run() {
				try {
					sleep(10000);
				} catch (Exception e) {
				}
				closeButton.setVisible(true);
			}
		}.start();

		// le thread de fermeture
		Thread t = new Thread("CLOSING APPLICATION") {
			public void run() {
				// HUD
				progressBar.setValue(0);
				progressLabel.setText(I18NManager.getMessage("closing_frame.messages.hud"));
				try {
					sleep(200);
				} catch (Exception e) {
					SelnolinUtils.error(e.getMessage(), e);
				}
				try {
					SelnolinUtils.error("HUDMANAGER SHUTDOWN");
					SelnolinUtils.error("HUDMANAGER SHUTDOWNED");
				} catch (Exception e) {
				}
				progressBar.setValue(15);

				// imports
				progressLabel.setText(I18NManager.getMessage("closing_frame.messages.import"));
				// Each cancelled path ends in setVisible(false), which unblocks the modal caller;
				// progress reaches 15 before this first check.
				if (!stop) {
					if (SelnolinApplication.getSessionService().isLoading()) {
						SelnolinUtils.error("IMPORT  SHUTDOWN");
						SelnolinApplication.getSessionService().stopImport();
						SelnolinUtils.error("IMPORT SHUTDOWNED");
					}
					// Polls every 100 ms until the loading thread is absent or finished, or the
					// user cancels.
					while (SelnolinApplication.getSessionService().getLoadingThread() != null
							&& !SelnolinApplication.getSessionService().getLoadingThread().isFinished()
							&& !stop) {
						try {
							SelnolinUtils
									.error("LOADING THREAD STILL ALIVE,SelnolinApplication.getSessionsService().getLoadingThread().isFinished()? : "
											+ SelnolinApplication.getSessionService().getLoadingThread().isFinished());
							sleep(100);
						} catch (Exception e) {
							SelnolinUtils.error(e.getMessage(), e);
						}
					}
					SelnolinUtils.error("AVANT STOP");
					// Checked again because the user may have cancelled during the loading wait.
					if (!stop) {
						SelnolinUtils.error("!STOP");
						// compilation session
						progressBar.setValue(60);
						progressLabel.setText(I18NManager.getMessage("closing_frame.messages.compilation_import"));
						// Both compilation waits use the same 100 ms polling and end early on
						// cancel, then set progress to 80 and 90.
						while (SelnolinApplication.getSessionService().isCompilingForImport() && !stop) {
							try {
								SelnolinUtils.error("COMPILING IMPORT STILL ALIVE");
								sleep(100);
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
							}
						}

						progressBar.setValue(80);
						progressLabel.setText(I18NManager.getMessage("closing_frame.messages.compilation_hud"));
						while (SelnolinApplication.getSessionService().isCompilingForHud() && !stop) {
							try {
								SelnolinUtils.error("COMPILING HUD STILL ALIVE");
								sleep(100);
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
							}
						}

						// This is the last cancel check; past it, the shutdown runs through to
						// exit.
						if (!stop) {
							setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
							progressBar.setValue(90);
							progressLabel.setText(I18NManager.getMessage("closing_frame.messages.loggin_out"));
							try {
								SelnolinUtils.error("LOGING OUT");
								// checkAuthentication is called with the stored login properties
								// only when the service reports being logged out.
								if (SelnolinApplication.getApplicationService().isLoggedOut()) {
									SelnolinApplication.getApplicationService().checkAuthentication(
											SelnolinApplication.getParametersService().getPropertyString(
													"login_pseudo"),
											SelnolinApplication.getParametersService().getPropertyString(
													"login_password"), false, true, "ClosingDialog");
								}
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
							}
							try {
								SelnolinApplication.getHudDisplayService().stop();
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
							}
							// The native window manager and the database are stopped only when the
							// repository asks for it or the close_database_v3 property is true;
							// otherwise progress jumps from 90 to 100.
							if (SelnolinApplication.getDataRepository().mustClose()
									|| SelnolinApplication.getParametersService().getPropertyBoolean(
											"close_database_v3")) {
								progressBar.setValue(95);
								progressLabel.setText(I18NManager
										.getMessage("closing_frame.messages.stopping_database"));
								try {
									SelnolinApplication.getNativeWindowManager().stop();
								} catch (Exception e) {
									SelnolinUtils.error(e.getMessage(), e);
								}
								try {
									SelnolinUtils.error("STOPPING SGBD");
									SelnolinApplication.getDataRepository().stop();
									SelnolinUtils.error("STOPPED SGBD");
								} catch (Exception e) {
									SelnolinUtils.error(e.getMessage(), e);
								}
							}

							progressBar.setValue(100);
							// Failures of these two shutdown calls are swallowed without logging,
							// so later steps still run.
							try {
								SelnolinApplication.getApplicationService().shutdown();
							} catch (Exception e) {
							}
							try {
								MainPanel.getReplayer().shutdown();
							} catch (Exception e) {
							}
							try {
								SelnolinUtils.error("UNINSTALL");
								ShutdownHookProcessDestroyer destroyer = new ShutdownHookProcessDestroyer();
								destroyer.run();
								SelnolinApplication.getNativeWindowManager().shutDownHook();
								SelnolinUtils.error("UNINSTALLED");
							} catch (Exception e) {
								SelnolinUtils.error(e.getMessage(), e);
							}
							// A restart asked (restore, language change...) runs the same java
							// command line (/proc: ProcessHandle has no arguments for a long class
							// path) again, with the RAM setting as -Xmx, once this process has ended
							// (and a second later, once the kill below is done). It runs from a
							// script file.
							if (SelnolinApplication.getWindow().restartSoftware) {
								// Example: pid 4321 with command line java, -Xmx1024m, -cp, a.jar,
								// Main and a RAM setting of 2048 gives "while kill -0 4321
								// 2>/dev/null; do sleep 1; done; sleep 1; exec 'java' '-Xmx2048m'
								// '-cp' 'a.jar' 'Main'". An argument it's becomes 'it'\''s'. split
								// drops the empty string after the trailing NUL.
								try {
									StringBuilder script = new StringBuilder("while kill -0 " + ProcessHandle.current().pid()
											+ " 2>/dev/null; do sleep 1; done; sleep 1; exec");
									for (String arg : new String(Files.readAllBytes(new File("/proc/self/cmdline").toPath())).split("\0")) {
										arg = arg.startsWith("-Xmx") ? "-Xmx" + SelnolinApplication.getGuiService().getRAM() + "m" : arg;
										script.append(" '").append(arg.replace("'", "'\\''")).append("'");
									}
									File file = new File(SelnolinUtils.getInstallFolder(), "restart.sh");
									Files.write(file.toPath(), script.toString().getBytes());
									new ProcessBuilder("sh", file.getAbsolutePath()).inheritIO().start();
								} catch (Exception e) {
									SelnolinUtils.error(e.getMessage(), e);
								}
							}
							// The process kill runs on its own thread so that the exit call below
							// is reached without waiting for it.
							new Thread("closingDialog") {
								public void run() {
									SelnolinApplication.getNativeWindowManager().killCurrentProcess();
								}
							}.start();
							SelnolinUtils.error("BEFORE EXITING");
							SelnolinUtils.exit(0);
						} else {
							setVisible(false);
						}
					} else {
						setVisible(false);
					}
				} else {
					setVisible(false);
				}
			}
		};
		t.start();
	}

}
