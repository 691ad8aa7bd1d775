/*
 * Delivers a provisioning payload and reports a status with a message.
 */
package com.i2c.mcpcc.appprovisioning.callback;

import com.i2c.mcpcc.appprovisioning.model.Payload;

public interface ProvisioningCallback {
    void onPayloadReceived(Payload payload);
    void onResult(String status, String message);
}
