/*
 * Holds the details of one device as plain string fields: where it was seen (city, country, state
 * code), how it identifies itself (identifier, serial number, name, model, platform, operating
 * system, user agent, IP), when it was created and whether it is active. Each setter stores its
 * argument unchanged and each getter returns it, with no checks, parsing or defaults, so a null or
 * empty value stays as given.
 */
package com.i2c.mcpcc.managesecuredevices.model;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;

public class DeviceDetailDao extends BaseModel implements Serializable {
    /**
     * Fixes the serialized form's version; changing it makes instances serialized with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5761999342091347047L;
    private String city;
    private String country;
    /**
     * Kept as text; no date parsing happens here, so the format is whatever the caller stored.
     */
    private String createdAt;
    private String deviceIdentifier;
    private String deviceIp;
    private String deviceModel;
    private String deviceName;
    private String deviceOperatingSystem;
    private String devicePlatform;
    private String deviceSrNo;
    /**
     * A String rather than a boolean, and its value is never checked here, so readers must compare
     * the text themselves.
     */
    private String isActive;
    private String stateCode;
    private String userAgentName;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOperatingSystem() {
        return deviceOperatingSystem;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public String getDeviceSrNo() {
        return deviceSrNo;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getUserAgentName() {
        return userAgentName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOperatingSystem(String deviceOperatingSystem) {
        this.deviceOperatingSystem = deviceOperatingSystem;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceSrNo(String deviceSrNo) {
        this.deviceSrNo = deviceSrNo;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setUserAgentName(String userAgentName) {
        this.userAgentName = userAgentName;
    }
}
