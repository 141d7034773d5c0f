/*
 * Builds import tab 5 from two modules, an import configuration module and the ImportErrorsModule.
 * The configuration module is subclassed inline so that starting an import shows the progress
 * dialog and the main window's progress bar, and stopping one posts a final dialog and
 * notification. The progress dialog is reached through the importPanel field, which exists only
 * after initModules has run.
 */
package com.selnolin.gui.imports;

import javax.swing.SwingUtilities;

import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.navigation.GlobalTab;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.gui.notification.NotificationService;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.utils.SelnolinUtils;

@SuppressWarnings({"serial"})
public class ImportGlobalTab extends GlobalTab {
	ImportConfigModule importPanel;

	public ImportGlobalTab() {
		super(5);
	}

	@Override
	public boolean isSynchronizable() {
		// Returning false tells the base tab this tab takes no part in synchronization.
		return false;
	}

	@Override
	/**
	 * Here are the submodule initialization.
	 */
	public void initModules() {

		importPanel = new ImportConfigModule() {
			@Override
			public void startImport() {
				super.startImport();
				// The dialog appears only when the main window is not minimized, but the progress
				// bar below is always shown.
				if (!SelnolinWindow.getWindow().isIconified())
					getImportProgressDialog().setVisible(true);

				SelnolinApplication.getWindow().getImportProgressBar().setVisible(true);
			}

			@Override
			public void stopImport() {
				super.stopImport();
				// Nothing is shown while the application is exiting.
				if (!SelnolinApplication.getWindow().isExiting()) {
					// The end message is posted to the event thread, so stopImport returns without
					// waiting for it.
					Runnable t = new Runnable() {
						@Override
						public void run() {
							SelnolinUtils.error("SHOWING END");
							// The dialog and the end notification are skipped when the main window
							// is minimized.
							if (!SelnolinWindow.getWindow().isIconified()) {
								getImportProgressDialog().setVisible(true);
								NotificationService.getService().notify(I18NManager.getMessage("imports.end_message.title"), I18NManager.getMessage("imports.end_message"));
							}
						}
					};
					SwingUtilities.invokeLater(t);
				}
			}

			@Override
			protected boolean hasActionsPanel() {
				return true;
			}

			@Override
			protected boolean hasCreateMenu() {
				return false;
			}
		};
		addModule(importPanel, null);

		addModule(new ImportErrorsModule(), null);
	}

	public ImportConfigModule getImportPanel() {
		// Fetched by position and cast, while getImportProgressDialog uses the importPanel field
		// directly.
		return (ImportConfigModule) getModule(1);
	}

	public ImportErrorsModule getImportErrorsModule() {
		return (ImportErrorsModule) getModule(3);
	}

	public ImportProgressDialog getImportProgressDialog() {
		return importPanel.getImportProgressDialog();
	}
}
