/*
 * Declares one Retrofit call that posts a card reference and index as form fields to the
 * delete-card endpoint and returns an untyped ServerResponse.
 */
package com.i2c.mcpcc.api.card.request;

import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface CardApi {

    @FormUrlEncoded
    @POST("deleteCard.action")
    Call<ServerResponse> deleteCard(@Field("loadFundsReqObj.cardReferenceNo") String cardReferenceNo, @Field("creditCardIndex") String creditCardIndex);

}
