/*
 * Common contract: report biometric availability and start authentication.
 */
package com.i2c.mcpcc.biometric;

public interface BiometricAuthenticator {

    com.i2c.mcpcc.biometric.BiometricConstants getStatus();

    void authenticate();
}
