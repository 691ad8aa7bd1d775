/*
 * Listener invoked with the LoginDetails once a login succeeds.
 */
package com.i2c.mcpcc.login.listener;

import com.i2c.mcpcc.login.model.LoginDetails;

public interface LoginSuccessListener {
    void onLoginSuccess(LoginDetails loginDetails);
}
