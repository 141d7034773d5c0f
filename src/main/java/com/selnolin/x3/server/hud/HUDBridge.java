/*
 * Serializes the HUD helper list held in memory by the HUD service to a JSON string with Jackson,
 * and returns "[]" instead if serialization fails.
 */
package com.selnolin.x3.server.hud;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnolin.x3.application.SelnolinApplication;
import com.selnolin.x3.server.common.TotalList;
import com.selnolin.x3.server.hud.common.Helper;
import com.selnolin.x3.server.utils.SelnolinUtils;

public class HUDBridge {
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * A serialization failure is logged, not thrown, so callers still get JSON text.
     */
    public String getHUDs(){
        final TotalList<Helper> helpers = SelnolinApplication.getHUDService().getHudsListInMemory();
        try {
            return mapper.writeValueAsString(helpers);
        } catch (Exception e) {
            SelnolinUtils.error("Error while getting huds", e);
        }
        return "[]";
    }
}
