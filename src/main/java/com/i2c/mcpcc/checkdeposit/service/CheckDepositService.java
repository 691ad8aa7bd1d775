package com.i2c.mcpcc.checkdeposit.service;

import com.i2c.mcpcc.checkdeposit.models.CheckDepositInfo;
import com.i2c.mcpcc.checkdeposit.models.SubmitCheckDepositInfo;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.Call;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The CheckDepositService API Interface
 */

public interface CheckDepositService {
    /**
     * Method to fetch check deposit info
     *
     * @param params request parameters
     * @return the server response wrapped in the Wrapper object
     */
    @FormUrlEncoded
    @POST("fetchChequeDepositInfo.action")
    Call<ServerResponse<CheckDepositInfo>> fetchDepositInfo(@retrofit2.http.FieldMap Map<String, String> params);

    /**
     * Method to submit the check deposit
     *
     * @param frnt   check front image
     * @param back   check back image
     * @param params request parameters
     * @return the server response wrapped in the Wrapper object
     */
    @Multipart
    @POST("submitChequeDepositInfo.action")
    Call<ServerResponse<SubmitCheckDepositInfo>> submitDepositInfo(@Part MultipartBody.Part frnt, @Part MultipartBody.Part back, @retrofit2.http.PartMap Map<String, RequestBody> params);
}
