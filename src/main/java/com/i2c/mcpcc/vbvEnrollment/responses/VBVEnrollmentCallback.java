/*
 * Hands a card reference from the list adapter to VBVEnrollment, which starts enrollment.
 */
package com.i2c.mcpcc.vbvEnrollment.responses;

public interface VBVEnrollmentCallback {
    void callback(String vbv);

}
