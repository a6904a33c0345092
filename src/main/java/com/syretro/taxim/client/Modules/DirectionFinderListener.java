/*
 * Callback for direction lookups: one call when a lookup starts and one with the routes found.
 */
package com.syretro.taxim.client.Modules;

import java.util.List;

public interface DirectionFinderListener {
    void onDirectionFinderStart();
    void onDirectionFinderSuccess(List<Route> route);
}
