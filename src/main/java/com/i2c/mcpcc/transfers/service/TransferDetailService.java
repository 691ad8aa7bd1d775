/*
 * Retrofit interface with one form-encoded POST that sends caller-built fields and decodes a
 * transfer's details as TransferEditDetailsModel.
 */
package com.i2c.mcpcc.transfers.service;

import com.i2c.mcpcc.trasnferhistory.model.TransferEditDetailsModel;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface TransferDetailService {
    //fetch transfer details
    @POST("viewTransferDetail.action")
    @FormUrlEncoded
    Call<ServerResponse<TransferEditDetailsModel>> viewTransferDetail(@retrofit2.http.FieldMap Map<String, String> values);
}
