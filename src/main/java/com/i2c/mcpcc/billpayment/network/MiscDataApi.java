/*
 * Posts a single reqLists form field to the misc-data action, the same one ReloadApi uses for card
 * designs, and parses a misc list response.
 */
package com.i2c.mcpcc.billpayment.network;

import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MiscDataApi {

    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<MiscListOfDataResponse>> fetchMiscListOfData(@Field("reqLists") String params);
}
