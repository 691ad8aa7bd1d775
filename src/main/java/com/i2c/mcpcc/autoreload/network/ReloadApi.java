/*
 * Retrofit calls for the reload flow: card design lookup, listing bank accounts, and creating or
 * editing recurring transfers. Each returns a Call that the caller must execute or enqueue.
 */
package com.i2c.mcpcc.autoreload.network;

import com.i2c.mcpcc.autoreload.response.ReloadBankDAO;
import com.i2c.mcpcc.block_reissue.model.CardDesignResponse;
import com.i2c.mcpcc.model.ReloadTransferResponse;
import com.i2c.mobile.base.networking.response.ServerResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReloadApi {

    /**
     * Uses the same misc-data action as MiscDataApi, but sends a card reference and parses a card
     * design response.
     */
    @FormUrlEncoded
    @POST("fetchSecureMiscListOfData.action")
    Call<ServerResponse<CardDesignResponse>> fetchCardDesign(@Field("cardReferenceNo")String cardReferenceNo, @Field("reqLists") String params);

    /**
     * This call has no FormUrlEncoded annotation and no parameters, so the POST carries no form
     * fields.
     */
    @POST("fetchB2CAccountsList.action")
    Call<ServerResponse<List<ReloadBankDAO>>> fetchB2CAccounts();

    @FormUrlEncoded
    @POST("editRecurringB2CTransfer.action")
    Call<ServerResponse<ReloadTransferResponse>> editRecurringB2CTransfer(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("makeRecurringB2CTransfer.action")
    Call<ServerResponse<ReloadTransferResponse>> makeRecurringB2CTransfer(@FieldMap Map<String, String> params);
}
