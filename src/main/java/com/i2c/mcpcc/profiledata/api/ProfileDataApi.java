/*
 * Retrofit declaration of three form-encoded POST endpoints. One fetches miscellaneous lists named
 * by a single request string. The other two read and update income information for a card
 * reference number and task id. Each returns an unexecuted Call wrapping ServerResponse, so
 * callers must execute or enqueue it to send the request.
 */
package com.i2c.mcpcc.profiledata.api;

import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.incomeinfo.response.FetchIncomeResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface ProfileDataApi {

    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<MiscListOfDataResponse>> fetchMiscListOfData(@Field("reqLists") String list);


    /**
     * Each map entry is sent as an extra form field next to the two fixed requestBean fields.
     * Retrofit rejects a null map.
     */
    @FormUrlEncoded
    @POST("updateUserProfileIncomeInfo.action")
    Call<ServerResponse<FetchIncomeResponse>> updateIncomeInfo(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                              @Field("requestBean.taskId") String taskId,
                                                              @retrofit2.http.FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("fetchUserProfileIncomeInfo.action")
    Call<ServerResponse<FetchIncomeResponse>> fetchIncomeInfo(@Field("requestBean.cardReferenceNo") String cardReferenceNo,
                                                             @Field("requestBean.taskId") String taskId);
}
