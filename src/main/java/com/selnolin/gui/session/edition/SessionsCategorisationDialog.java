/*
 * Reuses the hands' categorisation dialog for sessions. The parent receives the key "sessions",
 * and the overrides send the reading and saving of category colours to the session service, then
 * reload the sessions global tab.
 */
package com.selnolin.gui.session.edition;

import com.selnolin.gui.MainPanel;
import com.selnolin.gui.hand.edition.HandsCategorisationDialog;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.statistic.common.ColorsConfiguration;

import java.awt.Window;

/**
 * The sessions' categories: the hands' categorisation dialog, on the sessions' configuration.
 */
public class SessionsCategorisationDialog extends HandsCategorisationDialog
{

    public SessionsCategorisationDialog(Window owner)
    {
        super(owner, "sessions");
    }

    @Override
    protected ColorsConfiguration getCategorisationColorsConfig()
    {
        return SelnolinApplication.getSessionService().getCategorisationColorsConfig();
    }

    @Override
    protected void updateCategorisationColorsConfiguration(ColorsConfiguration config)
    {
        SelnolinApplication.getSessionService().updateCategorisationColorsConfiguration(config);
    }

    @Override
    protected void reloadCategorisedData()
    {
        // Reaches the tab through the main panel's static accessor, so a main panel must be in
        // place when this runs.
        MainPanel.getMainPanel().getSessionsGlobalTab().reloadData();
    }
}
