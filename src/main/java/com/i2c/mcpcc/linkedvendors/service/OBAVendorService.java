/*
 * Retrofit interface that lists the vendors linked to a card and unlinks one of them by vendor id.
 */
package com.i2c.mcpcc.linkedvendors.service;

import com.i2c.mcpcc.obaVendor.models.OBAVendorsResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface OBAVendorService {

    @POST("fetchLinkedOBAVendors.action")
    @FormUrlEncoded
    Call<ServerResponse<OBAVendorsResponse>> fetchLinkedOBAVendors(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * The delink reply uses a raw ServerResponse with no declared payload type.
     */
    @POST("delinkOBAVendor.action")
    @FormUrlEncoded
    Call<ServerResponse> delinkOBAVendor(@Field("cardReferenceNo") String cardReferenceNo,
                                        @Field("vendorId") String vendorId);
}
