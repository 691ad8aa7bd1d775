package com.i2c.mcpcc.cardrestrictions.api;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.cardrestrictions.response.CardRestrictionsResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

/**
 * The Interface CardRestrictionsApi.
 */
public interface CardRestrictionsApi {

    /**
     *
     * @param crn         crn
     * @param fieldsModel fieldsModel
     * @return the call
     */
    @FormUrlEncoded
    @POST("updateCardRestrictions.action")
    public Call<ServerResponse<BaseModel>> updateCardRestrictions(@Field("cardReferenceNo") String crn,
                                                                 @retrofit2.http.FieldMap Map<String, String> fieldsModel);

    /**
     *
     * @param crn crn
     * @return the call
     */
    @FormUrlEncoded
    @POST("fetchCardRestrictions.action")
    public Call<ServerResponse<CardRestrictionsResponse>> fetchCardRestrictions(@Field("cardReferenceNo") String crn);

    /**
     * @param crn         cardReferenceNo
     * @param copyFromCrn crn of card to be copied
     * @return the call
     */
    @FormUrlEncoded
    @POST("copyCardRestrictions.action")
    public Call<ServerResponse<CardRestrictionsResponse>> copyCardRestrictions(@Field("cardReferenceNo") String crn,
                                                                              @Field("fromCardReferenceNo") String copyFromCrn);
}
