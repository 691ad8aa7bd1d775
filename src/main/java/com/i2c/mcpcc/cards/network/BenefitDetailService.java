/*
 * Retrofit declaration of one form-encoded POST that fetches benefit recipient details for a card,
 * sending the card reference as the appReqBean.cardReferenceNo field.
 */
package com.i2c.mcpcc.cards.network;

import com.i2c.mcpcc.mycard.response.BenefitDetailResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface BenefitDetailService {
    @FormUrlEncoded
    @POST("fetchBenefitRecipientDetail.action")
    Call<ServerResponse<BenefitDetailResponse>> fetchBenefitRecipientDetail
            (@Field("appReqBean.cardReferenceNo") String cardRefNo);
}
