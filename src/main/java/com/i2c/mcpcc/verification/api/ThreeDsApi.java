/*
 * Retrofit declarations for fetching and verifying a 3DS transaction, both form-encoded POST calls
 * relative to the client's base URL.
 */
package com.i2c.mcpcc.verification.api;

import com.i2c.mcpcc.transactionverification.model.TransDetail;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface ThreeDsApi {

    /**
     * The dotted field name is sent exactly as written, with the public token as its value.
     */
    @POST("fetch3DSTransactionDetail.action")
    @FormUrlEncoded
    Call<ServerResponse<TransDetail>> fetch3DSTransactionDetail(@Field("secureTransactionBean.publicToken") String publicToken);

    @POST("verify3DSTransaction.action")
    @FormUrlEncoded
    Call<ServerResponse<ResponseCodes>> verify3DSTransaction(@retrofit2.http.FieldMap Map<String, String> payload);
}
