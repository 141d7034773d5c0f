/*
 * Callback through which ModuleSummary.dataReloaded passes the summary to each registered
 * listener.
 */
package com.selnolin.gui.dashboard;

public interface ModuleSummaryListener {
    
    public void summaryReloaded(ModuleSummary summary);

}
