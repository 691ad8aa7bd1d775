/*
 * Declares the Retrofit endpoints for reading, updating and copying a card's merchant
 * restrictions, plus loading their configuration. Only the fetch and copy calls return a
 * MerchantRestrictionModel, and the update and config responses are typed as Object.
 */
package com.i2c.mcpcc.merchantrestriction;

import com.i2c.mcpcc.merchant_restrictions.model.MerchantRestrictionModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface MerchantRestrictionApi {

    @POST("fetchMerchRestrictions.action")
    @FormUrlEncoded
    Call<ServerResponse<MerchantRestrictionModel>> fetchMerchantRestrictions(@Field("cardReferenceNo") String cardReference);

    /**
     * This call has no fields, so it is not form-encoded and Retrofit posts an empty body.
     */
    @POST("fetchMerchRestrictionsConfigs.action")
    Call<ServerResponse<Object>> fetchMerchantRestrictionsConfigs();

    @POST("updateMerchRestrictions.action")
    @FormUrlEncoded
    Call<ServerResponse<Object>> updateMerchantRestrictions(@Field("cardReferenceNo") String cardReference,
                                                           @retrofit2.http.FieldMap Map<String, String> params);

    /**
     * The source card goes in fromCardReferenceNo, and the destination reuses the cardReferenceNo
     * key used by the other calls.
     */
    @POST("copyMerchRestrictions.action")
    @FormUrlEncoded
    Call<ServerResponse<MerchantRestrictionModel>> copyMerchantRestrictions(
            @Field("fromCardReferenceNo") String fromCardReference,
            @Field("cardReferenceNo") String toCardReference
    );
}
