/*
 * Retrofit service with one form-encoded POST that fetches cashback attributes, sending the two
 * parameters as the fields CardRefNo and cardReferenceNo.
 */
package com.i2c.mcpcc.cashback;

import com.i2c.mcpcc.cardsummary.model.CashBackAttributes;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface CashbackApi {

    @FormUrlEncoded
    @POST("fetchCashbackAttributes.action")
    Call<ServerResponse<CashBackAttributes>> fetchCashbackAttributes(@Field("CardRefNo") String cardRefNo, @Field("cardReferenceNo") String cardReferenceNo);

}
