/*
 * Two callbacks: a no-argument back result, and a 3D Secure success that carries a string map plus
 * a boolean.
 */
package com.i2c.mobile.base.listener;

import java.util.Map;

public interface WebWidgetCallback {
    void onBackResult();

    void on3DSecureSuccess(Map<String, String> result, boolean result1);
}
