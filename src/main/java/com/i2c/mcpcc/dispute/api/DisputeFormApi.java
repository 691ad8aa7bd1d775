/*
 * Retrofit interface that posts a card reference number as a form field and returns the dispute
 * form as a raw response body.
 */
package com.i2c.mcpcc.dispute.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DisputeFormApi {
    @FormUrlEncoded
    @POST("downloadDisputeForm.action")
    Call<ResponseBody> downloadDisputeForm(@Field("cardReferenceNo") String cardRefId);
}
