/*
 * Holds an app update notice: a running-state code and name, two store links, a message, a delay,
 * a version number and a nested ResponseStatus. All values are strings apart from the status, and
 * nothing is validated or parsed here.
 */
package com.i2c.mcpcc.response;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;

public class UpgradeNotificationResponse extends BaseModel implements Serializable {

	/**
	 * Constant id, so serialized forms stay compatible while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String appRunningStateCode;
	private String appRunningStateName;
	private String appStoreUrl;
	private String appUpdateMessage;
	/**
	 * Kept as a string; callers must parse it before using it as a number.
	 */
	private String delay;
	private String directStoreUrl;
	/**
	 * Nested status object, null until setStatus is called.
	 */
	private ResponseStatus status;
	private String versionNo;


	public String getAppRunningStateCode() {
		return appRunningStateCode;
	}
	public String getAppRunningStateName() {
		return appRunningStateName;
	}
	public String getAppStoreUrl() {
		return appStoreUrl;
	}
	public String getAppUpdateMessage() {
		return appUpdateMessage;
	}
	public String getDelay() {
		return delay;
	}
	public String getDirectStoreUrl() {
		return directStoreUrl;
	}
	public ResponseStatus getStatus() {
		// Returns the stored ResponseStatus instance itself, so changes to it are shared.
		return status;
	}
	public String getVersionNo() {
		return versionNo;
	}
	public void setAppRunningStateCode(String appRunningStateCode) {
		this.appRunningStateCode = appRunningStateCode;
	}
	public void setAppRunningStateName(String appRunningStateName) {
		this.appRunningStateName = appRunningStateName;
	}
	public void setAppStoreUrl(String appStoreUrl) {
		this.appStoreUrl = appStoreUrl;
	}
	public void setAppUpdateMessage(String appUpdateMessage) {
		this.appUpdateMessage = appUpdateMessage;
	}
	public void setDelay(String delay) {
		this.delay = delay;
	}
	public void setDirectStoreUrl(String directStoreUrl) {
		this.directStoreUrl = directStoreUrl;
	}
	public void setStatus(ResponseStatus status) {
		// Stores the reference as given, so later changes to that ResponseStatus show up here.
		this.status = status;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

}
