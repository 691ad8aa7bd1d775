/*
 * Pairs one LoadCenters entry with one AcquirerInfo so both travel as a single BaseModel object;
 * the constructor sets both, and the setters can replace either later.
 */
package com.i2c.mcpcc.view;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.merchantlocator.model.LoadCenters;
import com.i2c.mobile.base.model.AcquirerInfo;

public class LocationPoint extends BaseModel {
    private LoadCenters loadCenters;
    private AcquirerInfo acquirerInfo;

    /**
     * Both arguments are stored as given.
     */
    public LocationPoint(LoadCenters loadCenters, AcquirerInfo acquirerInfo) {
        this.acquirerInfo = acquirerInfo;
        this.loadCenters = loadCenters;
    }

    public AcquirerInfo getAcquirerInfo() {
        return acquirerInfo;
    }

    public void setAcquirerInfo(AcquirerInfo acquirerInfo) {
        this.acquirerInfo = acquirerInfo;
    }

    public void setLoadCenters(LoadCenters loadCenters) {
        this.loadCenters = loadCenters;
    }

    public LoadCenters getLoadCenters() {
        return loadCenters;
    }
}
