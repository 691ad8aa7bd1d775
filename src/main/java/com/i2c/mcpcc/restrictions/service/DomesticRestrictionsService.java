/*
 * Retrofit interface for a card's domestic restrictions. It fetches them by card reference number,
 * copies them, loads the geo restriction configuration and sends updates. Fetch and copy both
 * decode into DomesticRestrictionConfigResponse.
 */
package com.i2c.mcpcc.restrictions.service;

import com.i2c.mcpcc.georestrictions.model.DomesticRestrictionConfigResponse;
import com.i2c.mcpcc.georestrictions.model.GeoRestrictionConfigResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface DomesticRestrictionsService {

    @POST("fetchDomesticRestrictions.action")
    @FormUrlEncoded
    Call<ServerResponse<DomesticRestrictionConfigResponse>> fetchDomesticRestrictions(@Field("cardReferenceNo") String cardReferenceNo);

    /**
     * The map supplies the restriction fields, while the email and SMS notification flags go as
     * separately named fields of the same form. The reply has no declared payload type.
     */
    @POST("updateDomesticRestrictions.action")
    @FormUrlEncoded
    Call<ServerResponse> updateDomesticRestrictions(@retrofit2.http.FieldMap ConcurrentHashMap<String, String> geoRestrictionData,
                                                   @Field("domRestrictnsReqObj.cardNotifyViaEmail") String emailNotify,
                                                   @Field("domRestrictnsReqObj.cardNotifyViaSms") String smsNotify);

    /**
     * This call is not form-encoded and sends no parameters.
     */
    @POST("fetchGeoRestrictionsConfigs.action")
    Call<ServerResponse<GeoRestrictionConfigResponse>> fetchGeoRestrictionsConfigs();

    @POST("copyDomesticRestrictions.action")
    @FormUrlEncoded
    Call<ServerResponse<DomesticRestrictionConfigResponse>> copyDomesticRestrictions(@Field("cardReferenceNo") String cardReferenceNo);
}
