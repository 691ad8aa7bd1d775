package com.i2c.mobile.base.networking.httpclient;

import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;

/**
 * This Model For The Http Client Configuration
 * this model map the All Http Client Configuration
 */

public class HttpClientConfig {
    private String baseUrl;
    private String scs;
    private String cc;
    private String cp;
    private String mobileApplicationVersion;
    private String mobileApplicationId;
    private String mobileVendor;
    private String mobileModel;
    private String mobileOSVersion;
    private String deviceModel;
    private String deviceOsId;
    private String deviceId;
    private String mobileSecurityToken;
    private String IMEI;
    private String sslPinningMethod;
    /**
     * Flag only; this class does not act on it.
     */
    private boolean isShowRequestLogs;

    /**
     * get The Base Url for All The Request
     *
     * @return base Url String
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * get Challenge Code of User
     *
     * @return cc String
     */
    public String getCc() {
        return cc;
    }

    /**
     * get Challenge Response of User
     *
     * @return cp String
     */
    public String getCp() {
        return cp;
    }

    /**
     * get Device Id of The User
     *
     * @return device id String
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * get Device Model Name of User
     *
     * @return device model String
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * get Device OS ID of User
     *
     * @return Device OS ID String
     */
    public String getDeviceOsId() {
        return deviceOsId;
    }

    /**
     * get device IMEI Number of The User
     *
     * @return IMEI String
     */
    public String getIMEI() {
        return IMEI;
    }

    /**
     * get Mobile Application Id
     *
     * @return mobile Application ID String
     */
    public String getMobileApplicationId() {
        return mobileApplicationId;
    }

    /**
     * get Mobile Application Version
     *
     * @return version String
     */
    public String getMobileApplicationVersion() {
        return mobileApplicationVersion;
    }

    /**
     * get Mobile Model
     *
     * @return mobile Model String
     */
    public String getMobileModel() {
        return mobileModel;
    }

    /**
     * get The Mobile Operating System version
     *
     * @return Mobile Operating System version String
     */

    public String getMobileOSVersion() {
        return mobileOSVersion;
    }

    /**
     * get Application Company Security Token
     *
     * @return Application Company Security Token String
     */

    public String getMobileSecurityToken() {
        return mobileSecurityToken;
    }

    /**
     * get Mobile Vendor
     *
     * @return Mobile Vendor String
     */
    public String getMobileVendor() {
        return mobileVendor;
    }

    /**
     * get Request Locale
     *
     * @return Locale String
     */

    public String getRequest_locale() {
        return BaseApplication.getLocale();
    }

    /**
     * get The Session Id of The User
     *
     * @return Session Id String
     */

    public String getScs() {
        return scs;
    }

    /**
     * get the Configured SSL Pinning Option
     *
     * @return ssl pinning option String
     */

    public String getSslPinningMethod() {
        return sslPinningMethod;
    }

    /**
     * is the Application Version Is MCP2 Or MCP1
     *
     * @return is Application MCP2 : false if MCP1 And true if MCP2
     */

    public boolean isAppVersionMCP() {
        return BaseApplication.getContext().getResources().getBoolean(R.bool.is_app_mcp2);
    }

    /**
     * is One Way SSL Pinning is Enabled
     *
     * @return : true if One Way SSL Pinning
     */

    public boolean isOneWaySSLPinningEnabled() {
        // The three pinning checks compare sslPinningMethod against "0", "1" and "2". Any other
        // value, including null or empty, makes all three return false. Callers must then choose
        // their own behaviour, because none of the modes is selected. equalsIgnoreCase behaves
        // like equals for these digit strings.
        return "1".equalsIgnoreCase(sslPinningMethod);
    }

    /**
     * is SSL Pinning is Skipped
     *
     * @return : true if SSL Pinning Skipped
     */

    public boolean isSSLPiningSkipped() {
        // Note that "0" means pinning is skipped. It does not mean the default mode.
        return "0".equalsIgnoreCase(sslPinningMethod);
    }

    public boolean isShowRequestLogs() {
        return isShowRequestLogs;
    }

    /**
     * is Two Way SSL Pinning is Enabled
     *
     * @return : true if Two Way SSL Pinning
     */

    public boolean isTwoWaySSLPinningEnabled() {
        // Two-way pinning ("2") also involves a client key pair, as loaded through
        // Cert.loadKeyPair.
        return "2".equalsIgnoreCase(sslPinningMethod);
    }

    /**
     * set The Base Url for All The Request
     *
     * @param baseUrl base Url of The Request
     */

    public void setBaseUrl(String baseUrl) {
        // Stored as given. Nothing here checks the URL format or adds a trailing slash.
        this.baseUrl = baseUrl;
    }

    /**
     * set Challenge Code of User
     *
     * @param cc challenge code String
     */

    public void setCc(String cc) {
        this.cc = cc;
    }

    /**
     * set Challenge Response of User
     *
     * @param cp Challenge Response String
     */

    public void setCp(String cp) {
        this.cp = cp;
    }

    /**
     * set Device Id of The User
     *
     * @param deviceId the Device ID
     */

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * set Device Model Name of User
     *
     * @param deviceModel device Model String
     */

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * set Device OS ID of User
     *
     * @param deviceOsId device OS Id String
     */

    public void setDeviceOsId(String deviceOsId) {
        this.deviceOsId = deviceOsId;
    }

    /**
     * set device IMEI Number of The User
     *
     * @param IMEI IMEI String
     */

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    /**
     * set Mobile Application Id
     *
     * @param mobileApplicationId mobile application Id
     */

    public void setMobileApplicationId(String mobileApplicationId) {
        this.mobileApplicationId = mobileApplicationId;
    }

    /**
     * set Mobile Application Version
     *
     * @param mobileApplicationVersion Mobile Application version String
     */

    public void setMobileApplicationVersion(String mobileApplicationVersion) {
        this.mobileApplicationVersion = mobileApplicationVersion;
    }

    /**
     * set Mobile Model
     *
     * @param mobileModel Mobile model String
     */

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    /**
     * set The Mobile Operating System version
     *
     * @param mobileOSVersion Mobile Operating System version String
     */

    public void setMobileOSVersion(String mobileOSVersion) {
        this.mobileOSVersion = mobileOSVersion;
    }

    /**
     * set Application Company Security Token
     *
     * @param mobileSecurityToken Application Company Security Token String
     */

    public void setMobileSecurityToken(String mobileSecurityToken) {
        this.mobileSecurityToken = mobileSecurityToken;
    }

    /**
     * set Mobile Vendor
     *
     * @param mobileVendor Mobile Vendor String
     */

    public void setMobileVendor(String mobileVendor) {
        this.mobileVendor = mobileVendor;
    }

    /**
     * set The Session Id of The User
     *
     * @param scs Session Id String
     */

    public void setScs(String scs) {
        this.scs = scs;
    }

    public void setShowRequestLogs(boolean showRequestLogs) {
        isShowRequestLogs = showRequestLogs;
    }

    /**
     * set the Configured SSL Pinning Option
     *
     * @param sslPinningMethod ssl pinning option String
     */

    public void setSslPinningMethod(String sslPinningMethod) {
        // Expected to be "0" (skip), "1" (one-way) or "2" (two-way), as read by the is...Enabled
        // and isSSLPiningSkipped checks. Stored without validation.
        this.sslPinningMethod = sslPinningMethod;
    }

}
