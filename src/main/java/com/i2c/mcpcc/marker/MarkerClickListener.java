/*
 * Callback invoked with the map location point whose marker was clicked.
 */
package com.i2c.mcpcc.marker;

import com.i2c.mcpcc.view.LocationPoint;

public interface MarkerClickListener {
    void onMarkerClick(LocationPoint point);
}
