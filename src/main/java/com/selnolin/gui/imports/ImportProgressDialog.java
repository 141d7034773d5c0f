/*
 * A non-modal progress window for the current import. Its body is the sessions import progression
 * panel taken from the given ImportConfigModule. The toolbar holds a log button plus that panel's
 * start and close buttons. A Swing component can have only one parent, so adding those two buttons
 * here moves them out of any container they were in before. Showing the window is skipped while
 * the main window is iconified.
 */
package com.selnolin.gui.imports;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.SelnolinWindow;
import com.selnolin.gui.component.common.JHandButton;
import com.selnolin.gui.component.common.XDialog;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.common.GlobalVariables;
import com.selnolin.x3.i18n.I18NManager;
import com.selnolin.x3.server.filter.common.GlobalNavigationNode;
import com.selnolin.x3.server.parameter.common.ParameterVariables;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Import frame which allows the player to keep track of the current import for a site.
 */
public class ImportProgressDialog extends XDialog implements GlobalVariables {

    private final JHandButton openAllFiles = new JHandButton(I18NManager.getMessage("wizard.import.view_logs") + "...");;

    public ImportProgressDialog(ImportConfigModule importConfigModule) {
        super(SelnolinWindow.getWindow());
        this.setModal(false);

        this.setTitle(I18NManager.getMessage("imports.progress_frame.title"));
        this.setSize(450, 420);
        this.setResizable(false);

        // The same panel object from the module is placed here, not a copy.
        add(importConfigModule.getSessionsImportProgressionPanel(), BorderLayout.CENTER);

        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        toolbar.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        importConfigModule.getSessionsImportProgressionPanel().getCloseFrameButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Pressing the panel's close button only hides this window. The import itself is
                // not touched.
                ImportProgressDialog.this.setVisible(false);
            }
        });

        openAllFiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Shows the import frame on the Swing thread first. The navigation setup then runs
                // on a separate thread named after this listener class.
                MainPanel.getMainPanel().getImportFrame().setVisible(true);

                new Thread(getClass().getName()) {
                    @Override
                    public void run() {
                        // global tab 5, module 3: the import navigation node
                        GlobalNavigationNode node = new GlobalNavigationNode(MainPanel.getMainPanel().getGlobalTab(5).getModule(3).getGlobalNavigationNode());
                        node.setFilterNode(ParameterVariables.nodeImportTypeAll);
                        // Limits the import errors view to entries since the current loading
                        // thread started, and sets its origin filter to the value 1.
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getStartTimeFilter().setDate(SelnolinApplication.getSessionService().getLoadingThread().getStartDate());
                        MainPanel.getMainPanel().getImportFrame().getImportGlobalTab().getImportErrorsModule().getOriginFilter().setValue(1);

                        MainPanel.getMainPanel().setCurrentGlobalNavigationNode(node, true);
                    }
                }.start();
            }
        });

        toolbar.add(openAllFiles);
        toolbar.add(importConfigModule.getSessionsImportProgressionPanel().getStartImportButton2());
        toolbar.add(importConfigModule.getSessionsImportProgressionPanel().getCloseFrameButton());

        add(toolbar, BorderLayout.SOUTH);
        add(new JLabel(" "), BorderLayout.NORTH);
    }

    /**
     * A request to show the window is dropped while the main window is iconified. Otherwise the
     * window is shown and centred on the main window. A request to hide always goes through.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {

            if (!SelnolinWindow.getWindow().isIconified()) {
                super.setVisible(visible);
                this.setLocationRelativeTo(SelnolinWindow.getWindow());
            }
        } else {
            super.setVisible(visible);
        }
    }

}
