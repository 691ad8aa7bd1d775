/*
 * Single no-argument callback that is invoked when a session times out.
 */
package com.i2c.mobile.base.listener;

public interface SessionTimeoutCallback {

    void onSessionTimeOut();
}
