package com.i2c.mcpcc.vbv.api;

import com.i2c.mcpcc.vbvEnrollment.responses.VBVEnrollUrl;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import o.b0.e_2;
import o.b0.n_2;
import o.d_2;

public interface VbvEnrollmentApi {
    /**
     * Form-encoded post that sends only what the caller puts in the map; no field is added here.
     */
    @e_2
    @n_2("prepare3DSEnrollmentURL.action")
    d_2<ServerResponse<VBVEnrollUrl>> prepareEnrollmentUrl(@o.b0.d_2 Map<String, String> params);

}
