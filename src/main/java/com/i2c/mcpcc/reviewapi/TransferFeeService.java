/*
 * Retrofit call that posts four appReqBean form fields and returns review-screen fee data as a
 * DynamicFeeResponse wrapped in ServerResponse.
 */
package com.i2c.mcpcc.reviewapi;

import com.i2c.mcpcc.model.DynamicFeeResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TransferFeeService {
    @FormUrlEncoded
    @POST("fetchReviewScreenData.action")
    Call<ServerResponse<DynamicFeeResponse>> fetchReviewScreenData(@Field("appReqBean.accountSerialNo") String accountSerialNo,@Field("appReqBean.cardReferenceNo") String cardReferenceNo,@Field("appReqBean.achScheduledDate") String achScheduledDate, @Field("appReqBean.taskId") String taskId);

}
