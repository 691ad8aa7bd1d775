/*
 * Declares Retrofit calls for additional-card setup. Each method is a form-encoded POST whose body
 * Retrofit builds from the annotated parameters. Each reply is parsed into a ServerResponse
 * wrapper around the named model. Nothing is sent until a returned Call is executed or enqueued.
 */
package com.i2c.mcpcc.additionalcard.api;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.memberList.responses.CardConfigs;
import com.i2c.mcpcc.memberList.responses.CardProgramsRes;
import com.i2c.mcpcc.memberList.responses.SuppCardInfoField;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdditionalCardApi
{
    /**
     * Sends two form fields from two separate arguments: requestBean.cardReferenceNo and a
     * top-level cardReferenceNo. Callers supply each value independently.
     */
    @POST("fetchAdditionalCardConfigs.action")
    @FormUrlEncoded
    Call<ServerResponse<CardConfigs>> fetchAdditionalCardConfigs
            (
                    @Field("requestBean.cardReferenceNo") String cardReferenceNo,
                    @Field("cardReferenceNo") String cardReferenceNoGlobal
            );

    /**
     * Every map entry becomes one form field, so the caller controls the whole field set. Retrofit
     * rejects a map with null keys or values.
     */
    @POST("generateAdditionalCard.action")
    @FormUrlEncoded
    Call<ServerResponse<BaseModel>> generateAdditionalCard
            (@FieldMap Map<String, String> formFields);

    @POST("fetchAdditionalSuppCardsList.action")
    @FormUrlEncoded
    Call<ServerResponse<CardProgramsRes>> fetchAdditionalSuppCardsList
            (
                    @Field("requestBean.cardReferenceNo") String cardReferenceNo
            );

    @POST("fetchAdditionalCardsFields.action")
    @FormUrlEncoded
    Call<ServerResponse<SuppCardInfoField>> fetchAdditionalCardsFields(
            @FieldMap Map<String, String> formFields);
}
