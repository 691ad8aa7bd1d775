/*
 * Wraps the list of trusted devices, each a DeviceDetailDao, with a plain getter and setter; the
 * list is null until set and is stored as given.
 */
package com.i2c.mcpcc.managesecuredevices.response;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.managesecuredevices.model.DeviceDetailDao;

import java.util.List;

public class FetchTrustedDeviceResponse extends BaseModel {

    private List<DeviceDetailDao> trustedDevicesList;

    public List<DeviceDetailDao> getTrustedDevicesList() {
        return trustedDevicesList;
    }

    public void setTrustedDevicesList(List<DeviceDetailDao> trustedDevicesList) {
        this.trustedDevicesList = trustedDevicesList;
    }
}
