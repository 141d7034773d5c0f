package com.selnolin.x3.server.session.everestfr.common;

import com.selnolin.x3.common.GlobalVariables;

/**
 * Constants of the Everest/Betclic importers.
 */
public interface EverestFrVariables extends GlobalVariables {
}
