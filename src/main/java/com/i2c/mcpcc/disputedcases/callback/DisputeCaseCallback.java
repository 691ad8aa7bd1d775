/*
 * Callback that delivers a fetched dispute detail payload, together with a comment string, to the
 * requester.
 */
package com.i2c.mcpcc.disputedcases.callback;

import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeDetailResponsePayload;

public interface DisputeCaseCallback {
    void disputeCaseFetchCallback(DisputeDetailResponsePayload disputeDetailResponsePayload, String comment);
}
