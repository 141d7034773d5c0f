package com.selnolin.x3.server.session.partouche.common;

import com.selnolin.x3.common.GlobalVariables;

/**
 * Constants of the Partouche importer.
 */
public interface PartoucheVariables extends GlobalVariables {
}
