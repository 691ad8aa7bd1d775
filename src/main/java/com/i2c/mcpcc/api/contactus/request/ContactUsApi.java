/*
 * Declares Retrofit calls for contact data: public and secure pairs that fetch a misc list and
 * submit a contact form, plus a public fetch of one media tile's content by id.
 */
package com.i2c.mcpcc.api.contactus.request;

import com.i2c.mcpcc.contactus.response.HtmlMediaTileContent;
import com.i2c.mcpcc.contactus.response.MiscListOfDataResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface ContactUsApi {
    @POST("mcpmobile/fetchMiscListOfData.action")
    Call<ServerResponse<MiscListOfDataResponse>> fetchMiscListOfData();

    /**
     * Each map entry becomes one form field; Retrofit rejects a null key or value with
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("contactUsV2.action")
    Call<ServerResponse<String>> contactUs(@retrofit2.http.FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("fetchPublicMediaTileContent.action")
    Call<ServerResponse<HtmlMediaTileContent>> fetchPublicMediaTileContent(@Field("mediaTileReqObj.tileId") String tileId);


    /**
     * Like fetchMiscListOfData, this sends no parameters and has no form encoding.
     */
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<MiscListOfDataResponse>> fetchSecureMiscListOfData();

    @FormUrlEncoded
    @POST("secureContactUsV2.action")
    Call<ServerResponse<String>> secureContactUs(@retrofit2.http.FieldMap Map<String, String> params);
}
