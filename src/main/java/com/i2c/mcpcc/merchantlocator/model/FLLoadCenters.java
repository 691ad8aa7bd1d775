/*
 * Groups a list of LoadCenters entries with a latitude and longitude kept as Strings, unlike the
 * Double coordinates inside each LoadCenters.
 */
package com.i2c.mcpcc.merchantlocator.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

public class FLLoadCenters extends BaseModel {
    String latitude,longitude;
    List<LoadCenters> loadCenters;

    public String getLatitude() {
        return latitude;
    }

    public List<LoadCenters> getLoadCenters() {
        return loadCenters;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getLoadCenters.
     */
    public void setLoadCenters(List<LoadCenters> loadCenters) {
        this.loadCenters = loadCenters;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
