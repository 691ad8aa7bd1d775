/*
 * Posts caller-supplied parameters as a form-encoded body and returns the wallet provisioning
 * payload wrapped in the shared server response type.
 */
package com.i2c.mcpcc.appprovisioning.network;

import com.i2c.mcpcc.appprovisioning.model.Payload;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WalletProvisioningApi {
    @FormUrlEncoded
    @POST("fetchSDKWalletProvPayloadSec.action")
    Call<ServerResponse<Payload>> fetchProvisionPayload(@FieldMap Map<String, String> params);
}
